/*
 * Shows a grid of up to six picked local images, in which a placeholder bean with an empty srcpath
 * is drawn as an add tile. Tapping the add tile asks the OnPickImageListener for a pick. Tapping
 * an image opens GalleryAnimationActivity, with a shared-element transition when it is started
 * from an Activity. The host reorders the list through exchange and shrinks it through removeItem,
 * which re-appends the placeholder. Every mutation casts mData to MutableList, so the backing list
 * must support changes.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.dynamic.model.response.ImageDynamicBean
import com.renrorio.mesportstore.R
import com.renrorio.util.view.gallery.GalleryAnimationActivity
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import java.io.File

class DynamicAdapter(
    context: Context,
    pickImageInterface: OnPickImageListener,
    emptyItemData: ImageDynamicBean
) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ImageDynamicBean>(context) {

    /**
     * removeItem finds the placeholder by equality, so only an entry equal to this bean counts as
     * the add tile.
     */
    private val emptyItem = emptyItemData

    /**
     * Side length of each square tile in pixels, 105dp by default.
     */
    private var itemSize = 105.dp2Px

    private val pickListener = pickImageInterface

    override fun getItemCount(): Int {
        // Entries past the sixth are never shown: with six images plus the placeholder appended
        // last, the count is 6 and the add tile disappears.
        return if (mData.size <= 6) {
            mData.size
        } else 6
    }

    /**
     * 拖动换位：交换两张图片的位置。
     */
    fun exchange(fromPosition: Int, toPosition: Int) {
        // The entries are swapped in the backing list before the notification, so the rebind after
        // the move reads the new order.
        java.util.Collections.swap(mData as MutableList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * position is only logged; the position is found by equality in mData.
     */
    fun removeItem(data: ImageDynamicBean, position: Int) {
        LogUtil.d(DynamicAdapter::class.java.simpleName, "data ->$data,position = $position")
        // indexOf finds the first equal entry. If no entry matches, nothing is removed, but the
        // placeholder step and the full refresh still run.
        val index = mData.indexOf(data)
        if (index >= 0) {
            (mData as MutableList).removeAt(index)
            notifyItemRemoved(index)
        }
        //add空bean
        if (!mData.contains(emptyItem)) {
            (mData as MutableList).add(emptyItem)
        }
        LogUtil.d(DynamicAdapter::class.java.simpleName, "index ->$index,mData?.size =  ${mData.size}")
        // The full refresh follows the targeted removal so that an appended placeholder is drawn
        // too. For example, removing one of six images leaves five images plus the add tile, so
        // six tiles are shown.
        notifyDataSetChanged()
    }

    /**
     * itemSize is read only in onCreateViewHolder, so a new size applies to holders created after
     * this call and not to tiles already on screen.
     */
    fun setItemSize(size: Int) {
        itemSize = size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = SimpleDraweeView(mContext)
        // Each tile is a plain SimpleDraweeView sized square in code, so nothing is inflated and
        // every position uses the same holder type.
        imageView.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageViewHolder = holder as ImageViewHolder
        // The bean comes straight from mData at a position bounded by getItemCount, so binding
        // never goes past the sixth entry.
        imageViewHolder.bindImage(mData[position] as ImageDynamicBean, pickListener)
    }

    class ImageViewHolder(view: SimpleDraweeView) : RecyclerView.ViewHolder(view) {
        private val imageView = view

        fun bindImage(imageUrl: ImageDynamicBean, pickImageInterface: OnPickImageListener) {
            // Holders are recycled between the two kinds of tile, so each branch sets its own
            // scale type, padding and click listener.
            if (imageUrl.srcpath.isNullOrEmpty()) {//空的，加号占位
                imageView.setBackgroundResource(R.drawable.dynanmic_default_drawable)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // With the default 105dp tile, 38dp of padding on each side leaves a 29dp box for
                // the add icon.
                val padding = 38.dp2Px
                imageView.setPadding(padding, padding, padding, padding)
                imageView.setActualImageResource(R.drawable.dynamic_image_add)
                ViewClickHelper.setOnClickThrottle1500ms(imageView, AddImageClickListener(pickImageInterface))
            } else {//需要加载的
                LogUtil.d(DynamicAdapter::class.java.simpleName, "imageurl = $imageUrl")
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val padding = 0.dp2Px
                imageView.setPadding(padding, padding, padding, padding)
                // Corners are rounded by 2dp only on tiles that show real images.
                imageView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(2.dp2Px.toFloat())
                // srcpath is treated as a local file path and loaded through a file Uri.
                ImageLoader.loadUri(imageView, Uri.fromFile(File(imageUrl.srcpath)))
                ViewClickHelper.setOnClickThrottle1500ms(imageView, GalleryClickListener(imageUrl, this, imageView))
            }
        }

        class AddImageClickListener(private val pickImageInterface: OnPickImageListener) : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(v: View) {
                // Always reports position 0, whichever tile was tapped.
                pickImageInterface.onPick(0)
            }
        }

        class GalleryClickListener(private val bean: ImageDynamicBean, private val holder: ImageViewHolder, private val imageView: SimpleDraweeView) :
            ViewClickHelper.OnThrottleClickListener {
            override fun onClick(v: View) {
                // This one file URL is the gallery's only photo and is also the value the tapped
                // view is tagged with before the launch.
                val url = "file://${bean.srcpath}"
                GalleryAnimationActivity.tagViewForTransition(
                    holder.getImageView(),
                    url,
                    null,
                    0
                )
                val pbs = listOf(url)
                val extra: String? = null
                // Without an Activity there is no window for a scene transition, so the gallery
                // starts without animation and without the _extra_tag extra.
                if (imageView.context !is Activity) {
                    imageView.context.startActivity<GalleryAnimationActivity>(
                        "_photobean" to pbs.map { url },
                        "_position" to 0
                    )
                } else {
                    val context = imageView.context
                    val intent = imageView.context.intentFor<GalleryAnimationActivity>(
                        "_photobean" to pbs.map { url },
                        "_position" to 0,
                        "_extra_tag" to extra
                    )
                    // The shared element is the tapped view, named by its tag when that tag is a
                    // String and null otherwise.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        imageView.context as Activity,
                        androidx.core.util.Pair<View, String>(
                            holder.getImageView(),
                            (imageView.tag as? String)
                        )
                    )
                    ContextCompat.startActivity(context, intent, options.toBundle())
                }
            }
        }

        /**
         * Returns the view the holder was built with, which the gallery listener uses as the
         * transition's shared element.
         */
        fun getImageView(): SimpleDraweeView {
            return imageView
        }
    }

}
