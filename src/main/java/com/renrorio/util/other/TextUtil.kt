/*
 * Holds independent string helpers that keep no state and work only on their arguments.
 */
package com.renrorio.util.other

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Random

object TextUtil {
    /**
     * 计算文字展示时的宽度<br></br>
     * 中文字符的宽度为2 其他字符的宽度为1个单位
     *
     * @param string String
     * @return int
     */
    @JvmStatic
    fun getDisplayWidth(string: String): Int {
        var displayLength = 0
        // Width is summed per UTF-16 char: chars in the listed CJK and punctuation blocks add 2
        // and all others add 1, so "a中" gives 3 and an empty string gives 0.
        for (ch in string.toCharArray()) {
            val ub = Character.UnicodeBlock.of(ch)
            if (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 常用汉字
                    || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 用汉字
                    || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    ||
                    // 中文的常用标记 如：、。 标点
                    ub === Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                displayLength += 2
            } else {
                displayLength += 1
            }
        }
        return displayLength
    }

    /**
     * 将字母、数字替换为占位字符后随机打乱顺序
     */
    @JvmStatic
    fun maskAndShuffle(str: String): String {
        var str = str
        // Lowercase ASCII letters become a, uppercase become A and digits become 0, while other
        // characters pass through, so "Ab3-" masks to "aA0-". The chars are then swapped at
        // random, which keeps the length and the count of each placeholder.
        str = str.replace("[a-z]".toRegex(), "a")
        str = str.replace("[A-Z]".toRegex(), "A")
        str = str.replace("[\\d]".toRegex(), "0")
        val char = str.toCharArray()
        // Strings of length 0 or 1 skip the shuffle and come back only masked.
        if (char.size > 1) {
            for (i in char.indices) {
                val c = char[i]
                val index = Random().nextInt(char.size - 1) % char.size
                char[i] = char[index]
                char[index] = c

            }
        }
        val builder = StringBuilder()
        for (item in char)
            builder.append(item)
        str = builder.toString()
        return str
    }

    @JvmStatic
    fun decodeBytes(data: ByteArray, charset: String): String {
        val length = data.size
        // An empty charset name throws IllegalArgumentException; otherwise the whole array is
        // decoded with the named charset.
        require(charset.isNotEmpty()) { "charset may not be null or empty" }
        return try {
            val charset: Charset = Charset.forName(charset)
            String(data, 0, length, charset)
        } catch (ignored: UnsupportedEncodingException) {
            String(data, 0, length, Charset.defaultCharset())
        }
    }
}
