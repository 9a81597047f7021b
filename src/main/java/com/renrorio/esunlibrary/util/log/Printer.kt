/*
 * Sink for one log entry, with its call-site stack frame, to console or file.
 */
package com.renrorio.esunlibrary.util.log

interface Printer {
    fun printConsole(level: LogLevel, tag: String, message: String, element: StackTraceElement)
    fun printFile(level: LogLevel, tag: String, message: String, element: StackTraceElement)
}
