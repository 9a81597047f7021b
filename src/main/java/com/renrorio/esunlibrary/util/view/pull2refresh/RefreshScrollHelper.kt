/*
 * Tracks how far a pull-to-refresh view has been pulled down, and turns gestures into scroll
 * requests. Callers pass raw drag deltas to offset, which slows downward movement and never lets
 * the offset go below zero. release, reset and refresh each build a ScrollInfo with a start, an
 * end and an action code, then hand it to the ScrollerCallback. The helper never changes its own
 * state, so the owner must call markState to report dragging or refreshing. The action chosen
 * depends on that state and on whether the offset is past refreshThreshHold.
 */
package com.renrorio.esunlibrary.util.view.pull2refresh

class RefreshScrollHelper(refreshThreshHold: Int, maxPullDistance: Int, private val callback: ScrollerCallback) {

    private var maxPullDistance = maxPullDistance
        set(value) {
            field = value
            // Setting the maximum distance resets the threshold to 70% of it, so 200 gives 140 and
            // any threshold set earlier is lost.
            this.refreshThreshHold = (value * 0.7f).toInt()
        }

    var refreshThreshHold: Int = refreshThreshHold

    init {
        // This check runs only at construction, on the values passed in.
        if (this.refreshThreshHold > this.maxPullDistance) {
            throw IllegalArgumentException()
        }
    }

    companion object {

        /**
         * Action codes are distinct single bits, while the STATE values below are 0, 1, 2 and 4.
         */
        const val ACTION_DO_REFRESH = 0x08
        const val ACTION_DO_RESET_AFTER_REFRESH = 0x10
        const val ACTION_JUST_DO_SCROLL = 0x20
        const val ACTION_REFRESHING_DRAGGING_RELEASE = 0x40

        const val ACTION_DO_RESET_ANYWAY = 0x80
        const val STATE_IDLE = 0
        const val STATE_DRAGGING = 1
        const val STATE_REFRESHING = 2
        const val STATE_DRAGGING_ON_REFRESHING = 4
    }


    var currentOffset: Int = 0
        private set
    var currentState: Int = STATE_IDLE
        private set

    private val dragFactory = object : DragFactory {
        override fun getFactor(current: Int, max: Int, dy: Int): Int {
            // For example, with current 50, max 200 and dy 20 the result is (1 - 0.25) * 20 = 15.
            // At current equal to max the pull becomes 0, and upward deltas pass through
            // unchanged.
            if (dy > 0) {
                // damp the pull as the offset approaches the maximum distance
                return ((1 - current * 1f / max) * dy).toInt()
            }
            return dy
        }
    }

    private var cancelable: Boolean = false

    private fun handleScrollEvent(scrollInfo: ScrollInfo) {
        callback.handleScrollEvent(scrollInfo)
    }


    /**
     * Returns how much of dy was consumed.
     */
    fun offset(dy: Int): Int {
        return offsetInternal(dy)
    }


    interface DragFactory {
        fun getFactor(current: Int, max: Int, dy: Int): Int
    }

    fun release() {
        val scrollInfo: ScrollInfo? = when (currentState) {
            STATE_DRAGGING -> {
                ScrollInfo().apply {
                    // The test is strictly greater than, so an offset exactly at the threshold
                    // resets to 0 instead of refreshing.
                    if (currentOffset > refreshThreshHold) {
                        fromY = currentOffset
                        toY = refreshThreshHold
                        action = RefreshScrollHelper.ACTION_DO_REFRESH
                    } else {
                        fromY = currentOffset
                        toY = 0
                        action = RefreshScrollHelper.ACTION_DO_RESET_ANYWAY
                    }
                }
            }
            // Releasing while refreshing without a drag sends no event.
            STATE_REFRESHING -> null

            STATE_DRAGGING_ON_REFRESHING -> {
                // When not cancelable, releasing a drag during a refresh always reports the same
                // action, whether it returns to the threshold or to the top.
                if (!cancelable) {
                    ScrollInfo().apply {
                        if (currentOffset > refreshThreshHold) {
                            fromY = currentOffset
                            toY = refreshThreshHold
                            action = RefreshScrollHelper.ACTION_REFRESHING_DRAGGING_RELEASE
                        } else {
                            fromY = currentOffset
                            toY = 0
                            action = RefreshScrollHelper.ACTION_REFRESHING_DRAGGING_RELEASE
                        }
                    }
                } else {
                    // When cancelable, a release past the threshold scrolls back to 0, and one
                    // below it sends nothing.
                    if (currentOffset > refreshThreshHold) {
                        ScrollInfo().apply {
                            fromY = currentOffset
                            toY = 0
                            action = RefreshScrollHelper.ACTION_DO_RESET_AFTER_REFRESH
                        }
                    } else {
                        null
                    }
                }
            }
            else -> {
                // Covers idle and any unknown state.
                ScrollInfo().apply {
                    fromY = currentOffset
                    toY = 0
                    action = RefreshScrollHelper.ACTION_DO_RESET_ANYWAY
                }
            }
        }
        scrollInfo?.let { handleScrollEvent(it) }
    }


    fun reset() {
        // Calling reset in the idle state sends nothing.
        if (currentState != STATE_IDLE) {
            ScrollInfo().apply {
                fromY = currentOffset
                toY = 0
                action = if (currentState == STATE_REFRESHING || currentState == STATE_DRAGGING_ON_REFRESHING) {
                    RefreshScrollHelper.ACTION_DO_RESET_AFTER_REFRESH
                } else {
                    RefreshScrollHelper.ACTION_DO_RESET_ANYWAY
                }
            }.let { handleScrollEvent(it) }
        }
    }

    fun refresh(animation: Boolean = true) {
        // A refresh starts only from idle, scrolling from 0 to the threshold. This is the only
        // place the animation flag is set.
        if (currentState == STATE_IDLE) {
            ScrollInfo().apply {
                fromY = 0
                toY = refreshThreshHold
                action = RefreshScrollHelper.ACTION_DO_REFRESH
                this.animation = animation
            }.let { handleScrollEvent(it) }
        }
    }

    private fun offsetInternal(dySrc: Int): Int {
        // If the damped delta would go below zero, the offset is pinned at 0 and only the distance
        // actually moved is returned. For example, offset 30 with dy -50 returns -30. Otherwise
        // the damped delta is added but the raw dySrc is returned: current 50, max 200 and dySrc
        // 20 moves the offset to 65 and returns 20.
        val dy = dragFactory.getFactor(currentOffset, maxPullDistance, dySrc)
        return if (currentOffset + dy < 0) {
            val offset = currentOffset
            currentOffset = 0
            -offset
        } else {
            currentOffset += dy
            dySrc
        }
    }

    /**
     * Any Int is accepted without checking.
     */
    fun markState(state: Int) {
        currentState = state
    }


    class ScrollInfo {
        var fromY: Int = 0
        var toY: Int = 0
        var action: Int = 0

        var animation: Boolean = true

        override fun toString(): String {
            return "ScrollInfo{fromY=$fromY, toY=$toY, action=$action}"
        }
    }

    /**
     * This public alias goes through the private setter, so it also resets refreshThreshHold.
     */
    var maxDragDistance: Int
        get() = this.maxPullDistance
        set(value) {
            this.maxPullDistance = value

        }

    interface ScrollerCallback {

        fun handleScrollEvent(scrollInfo: ScrollInfo)

    }

}
