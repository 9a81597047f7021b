/*
 * Runs the auto-login on a background thread while a loading dialog covers the screen, then tells
 * the starting BaseWebViewActivity that login finished. onPreExecute shows the dialog,
 * doInBackground runs the login, and onPostExecute notifies the activity and dismisses the dialog.
 * The context is held weakly, and each step skips its UI work once the context is gone.
 */
package com.renrorio.mainact.webactive.task

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.webactive.basic.BaseWebViewActivity
import com.renrorio.util.other.DialogUtil
import java.lang.ref.WeakReference

class AutoLoginTask(context: Context) : AsyncTask<Void, Void, Void>() {

    /**
     * A weak reference means a task that outlives its screen does not keep that screen alive.
     */
    private val contextRef: WeakReference<Context>
    private var loadingDialog: Dialog? = null

    init {
        contextRef = WeakReference(context)
    }

    override fun doInBackground(vararg params: Void): Void? {
        AutoLoginUtil.getInstanceLazy().autoLogin()
        return null
    }

    override fun onPostExecute(result: Void?) {
        val context = contextRef.get()
        val dialog = loadingDialog
        // Only a BaseWebViewActivity is notified; for other contexts the dialog is just dismissed.
        if (context != null && context is BaseWebViewActivity) {
            context.autoLoginSuccess()
        }
        // Dismiss failures are swallowed; autoLoginSuccess has already run by this point.
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    override fun onPreExecute() {
        val context = contextRef.get()
        if (context != null) {
            val dialog = DialogUtil.createLoadingDialog(context, null)
            loadingDialog = dialog
            if (dialog != null) dialog!!.show()
            // The dialog can still be cancelled with back, but not by touching outside it.
            if (dialog != null) dialog!!.setCanceledOnTouchOutside(false)
            if (dialog != null) {
                // A cancelled AsyncTask does not get onPostExecute, so this listener calls
                // autoLoginSuccess itself to let the activity continue.
                dialog!!.setOnCancelListener { di ->
                    this@AutoLoginTask.cancel(true)
                    val context1 = contextRef.get()
                    if (context1 != null && context1 is BaseWebViewActivity) {
                        context1.autoLoginSuccess()
                    }
                }
            }
        }
    }

}
