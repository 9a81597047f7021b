package com.renrorio.mainact.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 我的消息页顶部的 tab（互动 / 通知），在布局中声明
 */
class MessageTabIndicator(context: Context, attrs: AttributeSet?) : CaterpillarTabIndicator(context) {

    init {
        // 父类只有代码创建的构造，布局中的 id 在此读取
        id = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID) ?: View.NO_ID
    }
}
