/*
 * Builds an Int mask by or-ing in one bit per setFlag call.
 */
package com.renrorio.net.util.cache2

@Suppress("unused")
class BitFlags {
    var flags: Int = 0
        private set

    fun setFlag(bit: Int): BitFlags {
        flags = flags or 1.shl(bit)
        return this
    }
}
