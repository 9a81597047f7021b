/*
 * Checks that items appended to a BaseRecyclerAdapter reach observers of the
 * HeaderFooterRecyclerView's adapter one position further down. A minimal String adapter is set on
 * the list, and an observer on the list's adapter records each insert start. Two appends then show
 * the offset and the total row count.
 */
package com.renrorio.basic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.util.view.pullrefreshlistview.HeaderFooterRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {

    /**
     * Makes bare views and binds nothing, because the test only counts insert notifications and
     * rows.
     */
    private class TextAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, String>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun changesReachTheHeaderWrapperOneRowLower() {
        val context = RuntimeEnvironment.getApplication()
        val list = HeaderFooterRecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val adapter = TextAdapter(context)
        list.adapter = adapter
        val inserted = mutableListOf<Int>()
        // Registers the observer on list.adapter rather than on the TextAdapter, so it records
        // positions as the list's adapter reports them.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted.add(positionStart)
            }
        })

        adapter.appendItems(listOf("a", "b"))
        adapter.appendItems(listOf("c"))

        // The items go in at 0 and then at 2, and are reported at 1 and 3; the count of 4 is the
        // three items plus one more row.
        assertEquals(listOf(1, 3), inserted)
        assertEquals(4, list.adapter!!.itemCount)
    }
}
