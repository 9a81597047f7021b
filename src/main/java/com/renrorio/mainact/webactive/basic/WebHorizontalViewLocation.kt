/*
 * A data holder filled from the page's JSON. A bound the JSON omits stays 0.
 */
package com.renrorio.mainact.webactive.basic

/**
 * 页面内一个横向滑动区域的上下边界（CSS像素，相对页面顶部），由页面以JSON数组传来
 */
class WebHorizontalViewLocation {
    var y0: Float = 0f
    var y1: Float = 0f
}
