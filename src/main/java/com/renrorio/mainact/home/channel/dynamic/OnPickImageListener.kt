/*
 * Callback for an image pick request, which DynamicAdapter's add tile calls with onPick(0).
 */
package com.renrorio.mainact.home.channel.dynamic

/**
 * Description:选择图片
 */
interface OnPickImageListener {
    fun onPick(position: Int?)
}
