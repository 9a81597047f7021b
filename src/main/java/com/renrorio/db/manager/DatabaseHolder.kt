/*
 * Subclasses share one DbManager, opened on construction; close() releases its database.
 */
package com.renrorio.db.manager

/**
 * [DbManager] 生命周期管理基类
 *
 * 作用：控制[DbManager]的生命周期
 */
abstract class DatabaseHolder {
    protected val manager: DbManager = DbManager()

    fun close() {
        manager.close()
    }
}
