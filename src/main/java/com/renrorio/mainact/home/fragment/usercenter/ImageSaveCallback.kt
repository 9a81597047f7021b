package com.renrorio.mainact.home.fragment.usercenter

import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.ImageLoader
import com.renrorio.util.log.LogUtil

/**
 * The constructor's imagePath is passed on as imgUrl and becomes the preference key; the path of
 * the saved file arrives as the first argument of onSaveSuccess.
 */
internal class ImageSaveCallback(
    private val imagePath: String,
    private val presenter: UserCenterPresenter
) :
    ImageLoader.SaveCallback {
    private fun postImageToUi(imagePath: String, imgUrl: String, presenter: UserCenterPresenter) {
        val activity = EsunApplication.getInstance().currentActivity
        if (activity != null) {
            activity.runOnUiThread(Runnable { applyImagePath(imagePath, imgUrl, presenter) })
        }
    }

    private fun applyImagePath(imagePath: String, imgUrl: String, presenter: UserCenterPresenter) {
        val localUrl = "file://" + imagePath
        LogUtil.d(UserCenterPresenter::class.java.simpleName, "imagePath " + localUrl)
        SharePreferencesUtil.putString(
            imgUrl,
            localUrl,
            "picture_preferences"
        )
        SharePreferencesUtil.putString(
            "usercenter_last_bg",
            localUrl,
            "picture_preferences"
        )
        val activity = EsunApplication.getInstance().currentActivity
        activity!!.runOnUiThread { showTopBgOnUi(presenter, localUrl) }
    }

    private fun showTopBgOnUi(presenter: UserCenterPresenter, localUrl: String) {
        presenter.iUserCenterView.showTopBg(localUrl)
    }

    override fun onSaveSuccess(imagePath: String, abSolutePath: String, fileName: String) {
        val activity = EsunApplication.getInstance().currentActivity
        if (activity != null) {
            val path = imagePath
            val imgUrl = this.imagePath
            val p = presenter
            activity.runOnUiThread { postImageToUi(path, imgUrl, p) }
        }
    }

    /**
     * A failed save changes neither the preferences nor the view.
     */
    override fun onSaveFailure(failText: String) {
    }
}
