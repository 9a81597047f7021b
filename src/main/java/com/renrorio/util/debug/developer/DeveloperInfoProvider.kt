/*
 * Builds the developer info text: a build-type line chosen by AppConfig.isLogOffFlag, then the
 * summary of each other DebugMenu item, then fixed version lines and a warning.
 */
package com.renrorio.util.debug.developer

import com.renrorio.config.AppConfig

internal class DeveloperInfoProvider(private val owner: MessageDialogItem) : () -> String {
    override fun invoke(): String {
        val stringBuilder = StringBuilder()

        if (AppConfig.isLogOffFlag) {
            stringBuilder.append("正式版\n")
        } else {
            stringBuilder.append("测试版\n")
        }
        DebugMenu.items.asSequence().apply {
            forEach {
                // The identity check skips the item that owns this provider, and items whose
                // getSummary returns null add nothing.
                if (it !== owner) {
                    val summary = it.getSummary()
                    if (summary == null) {
                    } else {
                        stringBuilder.append("\n")
                        stringBuilder.append(summary)
                    }
                }
            }
        }
        stringBuilder.append("\nEsunEncrypt版本：")
                .append("ES1")
                .append("\nEsunSignature版本：")
                .append("ES1")
                .append("\n\n仅供开发测试使用，如非开发者，请谨慎操作")
        return stringBuilder.toString()
    }
}
