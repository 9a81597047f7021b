/*
 * Loads images into Fresco DraweeViews, fetches decoded bitmaps for callbacks, and downloads
 * images to files. loadUri and loadUrl build a controller that reuses the view's old one and route
 * its events through ImageListenerAdapter or BlurListenerAdapter; loadUrl also appends a size
 * suffix taken from the view to http image URLs. loadBlurredImage runs the pipeline fetch on the
 * IO scheduler and hands the data source to ImageSubscriber on the main thread, which subscribes
 * ImageRequestSubscriber to deliver the bitmap. saveImage blocks on a Glide download, so it must
 * be called off the main thread.
 */
package com.renrorio.image

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import com.renrorio.EsunApplication
import com.renrorio.imageloader.custom.MaxSizeResizeOptions
import com.renrorio.util.other.FileUtil
import com.bumptech.glide.Glide
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.DraweeView
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

object ImageLoader {
    /**
     * Compared without regard to case against the text from the last dot onward; only URLs with
     * these endings get a size suffix.
     */
    private val IMAGE_SUFFIXES = arrayOf(".png", ".jpg", ".jpeg", ".webp")

    @JvmOverloads
    fun loadUri(view: DraweeView<*>, uri: Uri?, listener: ImageLoadListener? = null, autoPlayGif: Boolean = false) {
        // A null uri leaves the view's current controller in place.
        if (uri == null) return

        val draweeListener: ControllerListener<Any> = ImageListenerAdapter(listener, view)
        try {
            val builder = Fresco.newDraweeControllerBuilder().setUri(uri)
            // Passing the old controller lets Fresco reuse it instead of building a fresh one on
            // each call.
            builder.setOldController(view.controller)
            builder.setAutoPlayAnimations(autoPlayGif)
            builder.setControllerListener(draweeListener)
            view.controller = builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmOverloads
    fun loadUrl(view: DraweeView<*>?, url: String?, listener: ImageLoadListener? = null, autoPlayGif: Boolean = false, blurRadius: Int = -1) {
        // A null view or a null or empty url returns before visibility is changed.
        if (view == null || TextUtils.isEmpty(url)) return

        view.visibility = View.VISIBLE
        // The default blurRadius of -1 means BlurListenerAdapter skips the animation wrap.
        val blurListener = BlurListenerAdapter(listener, view, blurRadius)
        var imageUrl = url!!

        // 在http图片地址后追加控件宽高参数
        fun checkThumb() {
            // The startsWith check also accepts https; the ?! marker check keeps a URL that
            // already has a suffix from getting a second one.
            if (!imageUrl.startsWith("http") || imageUrl.contains("?!")) return

            val index = imageUrl.lastIndexOf('.')
            if (index < 0) return

            // A query string defeats the match, e.g. a.jpg?x=1 yields the suffix .jpg?x=1 and is
            // left unchanged.
            val suffix = imageUrl.substring(index)
            if (IMAGE_SUFFIXES.none { it.equals(suffix, ignoreCase = true) }) return

            var width: Int
            var height: Int
            // Before layout the code falls back to layout params, where MATCH_PARENT and
            // WRAP_CONTENT are negative.
            if (ViewCompat.isLaidOut(view)) {
                width = view.width
                height = view.height
            } else {
                val lp = view.layoutParams ?: return

                width = lp.width
                height = lp.height
                // When both sides are non-positive no size is known, so the URL stays unchanged.
                if (width.coerceAtLeast(height) <= 0) return

                // A single unknown side becomes Int.MAX_VALUE, e.g. width 200 with WRAP_CONTENT
                // height gives ?!200-2147483647.webp.
                if (height <= 0) {
                    height = Int.MAX_VALUE
                }
                if (width <= 0) {
                    width = Int.MAX_VALUE
                }
            }

            imageUrl = "$imageUrl?!${width}-${height}.webp"
        }

        fun getRequest(): ImageRequest {
            checkThumb()

            return ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).apply {
                resizeOptions = MaxSizeResizeOptions()
            }.build()
        }

        val request = getRequest()

        try {
            val builder = Fresco.newDraweeControllerBuilder()
            builder.imageRequest = request
            builder.setOldController(view.controller)
            builder.setControllerListener(blurListener)
            builder.setAutoPlayAnimations(autoPlayGif)
            view.controller = builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun displayImage(draweeView: DraweeView<*>, url: String?, isGif: Boolean) {
        // Shortcut with no listener and no blur; isGif only controls auto-play.
        loadUrl(draweeView, url, null, isGif)

    }

    @JvmOverloads
    fun loadBlurredImage(context: Context, url: String?, listener: ImageLoadListener?, blurRadius: Int = 4) {
        // A null or empty url returns without calling the listener.
        if (TextUtils.isEmpty(url)) return

        val subscriber = ImageSubscriber(listener)
        // Both the just and the flatMap request run on the IO scheduler; only the subscriber
        // callbacks run on the main thread.
        Observable.just<String>(url)
                .flatMap { createImageObservable(blurRadius, context, it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
    }

    /**
     * A blurRadius of 0 or less fetches the image unblurred; a positive value adds an
     * IterativeBoxBlurPostProcessor with that radius.
     */
    private fun createImageObservable(blurRadius: Int, context: Context, imageUrlStr: String): ObservableSource<Any> {

        val imageRequest: ImageRequest
        if (blurRadius > 0) {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrlStr)).apply {
                postprocessor = IterativeBoxBlurPostProcessor(blurRadius)
            }.build()

        } else {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrlStr)).build()
        }

        // Emits the DataSource itself rather than the image; the bitmap arrives later through the
        // subscriber that ImageSubscriber attaches.
        return Observable.just<Any>(
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.FULL_FETCH, null, null))
    }

