/*
 * Item model adding a drawable resource id and an arrow icon type to CustomViewItemBean.
 */
package com.renrorio.util.view.esuncustomview.menugroup.model

import com.renrorio.util.view.esuncustomview.model.CustomViewItemBean

class MenuGroupItemBean : CustomViewItemBean() {
    var iconResId: Int = 0//图标的资源id
    var arrowicon: String? = null//箭头的Icon类型
}
