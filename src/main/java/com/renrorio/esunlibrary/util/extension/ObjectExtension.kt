/*
 * Runs a block depending on whether the receiver is null or, for nullable Booleans, whether it is
 * null, true or false. The Boolean variants return whether the block ran.
 */
package com.renrorio.esunlibrary.util.extension

inline fun <T> T?.notNull(block: (T)->Unit){
    this?.let {
        block(this)
    }
}


inline fun <T> T?.isNull(block: ()->Unit){
    this?:block()
}

inline fun Boolean?.notNullAndTrue(block: ()->Unit):Boolean {
    val isTrue = this != null && this
    if (isTrue){
        block()}
    return isTrue
}

inline fun Boolean?.notNullAndFlase(block: ()->Unit): Boolean {
    val isFlase = this!=null && !this
    if (isFlase){
        block()}
    return isFlase
}

inline fun Boolean?.nullOrTure(block: ()->Unit):Boolean {
    // Null counts as true here, so only false skips the block.
    val isTrue = !(this != null && !this)
    if (isTrue) block()
    return isTrue
}

inline fun Boolean?.nullOrFlase(block: ()->Unit):Boolean {
    val isFlase = !(this != null && this)
    if (isFlase) block()
    return isFlase
}
