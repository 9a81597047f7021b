/*
 * Shows the device's images in a grid, newest first, and also offers a camera shortcut and a
 * preview button. The adapter is created once in onCreate and shares the fragment's photos list,
 * so filling that list and notifying the adapter is how new data is shown. Photos are queried on a
 * background thread and applied on the UI thread. A photo taken with the camera is put at the top
 * and, depending on avatar mode and the limit, selected at once. The pending camera file path is
 * kept across state saving so the result can still be found.
 */
package com.renrorio.util.photopicker.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.photopicker.PhotoPickerActivity
import com.renrorio.util.photopicker.adapter.PhotoGridAdapter
import com.renrorio.util.photopicker.entity.PhotoItem
import com.renrorio.util.photopicker.utils.ActivityLifecycleUtils
import com.renrorio.util.photopicker.utils.PermissionsUtils

/**
 * 照片网格：相册中的照片（新的在前），拍照入口，底部预览
 */
class PhotoPickerFragment : Fragment() {

    /**
     * The adapter holds this same list object, so it must be changed in place and never replaced.
     */
    private val photos = ArrayList<PhotoItem>()
    private var photoGridAdapter: PhotoGridAdapter? = null
    private var previewTv: TextView? = null
    private var cameraPath: String? = null
    private var showGif = false

    fun getPhotoGridAdapter(): PhotoGridAdapter? = photoGridAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        showGif = args.getBoolean("gif", false)
        // The path is restored here because the camera app may return after this fragment has been
        // recreated.
        cameraPath = savedInstanceState?.getString("camera_path")
        // The preview callback passes the full grid list, so preview pages match grid positions.
        photoGridAdapter = PhotoGridAdapter(Glide.with(this), photos, args.getBoolean("SELECT_AVATAR", false),
                args.getBoolean("PREVIEW_ENABLED", true)) { position ->
            openPreview(photoGridAdapter!!.getCurrentPhotoPaths(), position)
        }
        // Paths passed in as "origin" start out already selected.
        args.getStringArrayList("origin")?.let { photoGridAdapter!!.getSelectedPhotoPaths().addAll(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = requireArguments()
        val rootView = inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_photos)
        recyclerView.layoutManager = GridLayoutManager(context, args.getInt("column", 3))
        recyclerView.adapter = photoGridAdapter
        val cameraTv = rootView.findViewById<View>(R.id.picker_camera)
        cameraTv.visibility = if (args.getBoolean("camera", true)) View.VISIBLE else View.GONE
        cameraTv.setOnClickListener {
            // When permission is not yet granted, the camera opens later, from
            // onRequestPermissionsResult.
            if (PermissionsUtils.checkCameraPermission(this)) openCamera()
        }
        previewTv = rootView.findViewById(R.id.picker_preview)
        previewTv!!.visibility = if (args.getBoolean("PREVIEW_ENABLED", true) && !args.getBoolean("SELECT_AVATAR", false)) View.VISIBLE else View.GONE
        previewTv!!.setOnClickListener {
            val selected = photoGridAdapter!!.getSelectedPhotoPaths()
            // A copy is passed so that unselecting in the preview does not shift the pages being
            // shown.
            if (selected.isNotEmpty()) openPreview(ArrayList(selected), 0)
        }
        // The button state reflects any pre-selected paths before the user interacts.
        updatePreviewTvStatus(photoGridAdapter!!.getSelectedPhotoPaths().size)
        loadPhotos()
        return rootView
    }

    /**
     * 在后台查询相册，查完回到主线程刷新网格
     */
    private fun loadPhotos() {
        val resolver = requireContext().applicationContext.contentResolver
        Thread {
            val found = ArrayList<PhotoItem>()
            // Column 0 is DATA and column 1 is MIME_TYPE, following the projection order.
            // DATE_ADDED DESC puts the newest images first.
            resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE),
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with no file path are skipped.
                    val path = cursor.getString(0) ?: continue
                    // GIFs are left out unless showGif is set.
                    if (!showGif && cursor.getString(1) == "image/gif") continue
                    found.add(PhotoItem(path))
                }
            }
            // If the fragment has already been detached, activity is null and the results are
            // dropped.
            activity?.runOnUiThread {
                // The view is checked as well, since the fragment may still be alive after its
                // view was destroyed.
                if (!ActivityLifecycleUtils.isFragmentAlive(this) || view == null) return@runOnUiThread
                // The list is replaced in place because the adapter keeps a reference to this
                // list.
                photos.clear()
                photos.addAll(found)
                photoGridAdapter?.notifyDataSetChanged()
            }
        }.start()
    }

    fun updatePreviewTvStatus(selectedNum: Int) {
        // With 0 selected the button is disabled and shows the plain label. With 2 it shows the
        // label with the count 2.
        previewTv?.isEnabled = selectedNum > 0
        previewTv?.text = if (selectedNum > 0) getString(R.string.__picker_preview_with_count, selectedNum) else getString(R.string.__picker_preview)
    }

    private fun openPreview(paths: List<String>, position: Int) {
        // Previews open only inside PhotoPickerActivity, which adds the pager fragment.
        val activity = activity as? PhotoPickerActivity ?: return
        // The live selection list is passed, so choices made in the preview show up in the grid.
        activity.addImagePagerFragment(ImagePagerFragment.newInstance(paths, position, photoGridAdapter!!.getSelectedPhotoPaths()))
    }

    private fun openCamera() {
        // If no file can be created, the camera is not opened.
        val file = AppUtil2.createImageFile() ?: return
        file.parentFile?.mkdirs()
        // The path is stored before launching so onActivityResult and onSaveInstanceState can find
        // it.
        cameraPath = file.absolutePath
        // The authority string has to match a FileProvider declared for this package, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".photopicker.provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The write grant lets the camera app save into the file behind this content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If no app handles image capture, nothing happens.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionsUtils 以请求码 1 申请相机权限
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = cameraPath
        // The path is only handled on a successful capture result while a pending path exists.
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || path == null) return
        // The new photo goes to position 0 to match the newest-first order.
        photos.add(0, PhotoItem(path))
        photoGridAdapter!!.notifyItemInserted(0)
        // 拍的照片直接选中：选头像时即进入裁剪，否则在上限内选中
        val selected = photoGridAdapter!!.getSelectedPhotoPaths()
        val pickerActivity = activity as? PhotoPickerActivity ?: return
        if (requireArguments().getBoolean("SELECT_AVATAR", false)) {
            // Avatar mode replaces the selection with the new photo and returns at once.
            selected.clear()
            selected.add(path)
            pickerActivity.backPhotoPath()
        } else if (photoGridAdapter!!.toggleSelection(path, requireArguments().getInt("count", 9))) {
            pickerActivity.updateTitleDoneItem()
            updatePreviewTvStatus(selected.size)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pending camera path is saved. Photos are queried again when the view is
        // recreated.
        outState.putString("camera_path", cameraPath)
    }

    companion object {
        private const val REQUEST_TAKE_PHOTO = 1
    }
}
