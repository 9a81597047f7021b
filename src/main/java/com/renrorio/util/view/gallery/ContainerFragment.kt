/*
 * Shows one gallery image in a zoomable Drawee view inside a drag-to-dismiss layout, and handles
 * tap, drag and long-press saving for it. onCreateView reads the photo string and position from
 * the arguments built by newInstance, starts a loading animation and loads the image. The load
 * listener hides the loader and sets the zoom limits from the image size. Dragging fades the black
 * background and, past a set distance, finishes the activity with its transition. A long press can
 * save the image, first asking for storage permission if needed, and the SaveCallback methods
 * report the result on the UI thread.
 */
package com.renrorio.util.view.gallery

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.renrorio.basic.BaseFragment
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.imageloader.custom.FitBigImageZoombleDraweeView
import com.renrorio.imageloader.zoomble.MaxScaleController
import com.renrorio.imageloader.zoomble.TapGestureListener
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.ActivityHookInterface
import com.renrorio.util.view.DragToDismissLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import java.io.FileNotFoundException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import org.jetbrains.anko.alert

/**
 * Also serves as the ImageScaleInfo that the drag layout queries, through setCheckInterface at the
 * end of onCreateView.
 */
class ContainerFragment : BaseFragment(), ImageLoader.SaveCallback, ImageLoader.ImageScaleInfo {
	private lateinit var mPhotoView: FitBigImageZoombleDraweeView
	private var mPosition: Int = 0
	private var mPhoto: String? = null
	var loadingAnimation: AnimationDrawable? = null
	lateinit var mLoadingView: SimpleDraweeView
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.gallery_container_fragment, container, false)
		val backgroundDrawable = ColorDrawable(ContextCompat.getColor(inflater.context, R.color.black))
		view.findViewById<View>(R.id.background).setBackgroundDrawable(backgroundDrawable)

		mDragToDismissLayout = view.findViewById(R.id.drag_to_dismiss)
		mPhotoView = view.findViewById(R.id.photoview)
		mLoadingView = view.findViewById(R.id.loading_gif)
		val bundle = requireArguments()
		mPosition = bundle.getInt("position", 0)
		val photoBean = bundle.getString("photoBean")
		mPhoto = photoBean

		(mLoadingView).setBackgroundResource(R.drawable.loading_image)
		// The cast only holds if R.drawable.loading_image inflates to an AnimationDrawable;
		// otherwise it throws here.
		loadingAnimation = mLoadingView.background as AnimationDrawable
		mLoadingView.visibility = View.VISIBLE
		// GIFs load at once. Other images load inside post, so that onMaxScaleWidth reads the drag
		// layout's real width and height instead of zeros from before layout.
		if (photoBean?.endsWith(".gif") == true) {
			ImageLoader.loadUrl(mPhotoView, photoBean, object : ImageLoadListener() {
				override fun onSuccess(draweeView: DraweeView<*>?, bitmap: Bitmap?) {
					super.onSuccess(draweeView, bitmap)
					loadingAnimation?.stop()
					mLoadingView.visibility = View.GONE
				}

				override fun onFail(draweeView: DraweeView<*>?, s: String?, e: Throwable?) {
					super.onFail(draweeView, s, e)
					loadingAnimation?.stop()
					mLoadingView.visibility = View.GONE
				}

				override fun onMaxScaleWidth(info: ImageInfo?) {
					info?.apply {
						// Reads the display metrics, so mRealHeight below holds the display width
						// in pixels. For example, 1080 / 300 gives a maximum scale of 3.6.
						val displayMetrics = DisplayMetrics().also { activity?.windowManager?.defaultDisplay?.getMetrics(it) }
						val mRealHeight = displayMetrics.widthPixels
						this@ContainerFragment.setMaxScale(mRealHeight / width.toFloat())
					}
				}
			}, true)
		} else {
			mDragToDismissLayout.post {
				ImageLoader.loadUrl(mPhotoView, photoBean, object : ImageLoadListener() {
					override fun onSuccess(draweeView: DraweeView<*>?, bitmap: Bitmap?) {
						super.onSuccess(draweeView, bitmap)
						loadingAnimation?.stop()
						mLoadingView.visibility = View.GONE
					}

					override fun onFail(draweeView: DraweeView<*>?, s: String?, e: Throwable?) {
						super.onFail(draweeView, s, e)
						loadingAnimation?.stop()
						mLoadingView.visibility = View.GONE
					}

					override fun onMaxScaleWidth(info: ImageInfo?) {
						info?.apply {
							// This is the layout's height-to-width ratio, for example 1920 / 1080
							// ≈ 1.78.
							val mRealHeight = mDragToDismissLayout.height / mDragToDismissLayout.width.toFloat()

							val scaleWidth = mDragToDismissLayout.width / width.toFloat()
							this@ContainerFragment.setMaxScale(scaleWidth)
							val heightWidth = height / width.toFloat()
							if (mPhotoView.isLengthBig() == null) {//可能曾经已经记录过 不需要重新设置
								// Example: an image of 540×2000 in a 1080×1920 layout has
								// heightWidth ≈ 3.7 > 1.78 and scaleWidth = 2 ≥ 1. It is marked
								// long, drawn CENTER_INSIDE and given a normal scale of 2, so it
								// opens filling the width.
								mPhotoView.setLengthBig((heightWidth > mRealHeight && scaleWidth >= 1).also {
									if (it) {
										(mPhotoView.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
										mPhotoView.setNormalScale(scaleWidth)
									}
								})
							}
						}
					}

				}, true)
			}
		}

		val photoView = this.mPhotoView
		// Keeps the pivot at the view's centre after every layout. ushr 1 halves the non-negative
		// size.
		photoView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
			photoView.pivotX = (photoView.width ushr 1).toFloat()
			photoView.pivotY = (photoView.height ushr 1).toFloat()
		}
		photoView.setTapListener(object : TapGestureListener(photoView) {
			override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
				// A single tap closes the gallery. Above API 21 the photo view is added to the
				// return transition targets, and it is then hidden.
				val activity = this@ContainerFragment.activity ?: return false
				if (Build.VERSION.SDK_INT > 21) {
					activity.window?.sharedElementReturnTransition?.addTarget(mPhotoView)
				}
				ActivityCompat.finishAfterTransition(activity)
				mPhotoView.visibility = View.INVISIBLE
				return true
			}

			override fun onLongPress(e: MotionEvent) {
				photoView.context!!.alert {
					this.items(listOf("保存图片", "取消")) { dialog, position ->
						if (position == 0) {
							// require throws IllegalArgumentException if the host activity is
							// null.
							require(mActivity != null)
							// From API 23 ContextCompat is used. Below that, PermissionChecker
							// reports the permission state.
							val permission = if (Build.VERSION.SDK_INT >= 23)
								ContextCompat.checkSelfPermission(mActivity!!, WRITE_EXTERNAL_STORAGE) else
								PermissionChecker.checkSelfPermission(mActivity!!, WRITE_EXTERNAL_STORAGE)
							if (permission != PackageManager.PERMISSION_GRANTED) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									// When the permission has not been asked yet in this process
									// or a rationale may be shown, the system dialog can still
									// be raised; otherwise the user is sent to the app settings
									// screen instead.
									if (!storagePermissionRequested || mActivity!!.shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
										// The flag lives in the companion object, so it is shared
										// by every instance for the life of the process.
										storagePermissionRequested = true
										// The hook's body saves the photo. When it runs is decided
										// by GalleryAnimationActivity, and the hook is registered
										// only when the host is of that type.
										if (mActivity is GalleryAnimationActivity) {
											(mActivity as GalleryAnimationActivity).addHook(object : ActivityHookInterface {
												override fun hook() {
													LogUtil.d(ContainerFragment::class.java.simpleName, "请求权限成功")
													mPhoto?.let { Thread { ImageLoader.saveImage(it, this@ContainerFragment) }.start() }
												}
											})
										}
										ActivityCompat.requestPermissions(mActivity!!,
												arrayOf(WRITE_EXTERNAL_STORAGE),
												8001)
									} else {
										// Shown once the system dialog can no longer be raised.
										// The right button leads to the settings screen.
										DialogUtil.buildDoubleBtnDialog(mActivity!!, "", "需要先开启存储权限", "取消", "去开启",
												object : DialogUtil.DoubleBtnListener {
													override fun leftBtnOnClickListener() {

													}

													override fun rightBtnOnclickListener() {
														// Opens this app's details page in system settings,
														// using a package: URI.
														val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
														intent.data = Uri.parse("package:" + mActivity?.packageName)
														startActivity(intent)
													}

												})?.show()
									}
								}
							} else {
								// Saving runs on a new thread. The callbacks below therefore
								// switch to the UI thread before showing toasts.
								mPhoto?.let { Thread { ImageLoader.saveImage(it, this@ContainerFragment) }.start() }
							}
						}
						dialog.dismiss()
					}
				}.show()
			}
		})
		fun getDistance(x: Float, y: Float) = sqrt(x.pow(2) + y.pow(2))
		val maxDismissDistanceThreshold = 100.dp2Px
		val maxDragAlphaThreshold = 200.dp2Px
		// A release closer than 100dp to the start returns true, so the layout resets. Farther
		// releases finish the activity and return false. For example, a drag of (60dp, 80dp) is
		// exactly 100dp, which is not less, so the activity closes.
		mDragToDismissLayout.setShouldResetListener { x, y ->
			if (getDistance(x.toFloat(), y.toFloat()) < maxDismissDistanceThreshold) {
				true
			} else {
				activity?.apply { ActivityCompat.finishAfterTransition(this) }
				false
			}
		}
		mDragToDismissLayout.setScrollingCallBack { x, y ->
			val scale = min(1f, max(0f, getDistance(x.toFloat(), y.toFloat()) / maxDragAlphaThreshold))
			backgroundDrawable.alpha = ((1 - scale) * 255).toInt()
			backgroundDrawable.invalidateSelf()
		}
		mDragToDismissLayout.setCheckInterface(this)
		return view
	}

	override fun onResume() {
		super.onResume()
		// Re-applies the long-image state that was already recorded, if any, when the page comes
		// back.
		if (mPhotoView.isLengthBig() == true) {
			mPhotoView.setLengthBig(true)
		}
	}

	fun setMaxScale(maxScale: Float) {
		val zoomableController = (mPhotoView.zoomableController as? MaxScaleController)
		// Values of 2 or less are ignored, as are controllers that are not a MaxScaleController.
		if (maxScale > 2 && zoomableController != null)
			zoomableController.maxScale = maxScale
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Uses the same keys as newInstance, so the photo and position survive recreation.
		outState.putString("photoBean", mPhoto)
		outState.putInt("position", mPosition)
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		if (savedInstanceState != null) {
			mPhoto = savedInstanceState.getString("photoBean")
			mPosition = savedInstanceState.getInt("position")
		}
	}

	lateinit var mDragToDismissLayout: DragToDismissLayout
	fun getShareElements(): View {
		return mPhotoView
	}

	override fun onSaveSuccess(imagePath: String, abSolutePath: String, fileName: String) {
		activity?.apply {
			runOnUiThread {
				try {
					// Adds the saved file to the system image store. A FileNotFoundException is
					// swallowed, and the toast is shown either way.
					MediaStore.Images.Media.insertImage(context?.contentResolver, abSolutePath, fileName, null)
				} catch (e: FileNotFoundException) {
				}
				ToastUtil.showToast("图片已保存在${imagePath}下")
			}
		}
	}

	override fun onSaveFailure(failText: String) {
		activity?.apply {
			runOnUiThread {
				ToastUtil.showToast(failText)
			}
		}
	}

	companion object {
		private var storagePermissionRequested = false

		/**
		 * Packs the photo string and position into the arguments that onCreateView requires.
		 */
		fun newInstance(photoBean: String, position: Int): ContainerFragment {
			return ContainerFragment().also {
				val bundle = Bundle()
				bundle.putString("photoBean", photoBean)
				bundle.putInt("position", position)
				it.arguments = bundle
			}
		}
	}

	override fun isLengthBig(): Boolean? = mPhotoView.isLengthBig()
	/**
	 * The !! throws if the photo view has no zoomable controller.
	 */
	override fun getScale(): Float = mPhotoView.zoomableController!!.scale
	override fun isLengthTop0(): Boolean = mPhotoView.isLengthTop0()
	/**
	 * Throws if the controller is missing or is not a MaxScaleController.
	 */
	override fun getMaxScale(): Float = (mPhotoView.zoomableController as? MaxScaleController)!!.maxScale

	override fun onStart() {
		super.onStart()
		// Restarts the animation only while the loader is still visible. The loader is hidden once
		// the load succeeds or fails.
		if (mLoadingView.visibility == View.VISIBLE)
			loadingAnimation?.start()
	}
}
