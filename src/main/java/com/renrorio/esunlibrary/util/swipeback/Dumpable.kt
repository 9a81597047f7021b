/*
 * Lets an object describe itself as a string, or return null.
 */
package com.renrorio.esunlibrary.util.swipeback

interface Dumpable {

    fun dump(): String?
}
