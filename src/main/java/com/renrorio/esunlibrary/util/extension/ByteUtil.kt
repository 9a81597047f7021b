/*
 * Formats bytes as two-digit hex text. A byte is first mapped to its unsigned value 0..255, then
 * rendered and padded, and the array version joins the results for a range of bytes.
 */
package com.renrorio.esunlibrary.util.extension

import java.util.Locale

/**
 * 将数字转换为sting 并补足0
 */
fun Byte.toHex(lowerCase: Boolean =true): String {
    var hex = Integer.toHexString(this.toUInt32());
    hex = if(lowerCase){hex.lowercase(Locale.getDefault())} else {hex.uppercase(Locale.getDefault())}
    // Pads a single digit, so 10 becomes 0a.
    if(hex.length < 2)  hex = "0"+hex;
    else if(hex.length > 2){
        hex = hex.substring(hex.length-2,hex.length);
    }
    return hex
}

/**
 * 将数字转换为sting 并补足0
 */
fun ByteArray.toHex(startIndex:Int = 0,length: Int = this.size): String {
    val sb = StringBuilder()
    if (length > 0) {
        var i = 0
        // startIndex + length must not exceed size, or indexing throws.
        do {
            sb.append(this[i+startIndex].toHex())
            i++
        } while (i < length)
    }
    return sb.toString()
}

/**
 * 转成 无符号的 数字
 */
fun Byte.toUInt32(): Int {
    var value = this.toInt()
    if (value < 0) {
        // For example, -1 becomes 255.
        value = 256 + value
    }
    return value
}
