/*
 * Tracks up to two touch pointers from raw MotionEvents, keeping a start and a current position
 * for each in fixed slots, and reports begin, update and end to a Listener. Every finger down or
 * up ends the running gesture, reads the remaining pointers into slots as a fresh baseline and
 * begins again, so start positions belong to the current set of fingers. Move events only update
 * current positions. commitPositions turns current positions into the new baseline mid-gesture.
 */
package com.renrorio.touch.gesture

import android.view.MotionEvent

/**
 * MultiTouchDetector
 * - 最多跟踪 2 个指针
 * - 支持中途加入/松开指针（重新记录起点）
 * - 提供 start/current 坐标数组与事件通知
 */
class MultiTouchDetector {
	/**
	 * Pointer id per slot, or INVALID_POINTER_ID when empty; moves look pointers up by id because
	 * indices can shift between events.
	 */
	private val pointerIds = IntArray(MAX_POINTERS)
	private val startX = FloatArray(MAX_POINTERS)
	private val startY = FloatArray(MAX_POINTERS)
	private val currentX = FloatArray(MAX_POINTERS)
	private val currentY = FloatArray(MAX_POINTERS)

	private var pointerCount = 0
	private var listener: Listener? = null
	private var isActive = false

	init {
		reset()
	}

	/**
	 * 喂入原始 MotionEvent
	 */
	fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
				// 记录当前手指并重置基线
				endGesture()
				// Slots are filled from slot 0 upward, so tracked pointers occupy slots 0 until
				// pointerCount; fingers beyond the first two indices are not tracked.
				pointerCount = 0
				for (slot in 0 until MAX_POINTERS) {
					val index = pointerIndexForSlot(event, slot)
					if (index == INVALID_POINTER_INDEX) {
						pointerIds[slot] = INVALID_POINTER_ID
					} else {
						pointerIds[slot] = event.getPointerId(index)
						startX[slot] = event.getX(index)
						currentX[slot] = startX[slot]
						startY[slot] = event.getY(index)
						currentY[slot] = startY[slot]
						pointerCount++
					}
				}
				if (pointerCount > 0) {
					beginGesture()
				}
			}

			MotionEvent.ACTION_MOVE -> {
				for (i in 0 until MAX_POINTERS) {
					val id = pointerIds[i]
					if (id == INVALID_POINTER_ID) continue
					val idx = event.findPointerIndex(id)
					if (idx == INVALID_POINTER_INDEX) continue
					currentX[i] = event.getX(idx)
					currentY[i] = event.getY(idx)
				}
				if (!isActive && pointerCount > 0) {
					beginGesture()
				}
				if (isActive) {
					listener?.onGestureUpdate(this)
				}
			}

			MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
				// 手指抬起，剩余手指重新记录起点
				endGesture()
				pointerCount = 0
				for (slot in 0 until MAX_POINTERS) {
					val index = pointerIndexForSlot(event, slot)
					if (index == INVALID_POINTER_INDEX) {
						pointerIds[slot] = INVALID_POINTER_ID
					} else {
						pointerIds[slot] = event.getPointerId(index)
						startX[slot] = event.getX(index)
						currentX[slot] = startX[slot]
						startY[slot] = event.getY(index)
						currentY[slot] = startY[slot]
						pointerCount++
					}
				}
				if (pointerCount > 0) {
					beginGesture()
				}
			}

			MotionEvent.ACTION_CANCEL -> {
				endGesture()
				reset()
			}
		}
		return true
	}

	fun reset() {
		isActive = false
		pointerCount = 0
		for (i in 0 until MAX_POINTERS) {
			pointerIds[i] = INVALID_POINTER_ID
		}
	}

	/**
	 * 提交当前坐标作为新的起点
	 */
	fun commitPositions() {
		// Does nothing when no gesture is running; otherwise listeners see an end and then a begin
		// around the baseline change.
		if (!isActive) return
		endGesture()
		for (i in 0 until MAX_POINTERS) {
			startX[i] = currentX[i]
			startY[i] = currentY[i]
		}
		beginGesture()
	}

	/**
	 * 设置事件监听
	 */
	fun setListener(listener: Listener) {
		this.listener = listener
	}

	/**
	 * 获取起点 X 坐标数组（指向内部，勿修改）
	 */
	fun getStartX(): FloatArray = startX

	/**
	 * 获取起点 Y 坐标数组（指向内部，勿修改）
	 */
	fun getStartY(): FloatArray = startY

	/**
	 * 获取当前 X 坐标数组（指向内部，勿修改）
	 */
	fun getCurrentX(): FloatArray = currentX

	/**
	 * 获取当前 Y 坐标数组（指向内部，勿修改）
	 */
	fun getCurrentY(): FloatArray = currentY

	/**
	 * 获取当前跟踪的指针数量（0~2）
	 */
	fun getPointerCount(): Int = pointerCount

	/**
	 * 手势事件通知接口
	 */
	interface Listener {
		fun onGestureBegin(detector: MultiTouchDetector)
		fun onGestureUpdate(detector: MultiTouchDetector)
		fun onGestureEnd(detector: MultiTouchDetector)
	}

	private fun beginGesture() {
		if (!isActive) {
			// The begin callback runs while isActive is still false, and endGesture clears it
			// before its callback, so listeners never see the flag set during either transition.
			listener?.onGestureBegin(this)
			isActive = true
		}
	}

	private fun endGesture() {
		if (isActive) {
			isActive = false
			listener?.onGestureEnd(this)
		}
	}

	/**
	 * 取第 slot 个跟踪位对应的指针下标；抬起的指针被跳过，没有则返回 -1
	 */
	private fun pointerIndexForSlot(event: MotionEvent, slot: Int): Int {
		val count = event.pointerCount
		val action = event.actionMasked
		val actionIndex = event.actionIndex
		// On an up event the lifted pointer at actionIndex is skipped by shifting later slots up
		// one; e.g. three pointers with actionIndex 1 map slot 0 to index 0 and slot 1 to index 2.
		val index = if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) && slot >= actionIndex) {
			slot + 1
		} else {
			slot
		}
		return if (index < count) index else INVALID_POINTER_INDEX
	}

	companion object {
		private const val MAX_POINTERS = 2
		private const val INVALID_POINTER_ID = -1
		private const val INVALID_POINTER_INDEX = -1
	}
}
