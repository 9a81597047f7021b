/*
 * Reads this process's name from /proc/<pid>/cmdline and trims control characters and spaces from
 * both ends. Returns null for an empty file.
 */
package com.renrorio.esunlibrary.util.other

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object AppUtil {
    @JvmStatic
    val processName: String? get() {
        return BufferedReader(FileReader(File("/proc/${android.os.Process.myPid()}/cmdline"))).use {
            it.readLine()?.trim { it <= ' ' }
        }
    }
}
