/*
 * Binds the album grid. The adapter keeps its own list of selected paths, and the fragment,
 * preview pager and listeners read and change that list directly. A tap on the checkbox toggles
 * selection, but only if the check listener allows it. A tap on the image either picks the avatar,
 * opens a preview, or acts like a checkbox tap.
 */
package com.renrorio.util.photopicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.renrorio.mesportstore.R
import com.renrorio.util.photopicker.entity.PhotoItem
import com.renrorio.util.photopicker.listener.OnPhotoCheckListener
import com.renrorio.util.photopicker.listener.OnRetryListener
import java.io.File

/**
 * 照片网格：点勾选框选中/取消；点图片预览，选头像时点图片即选定
 */
class PhotoGridAdapter(private val glide: RequestManager, private val photos: List<PhotoItem>,
                       private val selectAvatar: Boolean, private val previewEnabled: Boolean,
                       private val onPreview: (Int) -> Unit) : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    /**
     * Selection is stored by path, not by position, so it still holds after photos are inserted or
     * reloaded.
     */
    private val selectedPaths = ArrayList<String>()
    private var onRetryListener: OnRetryListener? = null
    private var onPhotoCheckListener: OnPhotoCheckListener? = null

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPhoto: ImageView = view.findViewById(R.id.iv_photo)
        val vSelected: View = view.findViewById(R.id.v_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder =
            PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.__picker_item_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = photos[position]
        glide.load(File(photo.path)).centerCrop().into(holder.ivPhoto)
        // The checked look is read from selectedPaths each time the row is bound, so
        // notifyItemChanged is enough to refresh it.
        holder.vSelected.isSelected = selectedPaths.contains(photo.path)
        holder.vSelected.visibility = if (selectAvatar) View.GONE else View.VISIBLE
        holder.vSelected.setOnClickListener {
            // A position is read at click time because recycling changes the bound position. A
            // value below zero means the holder is no longer attached to an item.
            val pos = holder.adapterPosition
            if (pos < 0) return@setOnClickListener
            val item = photos[pos]
            // This is the count the selection would have after the tap. With 3 selected, tapping
            // an unselected photo gives 4; tapping a selected one gives 2.
            val checkedNum = selectedPaths.size + if (selectedPaths.contains(item.path)) -1 else 1
            // No listener counts as approval. Only an explicit false stops the toggle.
            if (onPhotoCheckListener?.onPhotoCheck(pos, item, checkedNum) != false) {
                // If remove finds nothing, the path was not selected, so it is added. This makes a
                // single toggle.
                if (!selectedPaths.remove(item.path)) selectedPaths.add(item.path)
                notifyItemChanged(pos)
            }
        }
        holder.ivPhoto.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos < 0) return@setOnClickListener
            if (selectAvatar) {
                // Avatar mode keeps at most one path, then hands off through the retry listener.
                selectedPaths.clear()
                selectedPaths.add(photos[pos].path)
                onRetryListener?.onRetry()
            } else if (previewEnabled) {
                onPreview(pos)
            } else {
                // Reusing the checkbox click sends the tap through the same limit check and
                // toggle.
                holder.vSelected.performClick()
            }
        }
    }

    override fun getItemCount(): Int = photos.size

    fun setOnRetryListener(listener: OnRetryListener) {
        onRetryListener = listener
    }

    fun setOnPhotoCheckListener(listener: OnPhotoCheckListener) {
        onPhotoCheckListener = listener
    }

    /**
     * 选中的路径（同一个列表，改动即改选择）
     */
    fun getSelectedPhotoPaths(): ArrayList<String> = selectedPaths

    /**
     * New PhotoItem objects are built from the paths, in selection order.
     */
    fun getSelectedPhotos(): List<PhotoItem> = selectedPaths.map { PhotoItem(it) }

    fun getCurrentPhotoPaths(): List<String> = photos.map { it.path }

    /**
     * 预览页切换选中；超出 maxCount 时不选并返回 false
     */
    fun toggleSelection(path: String, maxCount: Int): Boolean {
        // Deselecting is always allowed. Adding is refused once the limit is reached: with
        // maxCount 9 and 9 selected, a new path returns false.
        if (selectedPaths.remove(path)) return true
        if (selectedPaths.size >= maxCount) return false
        selectedPaths.add(path)
        return true
    }
}
