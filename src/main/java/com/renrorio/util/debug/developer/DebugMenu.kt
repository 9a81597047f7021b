package com.renrorio.util.debug.developer

import com.renrorio.util.debug.developer.DebugMenu.DebugMenuItemsFactory

object DebugMenu {

    /**
     * The list is built once, on first access, and reused afterwards, so the choice objects are
     * shared singletons.
     */
    val items by lazy(DebugMenuItemsFactory)

    object DebugMenuItemsFactory: () -> List<DebugItem> {
        override fun invoke(): List<DebugItem> {
            val items: MutableList<DebugItem> = ArrayList()
            // DefaultItem.getInstance() entries act as separators between groups; the same instance is
            // added several times.
            items.add(DefaultItem.getInstance())

            // WebView的实现
            SingleChoiceItem("WebView的实现").apply {
                // Each choice pairs a label, a getter saying whether it is active, and an action
                // that makes it active.
                addChoice("BaseWebView", IsBaseWebViewActive, OpenBaseWebView)
                addChoice("EsunWebView", IsEsunWebViewActive, OpenEsunWebView)
            }.let(items::add)

            // 证书校验
            SingleChoiceItem("证书校验").apply {
                addChoice("开启", TestModeGetter, TestModeEnabler)
                addChoice("关闭", TestModeInverter, TestModeDisabler)
            }.let(items::add)

            // 证书校验日期
            SingleChoiceItem("证书校验日期").apply {
                addChoice("开启", TraceModeGetter, TraceModeEnabler)
                addChoice("关闭", TraceModeInverter, TraceModeDisabler)
            }.let(items::add)

            // 绕过代理
            SingleChoiceItem("绕过代理").apply {
                // Both choices depend on DebugFlags.logEnabled, so selecting one always deselects
                // the other.
                addChoice("开启", ProxyEnabledGetter, EnableProxyAction)
                addChoice("关闭", ProxyDisabledGetter, DisableProxyAction)
            }.let(items::add)

            // 崩溃日志
            SingleChoiceItem("崩溃日志输出").apply {
                addChoice("开启", DebugModeGetter, DebugModeEnabler)
                addChoice("关闭", DebugModeInverter, DebugModeDisabler)
            }.let(items::add)

            // Debug信息头
            SingleChoiceItem("Debug信息头").apply {
                addChoice("开启", DumpableQueryAction, EnableDumpableAction)
                addChoice("关闭", DumpableNegatedAction, ResetDumpableAction)
            }.let(items::add)

            // JsonView错误弹窗
            SingleChoiceItem("JsonView错误弹窗").apply {
                addChoice("开启", DeveloperStateQuery, EnableDeveloperAction)
                addChoice("关闭", DeveloperDisabledQuery, DisableDeveloperAction)
            }.let(items::add)

            // Rabbit调试
            InputDialogItem("Rabbit调试", "请输入Rabbit", "", RabbitProtocolCheck).let(items::add)

            items.add(DefaultItem.getInstance())

            // EsunWebView加密
            InputDialogItem("EsunWebView加密", "请输入要加密的内容", "", EncryptClipboardAction).let(items::add)
            InputDialogItem("EsunWebView解密", "请输入要解密的内容", "", DecryptClipboardAction).let(items::add)
            items.add(DefaultItem.getInstance())

            // EsunSignature签名
            InputDialogItem("EsunSignature签名", "请输入签名内容", "", CopyDecryptedAction).let(items::add)
            InputDialogItem("EsunSignature签名校验", "请输入校验签名内容", "", VerifySignatureAction).let(items::add)
            items.add(DefaultItem.getInstance())

            // The positive action deliberately throws, so the app's behaviour after an exception
            // can be checked.
            ConfirmDialogItem("Boom !!", "此选项会导致一个意料之中异常抛出\n用于检查出现异常之后APP的运行",
                    positiveAction = CrashTrigger).let(items::add)

            items.add(DefaultItem.getInstance())

            MessageDialogItem("APP信息").apply {
                // The provider is given the item itself and is called each time the dialog opens.
                setMessageProvider(DeveloperInfoProvider(this))
            }.let(items::add)

            PhoneInfoItem("手机硬件信息").let(items::add)

            // Order matters: the menu shows the items in the order they were added.
            return items
        }

    }

}
