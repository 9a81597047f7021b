/*
 * Turns the slot positions of a MultiTouchDetector into a scale factor and a translation of the
 * pointers' center, and relays the detector's begin, update and end as transform callbacks. It
 * registers itself as the detector's listener on construction, replacing any listener set earlier.
 * Values are measured against the detector's latest baseline, which resets on each finger change
 * or commit.
 */
package com.renrorio.touch.gesture

import android.view.MotionEvent
import kotlin.math.hypot

/**
 * TransformGestureHandler
 * - 基于 MultiTouchDetector 计算缩放与平移
 * - 对外提供 onTransformBegin / Update / End 三阶段事件
 */
class TransformGestureHandler(
	private val detector: MultiTouchDetector
) : MultiTouchDetector.Listener {

	private var listener: TransformListener? = null

	init {
		detector.setListener(this)
	}

	/**
	 * 转发原始 MotionEvent
	 */
	fun onTouchEvent(event: MotionEvent): Boolean {
		detector.onTouchEvent(event)
		return true
	}

	/**
	 * 重置识别状态
	 */
	fun reset() {
		detector.reset()
	}

	/**
	 * 中断当前手势并提交基线
	 */
	fun commit() {
		detector.commitPositions()
	}

	/**
	 * 设置 Transform 事件监听
	 */
	fun setListener(listener: TransformListener) {
		this.listener = listener
	}

	/**
	 * 当前起点中心 X（根据激活手指数量取均值）
	 */
	fun getStartCenterX(): Float = average(detector.getStartX(), detector.getPointerCount())

	/**
	 * 当前起点中心 Y
	 */
	fun getStartCenterY(): Float = average(detector.getStartY(), detector.getPointerCount())

	/**
	 * 当前缩放倍数（手指数少于 2 时返回 1）
	 */
	fun getScale(): Float {
		val pointerCount = detector.getPointerCount()
		if (pointerCount < 2) {
			return 1f
		}
		// Scale is the ratio of the current to the start distance between slots 0 and 1; e.g.
		// fingers 100px apart that spread to 200px give 2.
		val startDx = detector.getStartX()[1] - detector.getStartX()[0]
		val startDy = detector.getStartY()[1] - detector.getStartY()[0]
		val currentDx = detector.getCurrentX()[1] - detector.getCurrentX()[0]
		val currentDy = detector.getCurrentY()[1] - detector.getCurrentY()[0]
		val startDist = hypot(startDx.toDouble(), startDy.toDouble()).toFloat()
		val currentDist = hypot(currentDx.toDouble(), currentDy.toDouble()).toFloat()
		return currentDist / startDist
	}

	/**
	 * 当前 X 方向平移量，相对于起点中心
	 */
	fun getTranslationX(): Float =
		average(detector.getCurrentX(), detector.getPointerCount()) -
			average(detector.getStartX(), detector.getPointerCount())

	/**
	 * 当前 Y 方向平移量
	 */
	fun getTranslationY(): Float =
		average(detector.getCurrentY(), detector.getPointerCount()) -
			average(detector.getStartY(), detector.getPointerCount())

	override fun onGestureBegin(detector: MultiTouchDetector) {
		listener?.onTransformBegin(this)
	}

	override fun onGestureUpdate(detector: MultiTouchDetector) {
		listener?.onTransformUpdate(this)
	}

	override fun onGestureEnd(detector: MultiTouchDetector) {
		listener?.onTransformEnd(this)
	}

	/**
	 * Averages the first count entries, which are the filled slots since the detector fills them
	 * from slot 0; with no pointers it returns 0, so translations are 0. For example, starts at x
	 * 0 and 100 moving to 10 and 110 give centers 50 and 60, a translation of 10.
	 */
	private fun average(values: FloatArray, count: Int): Float {
		if (count <= 0) {
			return 0f
		}
		var sum = 0f
		for (i in 0 until count) {
			sum += values[i]
		}
		return sum / count
	}

	/**
	 * Transform 生命周期回调
	 */
	interface TransformListener {
		fun onTransformBegin(handler: TransformGestureHandler)
		fun onTransformUpdate(handler: TransformGestureHandler)
		fun onTransformEnd(handler: TransformGestureHandler)
	}
}
