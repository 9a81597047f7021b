package com.renrorio.util.view.wheelview

/**
 * The wheel asks for items by index, presumably within 0 until itemsCount.
 */
interface WheelAdapter {

    /**
     * Gets items count
     */
    val itemsCount: Int

    /**
     * Gets a Wheel item by index
     *
     * @param index
     * the item index
     * @return the wheel item text
     */
    fun getItem(index: Int): String

    /**
     * Gets maximum item length. It is used to determine the wheel width
     */
    val maximumLength: Int
}
