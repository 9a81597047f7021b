/*
 * Declares a single setText(String) contract through which implementers receive their text.
 */
package com.renrorio.util.view

interface TextChangeInterface {
    // 設置原文
    fun setText(text: String)
}
