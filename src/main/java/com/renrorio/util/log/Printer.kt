/*
 * Defines the log output contract, in which each entry is written either to the console or to a
 * file along with its level, tag, message and calling stack frame.
 */
package com.renrorio.util.log

interface Printer {
    fun printConsole(level: LogLevel, tag: String, message: String, element: StackTraceElement)
    fun printFile(level: LogLevel, tag: String, message: String, element: StackTraceElement)

    companion object {
        // Computed once from PrinterUtils when the companion loads.
        val LINE_SEPARATOR: String = PrinterUtils.getLineSeparator()
    }
}
