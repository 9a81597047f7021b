/*
 * Feeds an AdapterView from a replaceable list and leaves getView to subclasses; a null list
 * counts as empty and each id is its position.
 */
package com.renrorio.basic

import android.content.Context
import android.widget.BaseAdapter

/**
 * Adapter of a ListView/GridView over a list of items; setting items redraws the list.
 */
abstract class BaseListAdapter<T>(context: Context, list: List<T>?) : BaseAdapter() {

    @get:JvmName("context")
    val context: Context = context

    var items: List<T>? = list
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getContext(): Context = context

    override fun getCount(): Int = items?.size ?: 0

    /**
     * Callers must ask only for positions below getCount, which is zero while items is null.
     */
    override fun getItem(position: Int): T = items!![position]

    override fun getItemId(position: Int): Long = position.toLong()
}
