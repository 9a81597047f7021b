/*
 * Declares a callback that asks for activity info to be dumped.
 */
package com.renrorio.esunlibrary.util.swipeback

interface DumpParent {

    fun requestDumpActivityInfo()
}
