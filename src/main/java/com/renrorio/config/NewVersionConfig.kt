/*
 * Builds, once on first access, the key "has_new_version_" plus AppUtil2.getVersionName().
 */
package com.renrorio.config

import com.renrorio.util.other.AppUtil2

object NewVersionConfig {
    private val newVersionKey: String = "has_new_version_" + AppUtil2.getVersionName()

    @JvmStatic
    fun getNewVersionKey(): String? {
        return newVersionKey
    }

}
