/*
 * Checks that ViewInflateFactory builds the app's own widgets into a given parent from a JSON
 * layout, choosing each widget by its mtype key. The JSON is a vertical linearlayout holding a
 * swipeIcons entry and an infoList entry, each with its content. The test finds the list through
 * JsonInfoList.getSelf on the result and checks the class of the first widget. After a 1080 by
 * 1920 measure and layout, it looks for the content's texts anywhere in the tree.
 */
package com.renrorio.util.view.jsonview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.util.view.jsonview.home.headline.JsonInfoList
import com.renrorio.util.view.jsonview.home.headline.JsonSwipeIconLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JsonWidgetsTest {

    @Test
    fun theAppsWidgetsAreBuiltFromTheirJsonKeys() {
        // the Application registers the app's widgets at start (AppInitializer)
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val json = """{"mtype":"linearlayout","orientation":"vertical","child":[
            {"mtype":"swipeIcons","content":{"subtitle":"更多专家","items":[{"icon":"res:///1","title":"专家甲","subtitle":"十连红"}]}},
            {"mtype":"infoList","content":{"items":[{"title":"第一条"},{"title":"第二条"}]}}]}"""

        val result = ViewInflateFactory.inflateView(context, parent, json)

        val list = JsonInfoList.getSelf(result)
        assertNotNull(list)
        // The linearlayout is the parent's first child, and the widgets inside it follow JSON
        // order, so the swipe widget is at index 0.
        val swipe = (parent.getChildAt(0) as ViewGroup).getChildAt(0)
        assertEquals(JsonSwipeIconLayout::class.java, swipe.javaClass)
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 1080, 1920)
        val texts = texts(parent)
        assertTrue(texts.containsAll(listOf("更多专家", "专家甲", "第一条", "第二条")))
    }

    /**
     * Walks the tree depth first, taking a TextView's own text before its children's texts;
     * containsAll then ignores order and any extra texts.
     */
    private fun texts(view: View): List<String> {
        val own = listOfNotNull((view as? TextView)?.text?.toString())
        return own + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList())
    }
}
