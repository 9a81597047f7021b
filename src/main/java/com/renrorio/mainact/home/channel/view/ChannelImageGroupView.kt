/*
 * Lays out a post's images in a non-scrolling grid: bindData drops null entries, hides the grid
 * when nothing remains, and otherwise picks one column for a single image or three for more and
 * installs a fresh ImageAdapter. The adapter builds each cell as a frame holding a rounded drawee,
 * plus a small badge for urls ending in .gif, and loads the image in a posted task. A tapped image
 * opens GalleryAnimationActivity with every url and the tapped position, using a shared-element
 * transition when the context is an Activity. The owner field must be set before bindData, since
 * each adapter copies it when created.
 */
package com.renrorio.mainact.home.channel.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.model.ImageBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.GridViewNoScroll
import com.renrorio.util.view.OpacityDraweeView
import com.renrorio.util.view.gallery.GalleryAnimationActivity
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.generic.RoundingParams

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class ChannelImageGroupView(context: Context) : GridViewNoScroll(context) {

    /**
     * Handed to each new adapter and passed to the gallery as its extra tag; changing it later
     * does not reach an adapter already installed.
     */
    var owner: String? = null
    init {
        visibility = GONE
        horizontalSpacing = 3.dp2Px
        verticalSpacing = 3.dp2Px
        // The grid itself takes no clicks or long clicks; each drawee gets its own click listener
        // in the adapter.
        setEnabled(false)
        setClickable(false)
        setLongClickable(false)
    }
    fun bindData(dataSrc: List<ImageBean>?) {
        // Drops null items, so [a, null] binds only a; a null list stays null and is handled like
        // an empty one.
        val dataSource = dataSrc?.filterNotNull()
        val shouldTransitionView =  !dataSource.isNullOrEmpty()
        // Clearing the adapter when hiding keeps no cells from an earlier bind.
        visibility = if (shouldTransitionView == false) {
            adapter = null
            GONE
        } else {
            VISIBLE
        }
        if (shouldTransitionView == false) return
        // Always passes after the early return; it lets the compiler treat dataSource as non-null.
        require(dataSource != null)
        // One image gets the full row width; two or more use three columns, so two images leave
        // one column empty.
        numColumns = if (dataSource.size == 1) 1 else 3
        adapter = ImageAdapter(dataSource,owner)
    }

    /**
     * Keeps the list it was created with; bindData replaces the whole adapter instead of changing
     * this list.
     */
    private class ImageAdapter(private val data: List<ImageBean>, private val owner: String?) : BaseAdapter() {

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Returns null for a position outside the list. A recycled view is reused only when its
         * root, which it holds as its own tag, has exactly one child, the drawee; otherwise a new
         * cell is built.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

            val item = data.getOrNull(position) ?: return null
            val url = item.url
            val isSingleImage = data.size == 1
            return convertView?.run {
                LogUtil.d("ImageLoader", "convertView != null")
                // The drawee is rebound only when its url tag differs from the new url, so reusing
                // a cell for the same image skips reloading and keeps the old click listener.
                if ((tag as? ViewGroup)?.childCount == 1) {
                    ((tag as? ViewGroup)?.getChildAt(0) as? OpacityDraweeView)
                            ?.takeIf { it.tag != url }
                            ?.apply {
                                tag = url
                                val imageView = this
                                // Posting defers the load and the listener setup until after the
                                // cell has been handed back to the grid.
                                post {
                                    ImageLoader.displayImage(imageView, url, false)
                                    GalleryAnimationActivity.tagViewForTransition(imageView, url, owner, position)
                                    setOnClickListener {
                                        // An image with a null or empty url does nothing when
                                        // tapped.
                                        if (url.isNullOrEmpty()) return@setOnClickListener
                                        val ctx = context
                                        // Only an Activity can start a scene transition, so any
                                        // other context launches the gallery plainly and without
                                        // the owner extra.
                                        if (ctx is Activity) {
                                            LogUtil.d(ChannelImageGroupView::class.java.simpleName, "is activity 2")
                                            val args1 = data.map {
                                                it.url
                                            }
                                            val intent = ctx.intentFor<GalleryAnimationActivity>(
                                                    "_photobean" to args1,
                                                    "_position" to position,
                                                    "_extra_tag" to owner
                                            )

                                            // The shared element is this drawee, named by its url
                                            // tag string.
                                            ContextCompat.startActivity(
                                                    ctx,
                                                    intent,
                                                    ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, androidx.core.util.Pair(this, this.tag as? String))
                                                            .toBundle()
                                            )
                                        } else {
                                            LogUtil.d(ChannelImageGroupView::class.java.simpleName, "!is activity 2")
                                            val args1= data.map {
                                                it.url
                                            }
                                            ctx.startActivity<GalleryAnimationActivity>(
                                                    "_photobean" to args1,
                                                    "_position" to position
                                            )
                                        }

                                    }
                                }
                            }
                }
                // The tag is the cell root, which is returned as the recycled view only when it holds
                // just the drawee; otherwise a new cell is built below.
                (tag as View).takeIf { (it as? ViewGroup)?.childCount == 1 }
            } ?: parent.context.customView<_FrameLayout> {
                // The root keeps itself as tag so a recycled view can be found again
                tag = this
                // A single image is sized from its own width and height strings, with missing or
                // non-numeric values counting as 0. For example, 800 by 600 is wider than tall and
                // gets the full width at 150 dp high, while 600 by 800 or 0 by 0 gets a fixed 228
                // by 240 dp box.
                if (isSingleImage) {
                    val width = data.first().width?.toIntOrNull() ?: 0
                    val height = data.first().height?.toIntOrNull() ?: 0
                    val drawableWidth: Int
                    val drawableHeight: Int
                    if (width > height) {
                        drawableWidth = ViewGroup.LayoutParams.MATCH_PARENT
                        drawableHeight = 150.dp2Px
                    } else {
                        drawableWidth = 228.dp2Px
                        drawableHeight = 240.dp2Px
                    }
                    layoutParams = AbsListView.LayoutParams(drawableWidth, drawableHeight)
                } else {
                    // In a multi-image grid every cell is 90 dp high and fills its column width.
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90.dp2Px)
                }
                val oDraweeView = customView<OpacityDraweeView> {
                    val drawableId = R.drawable.default_new_bg
                    backgroundResource = R.color.color_f1f1f1
                    // The same drawable is shown while loading and after a failed load, centered
                    // without cropping; the loaded image is center-cropped into the rounded cell.
                    hierarchy.setPlaceholderImage(drawableId, ScaleType.CENTER_INSIDE)
                    hierarchy.setFailureImage(drawableId, ScaleType.CENTER_INSIDE)
                    hierarchy.setActualImageScaleType(ScaleType.CENTER_CROP)
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(3.dp2Px.toFloat()))
                }.lparams(width = matchParent, height = matchParent)
                // The recycle path compares this tag with the next url to decide whether to
                // reload.
                oDraweeView.tag = url
                post {
                    ImageLoader.displayImage(oDraweeView, url,false)
                    GalleryAnimationActivity.tagViewForTransition(oDraweeView, url, owner, position)

                    oDraweeView.setOnClickListener {
                        if (url.isNullOrEmpty()) return@setOnClickListener
                        val ctx = oDraweeView.context
                        if (ctx is Activity) {

                            LogUtil.d(ChannelImageGroupView::class.java.simpleName, "!is activity 2")
                            val args1 = data.map {
                                it.url
                            }
                            val intent = ctx.intentFor<GalleryAnimationActivity>(
                                    "_photobean" to args1,
                                    "_position" to position,
                                    "_extra_tag" to owner
                            )
                            ContextCompat.startActivity(
                                    ctx,
                                    intent,
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, androidx.core.util.Pair(oDraweeView, oDraweeView.tag as? String))
                                            .toBundle()
                            )
                        } else {
                            LogUtil.d(ChannelImageGroupView::class.java.simpleName, "!is activity 1")
                            val args1 = data.map {
                                it.url
                            }
                            ctx.startActivity<GalleryAnimationActivity>(
                                    "_photobean" to args1,
                                    "_position" to position
                            )

                        }
                    }
                }
                // The badge gives this frame a second child, so getView never reuses it.
                if (url?.endsWith(".gif") == true) {
                    textView {
                        setBackgroundColor(0xFF000000.toInt())
                        text = "gif"
                        gravity = Gravity.CENTER
                        textSize = 10f
                        textColor = 0xFFA0A8AC.toInt()
                    }.lparams(width = 16.dp2Px, height = 16.dp2Px) {
                        gravity = Gravity.END or Gravity.BOTTOM
                    }
                }
            }
        }

        private fun String?.isGif(): Boolean {
            return this?.endsWith(".gif") ?: false
        }

    }
}