    @JvmStatic
    fun saveImage(url: String, listener: SaveCallback?) {
        downloadAndSaveImage(url, listener)
    }

    private fun downloadAndSaveImage(url: String, listener: SaveCallback?) {
        try {
            // get() blocks until Glide has fetched the file, passing 10000 by 10000 as the
            // requested size.
            val imgFile = Glide.with(EsunApplication.getContext()).downloadOnly().load(url).submit(10000, 10000).get()
            val result = FileUtil.createJpgFile(url)

            var file = result
            // A jpg target is requested first; URLs ending in .gif, compared case-sensitively,
            // switch to a gif file instead.
            if (url.endsWith(".gif")) file = FileUtil.createGifFile(url)
            if (file == null) {
                listener?.onSaveFailure("存储不可用，无法保存图片")
                return
            }
            try {
                // copyTo is called without overwrite, so it throws if the target already exists,
                // and that case reports the save failure.
                imgFile.copyTo(file)
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onSaveFailure("保存失败")
                return
            }

            listener?.onSaveSuccess(file.path, file.absolutePath, file.name)
        } catch (t: Exception) {
            listener?.onSaveFailure("下载失败")
        }
    }

    /**
     * In onSaveSuccess the parameter named url receives the saved file's path, not the source URL.
     */
    interface SaveCallback {
        fun onSaveSuccess(url: String, path: String, name: String)
        fun onSaveFailure(message: String)
    }

    interface ImageScaleInfo {
        fun getScale(): Float
        fun getMaxScale(): Float
        fun isLengthBig(): Boolean?
        fun isLengthTop0(): Boolean
    }

    /**
     * Wraps an animation backend and reports radius as its loop count.
     */
    class BlurRequestHolder(reference: AnimationBackend?, private val radius: Int) : AnimationBackendDelegate<AnimationBackend>(reference) {
        /**
         * BlurListenerAdapter wraps a backend only when the radius is positive, so this returns at
         * least 1.
         */
        override fun getLoopCount(): Int {
            return radius
        }
    }

    class ImageSubscriber(private val listener: ImageLoadListener?) : DisposableObserver<Any>() {

        /**
         * Each emission is the DataSource made by createImageObservable; the cast holds only for
         * those values.
         */
        override fun onNext(dataSource: Any) {
            @Suppress("UNCHECKED_CAST")
            val source = dataSource as DataSource<CloseableReference<CloseableImage>>
            // Bitmap results are delivered to ImageRequestSubscriber on the calling thread.
            source.subscribe(ImageRequestSubscriber(listener), CallerThreadExecutor.getInstance())
        }

        override fun onError(e: Throwable) {
            // Errors in the Rx chain reach the listener with no view and an empty id.
            listener?.onFail(null, "", e)
        }

        override fun onComplete() {

        }
    }
}
