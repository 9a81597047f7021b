package com.renrorio.util.view.swipecaptchaview

/**
 * 滑块在验证图上的绘制位置（像素）
 */
class PositionInfo(var left: Double, var top: Double)
