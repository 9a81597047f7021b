/*
 * Wraps one writable SQLite database opened through DbHelper and offers delete, insert, update and
 * raw-query calls on it. The database opens once at construction and stays open until close().
 * Every method checks isOpen first; when the database is closed it logs an error and returns its
 * failure value (false, -1 or null). The three write methods run inside a transaction.
 */
package com.renrorio.db.manager

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renrorio.util.log.LogUtil

class DbManager {
    private val tag = "MeSport2DBManager"
    private val helper: DbHelper
    private val database: SQLiteDatabase

    init {

        helper = DbHelper()
        // Opening the database for writing runs DbHelper's onCreate or onUpgrade when needed.
        // Constructing a DbManager therefore does disk work and throws if the file cannot be
        // opened.
        database = helper.writableDatabase
    }

    /**
     * 关闭数据库资源
     */
    fun close() {
        // After this runs, isOpen is false, so every method below takes its logging branch.
        if (database != null && database.isOpen) {
            database.close()
        }
        if (helper != null) {
            helper.close()
        }
    }

    /**
     * 削除数据方法
     */
    fun deleteData(
            table: String,
            whereClause: String,
            whereArgs: Array<String>
    ): Boolean {
        var result = false
        if (database.isOpen) {
            database.beginTransaction()
            try {
                // delete returns the number of rows removed. When nothing matches, the count is 0
                // and the method reports false even though the statement ran.
                val count = database.delete(table, whereClause, whereArgs)
                if (count > 0) {
                    result = true // 只要数据库删除数量大于0，即可视为操作成功
                }
                // The transaction is marked successful here, and endTransaction in finally commits
                // it. If delete threw before this point, the finally block rolls the transaction
                // back instead.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else {
            LogUtil.e(
                    tag,
                    " sqlite database is closed deleteData fail ERROR!!!!!!"
            )
        }
        return result
    }

    /**
     * 插入数据方法
     *
     * @return
     * 返回新行的id，-1表示失败
     */
    fun insertData(
            table: String,
            nullColumnHack: String,
            initialValues: ContentValues
    ): Long {
        var id: Long = -1
        if (database.isOpen) {
            database.beginTransaction()
            // insert returns the new row id, or -1 on error, for example a duplicate _uname in
            // tb_userhistory.
            id = database.insert(table, nullColumnHack, initialValues)
            database.setTransactionSuccessful()
            database.endTransaction()
        } else {
            LogUtil.e(
                    tag,
                    " sqlite database is closed insertData fail ERROR!!!!!!"
            )
        }
        return id
    }

    /**
     * 查询数据方法
     *
     * @return cursor
     */
    fun queryData(
            sql: String,
            selectionArgs: Array<String>?
    ): Cursor? {
        // Null is returned only when the database is closed. selectionArgs fill the ? placeholders
        // in sql in order, and null means there are none.
        var cur: Cursor? = null
        if (database.isOpen) {
            // The caller must close the cursor.
            cur = database.rawQuery(sql, selectionArgs)
        } else {
            LogUtil.e(
                    tag,
                    " sqlite database is closed updateData fail ERROR!!!!!!"
            )
        }
        return cur
    }

    /**
     * 更新数据方法
     *
     * @return boolean
     */
    fun updateData(
            table: String,
            values: ContentValues,
            whereClause: String,
            whereArgs: Array<String>
    ): Boolean {
        var result = false
        if (database.isOpen) {
            database.beginTransaction()
            try {
                // result is true only when at least one row matched; updating a _uname that has no
                // row gives a count of 0 and false.
                val count = database.update(table, values, whereClause, whereArgs)
                if (count > 0) {
                    result = true // 只要数据库更新数量大于0，即可视为操作成功
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else {
            LogUtil.e(
                    tag,
                    " sqlite database is closed updateData fail ERROR!!!!!!"
            )
        }
        return result
    }

}
