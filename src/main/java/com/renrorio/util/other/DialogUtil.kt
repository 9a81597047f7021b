/*
 * Builds Android dialogs (one- and two-button confirms, list, loading, tag, gender picker, URL
 * entry, promotional prompt and app upgrade) and either returns them or shows them directly. Most
 * builders inflate a layout into a Dialog styled with R.style.dialog_style, fill in the texts, and
 * size the window as a fraction of the screen width. Most click handlers dismiss the dialog before
 * calling the caller's listener, so the listener runs with the dialog already closing. The prompt
 * and upgrade paths share state in the "client_preferences" store: per-version show times, seen
 * prompt ids and cached download locations. They use that state to throttle each dialog to once
 * per EXPIRE_TIME or to once ever.
 */
package com.renrorio.util.other

import androidx.core.content.PermissionChecker
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.mainact.personnal.optionmodule.model.response.CheckUpdateResponseBean
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.EsunDownloadView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.view.DraweeView
import com.renrorio.image.ImageLoadListener
import com.tendcloud.tenddata.TCAgent
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays

/**
 * Dialog 弹框工厂类
 */
class DialogUtil {
    /**
     * 供调试菜单的手机信息弹窗使用的点击转发
     */
    object DialogFactory {
        /**
         * Forwards to the private click handlers below, so debug-menu code outside the companion
         * can bind these clicks. Each copy action puts one device value on the clipboard and shows
         * a toast; the last one only dismisses the given dialog.
         */
        fun forwardCopyImei(view: View) = onCopyImeiClick(view)
        fun forwardCopyMac(view: View) = onCopyMacClick(view)
        fun forwardCopyPushId(view: View) = onCopyPushIdClick(view)
        fun forwardDismissDialog(dialog: Dialog, view: View) = onDialogDismissClick(dialog, view)
    }

    companion object {

        /**
         * One day in milliseconds: 1*24*60*60*1000 = 86,400,000, which fits in Int before the
         * toLong conversion. It is the throttle window both for upgrade dialogs and for "m2"
         * prompts.
         */
        private const val EXPIRE_TIME = (1 * 24 * 60 * 60 * 1000).toLong()
        /**
         * Appended to a version code to form its preference key, e.g. "305" becomes
         * "305_last_show_time". recordShowTime writes this key and shouldShowUpgrade reads it.
         */
        private const val SUB_FIX = "_last_show_time"

        @JvmStatic
        fun createTagDialog(context: Context?, data: Int?,
                            text: String?, listener: DialogUtil.SingleBtnListener?): Dialog? {
            // Only the context and listener reach buildTagDialog, so the result is null exactly
            // when context is null; the dialog is returned unshown.
            return DialogUtil.buildTagDialog(context, listener)
        }

        /**
         * create select dialog
         */
        @JvmStatic
        fun createButtomPopDialog(activity: Activity,
                                  listener: DialogUtil.SelectListener?, male: String?, female: String?, other: String?) {
            // Delegates to createSelectDialog, which shows the dialog itself, so nothing is
            // returned.
            createSelectDialog(activity, listener, male, female, other)
        }

        /**
         * create double button dialog
         */
        @JvmStatic
        fun createDoubleBtnDialog(context: Context?, title: String?,
                                  message: String?, leftText: String?,
                                  rightText: String?, listener: DialogUtil.DoubleBtnListener?): Dialog? {
            return buildDoubleBtnDialog(context, title, message, leftText, rightText, listener)
        }

        /**
         * 创建正在加载dialog
         */
        @JvmStatic
        fun createLoadingDialog(context: Context?, msg: String?): Dialog? {
            // Returns the loading dialog unshown, or null when context is null; the caller
            // controls show and dismiss.
            return buildLoadingDialog(context)
        }

        /**
         * create single button dialog
         */
        @JvmStatic
        fun createSingleBtnDialog(context: Context?, title: String?,
                                  message: String?, btnText: String?, listener: DialogUtil.SingleBtnListener?): Dialog? {
            // Returns null for a null context; otherwise the caller must call show().
            return buildSingleBtnDialog(context, title, message, btnText, listener)
        }

        /**
         * create list dialog using adapter
         */
        @JvmStatic
        fun createListDialog(context: Context, title: String?, adapter: BaseAdapter,
                             listener: DialogUtil.ListItemListener?): Dialog {
            // Unlike the other builders this one takes a non-null Context, and the width step
            // below casts it to Activity.
            val inflater = LayoutInflater.from(context)
            val listDialog = Dialog(context, R.style.dialog_style)
            // Inflated with a null parent, so the root layout's own layout params are dropped and
            // the dialog window decides the size.
            val view = inflater?.inflate(R.layout.dialog_list_view, null)
            listDialog.setContentView(view)
            val listView = listDialog.findViewById<ListView>(R.id.dialog_list_lv)
            val titleTv = listDialog.findViewById<TextView>(R.id.dialog_list_title_tv)
            // An empty or null title hides the title row rather than showing a blank bar.
            if (TextUtils.isEmpty(title)) {
                titleTv.visibility = View.GONE
            } else {
                titleTv.text = title
            }
            listView.adapter = adapter
            // A tap closes the dialog first and then reports only the adapter position to the
            // listener.
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, id -> onListItemClick(listDialog, listener, parent, itemView, position, id) }

            val dialogWindow = listDialog.window
            var lp: WindowManager.LayoutParams? = null
            if (dialogWindow != null) {
                lp = dialogWindow.attributes
            }
            // The context is cast to Activity to reach its window manager, so a non-Activity
            // context fails this cast.
            val display = (context as Activity?)?.windowManager?.defaultDisplay //获取宽度
            if (lp != null) {
                //设置宽度为屏幕的0.85
                lp.width = (display?.width?.times(0.85))?.toInt() ?: 0
            }
            dialogWindow?.attributes = lp
            return listDialog
        }


        /**
         * 复制到输入框
         */
        fun copyTextTo(editText: EditText, text: TextView, view: View) {
            // Copies the text shown in the clipboard preview into the input field;
            // createEditDialog binds it to that preview's click.
            editText.setText(text.text.toString())
        }

        /**
         * Dismisses before running the callback, so the callback sees the dialog already closing.
         */
        private fun onRefuseClick(permissionDialog: Dialog, refuse: () -> Unit, view: View) {
            permissionDialog.dismiss()
            refuse?.invoke()
        }

        private fun onAcceptClick(permissionDialog: Dialog, accept: () -> Unit, view: View) {
            permissionDialog.dismiss()
            accept?.invoke()
        }

        /**
         * Stores the current time under version + SUB_FIX, which makes shouldShowUpgrade return
         * false for that version during the next 86,400,000 ms.
         */
        private fun recordShowTime(version: String) {
            SharePreferencesUtil.putLong(version + SUB_FIX, System.currentTimeMillis(), "client_preferences")
        }

        /**
         * Sets the window width to the truncated fraction of the screen width in pixels, e.g. 1080
         * * 0.72 = 777.6 gives 777 px. It does nothing when the dialog has no window.
         */
        private fun setDialogWidth(context: Context, dialog: Dialog, percent: Float) {
            dialog.window?.let {
                val lp = it.attributes
                lp.width = (context.resources.displayMetrics.widthPixels * percent).toInt()
                it.attributes = lp
            }
        }

        /**
         * Closes the edit dialog and reports the left (cancel) button; the typed text is not
         * passed on.
         */
        private fun onEditCancelClick(dynamicEditDialog: Dialog, listener: DialogUtil.EditConfirmListener?, view: View) {
            dynamicEditDialog.dismiss()
            listener?.leftBtnOnClickListener()
        }

        /**
         * Builds an upgrade dialog marked as not yet downloaded, which can be cancelled only when
         * the upgrade is not forced. It is shown only while the activity is alive. The dismiss
         * listener is attached after show() and records the show time for versionCode, so the
         * dialog is throttled for a day once it closes.
         */
        private fun showUpgradeDialog(bean: AppInfoBean, activity: Activity?,
                                      isForceUpgrade: Boolean, versionCode: String) {

            val desc = bean.newVersionDesc
            val downloadUrl = bean.newVersionDownloadUrl
            val md5 = bean.apk_md5
            val versionNum = bean.newVersionNum
            val dialog = createUpgradeDialog(activity, downloadUrl, desc, !isForceUpgrade, md5, false, versionNum)

            if (activity != null && !activity.isFinishing) {
                dialog?.show()
                dialog?.setOnDismissListener { dialogInterface -> onForceUpgradeDismiss(isForceUpgrade, versionCode, dialogInterface) }
            }
        }

        /**
         * Reads the field's text at click time and passes it to onConfirm after dismissing.
         */
        private fun onEditConfirmClick(dynamicEditDialog: Dialog, listener: DialogUtil.EditConfirmListener?, text: EditText, view: View) {
            dynamicEditDialog.dismiss()
            listener?.onConfirm(text.text.toString())
        }

        /**
         * Dismiss hook for showUpgradeDialog: logs the force flag, then records the show time
         * whatever the flag, so forced and optional upgrades are both throttled after closing.
         */
        private fun onForceUpgradeDismiss(isForceUpgrade: Boolean, versionCode: String, dialogInterface: DialogInterface) {
            LogUtil.d(DialogUtil::class.java.simpleName, "isForceUpgrade  true = $isForceUpgrade")
            recordShowTime(versionCode)
        }

        /**
         * Dismisses first, then notifies the single-button listener.
         */
        private fun onSingleBtnClick(dynamicDialog: Dialog, listener: DialogUtil.SingleBtnListener?, view: View) {
            dynamicDialog.dismiss()
            listener?.onClick()
        }

        /**
         * Dismiss hook for the install dialog in checkUpgrade; like onForceUpgradeDismiss, it
         * records the show time for the version code.
         */
        private fun onUpgradeDismiss(isForceUpgrade: Boolean, versionCode: String, dialogInterface: DialogInterface) {
            LogUtil.d(DialogUtil::class.java.simpleName, " isForceUpgrade  false = $isForceUpgrade")
            recordShowTime(versionCode)
        }

        /**
         * The gender handlers call the listener before dismissing, the reverse of the
         * confirm-button handlers.
         */
        private fun onMaleClick(listener: DialogUtil.SelectListener?, selectDialog: Dialog, view: View) {
            listener?.onMaleSelected()
            selectDialog.dismiss()
        }

        /**
         * Handler for the prompt's close icon; because the prompt dialog is not cancelable, this
         * and the image tap are its only ways to close.
         */
        private fun dismissPromptDialog(promptDialog: Dialog, view: View) {
            promptDialog.dismiss()
        }

        private fun onFemaleClick(listener: DialogUtil.SelectListener?, selectDialog: Dialog, view: View) {
            listener?.onFemaleSelected()
            selectDialog.dismiss()
        }

        /**
         * Builds an event attribute map holding the prompt URL under "rabbit" and logs a click
         * event with the prompt id, but only when the analytics agent is initialized. It then
         * opens the protocol parsed from the prompt URL in the given activity and finally
         * dismisses the prompt.
         */
        private fun onPromptClick(info: AppInfoBean.PromptInfo, activity: Activity, promptDialog: Dialog, view: View) {
            val attr = HashMap<String, Any?>()
            attr["rabbit"] = info.url
            val id = info.id
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(EsunApplication.getContext(), "home_floatdialog_click", id, attr)
            }
            RabbitLauncher.openProtocol(activity, UrlParseUtil.parseRabbitPTInfo(info.url))
            promptDialog.dismiss()
        }

        private fun onOtherClick(listener: DialogUtil.SelectListener?, selectDialog: Dialog, view: View) {
            listener?.onOtherSelected()
            selectDialog.dismiss()
        }

        /**
         * The parent, view and row id from the adapter callback are ignored; only position is
         * forwarded.
         */
        private fun onListItemClick(listDialog: Dialog, listener: DialogUtil.ListItemListener?,
                                    parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            listDialog.dismiss()
            listener?.onItemSelected(position)
        }

        /**
         * Copies the device IMEI to the clipboard and confirms it with a toast; the next two
         * handlers do the same for the MAC address and the push id.
         */
        private fun onCopyImeiClick(view: View) {
            AppUtil2.copyToClipboard(DeviceInfoUtil.getImei())
            ToastUtil.showToast("IMEI已复制到粘贴板")
        }

        private fun onCopyMacClick(view: View) {
            AppUtil2.copyToClipboard(DeviceInfoUtil.getMacAddress())
            ToastUtil.showToast("MAC已复制到粘贴板")
        }

        private fun onCopyPushIdClick(view: View) {
            AppUtil2.copyToClipboard(AppUtil2.getPushImei())
            ToastUtil.showToast("PUSH_ID已复制到粘贴板")
        }

        private fun onDialogDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Shows a promotional image dialog only if the activity is alive and a prompt exists. An
         * "m1" prompt is shown once per id ever; an "m2" prompt is shown at most once per
         * EXPIRE_TIME; any other type is never shown. The seen record is written before the image
         * loads, so a prompt counts as shown even if its image never arrives.
         */
        @JvmStatic
        fun showPromptDialog(activity: Activity, bean: AppInfoBean, show: Boolean) {
            if (activity.isFinishing) {
                return
            }

            if (bean.promptInfo == null) { //没有广告
                return
            }
            // Safe to assert non-null here because the null case returned just above.
            val promptInfo = bean.promptInfo!!

            if ("m1" == promptInfo.type) {   //M1广告
                val id = promptInfo.id
                val m2IdCache = SharePreferencesUtil.getString("prompt_ads_id", "client_preferences")
                var isShow = false
                if (!TextUtils.isEmpty(m2IdCache)) {
                    // The stored value is a "#"-joined list of prompt ids already shown, e.g.
                    // "a#b" splits into [a, b] and id "b" makes isShow true.
                    val idArray = m2IdCache!!.split("#".toRegex()).toTypedArray()
                    if (idArray.size > 0) {
                        isShow = Arrays.asList(*idArray).contains(id)
                    }
                }

                if (isShow) { //已经显示过 则不再重复显示
                    return
                }
                // Appends the new id, e.g. "a#b" with id "c" becomes "a#b#c"; with nothing stored
                // yet it becomes just "c".
                SharePreferencesUtil.putString("prompt_ads_id", if (TextUtils.isEmpty(m2IdCache)) id else "$m2IdCache#$id", "client_preferences")
            } else if ("m2" == promptInfo.type) {
                var type = promptInfo.type
                var id = promptInfo.id
                // The key is type + id + "_last_show_time", e.g. type "m2" and id "7" give
                // "m27_last_show_time". The default of 0 makes the first check pass.
                val lastShow = SharePreferencesUtil.getLong(type + id + "_last_show_time", 0, "client_preferences")
                // Example: shown 10 hours ago gives 36,000,000 ms, which is at most 86,400,000, so
                // the method returns; 25 hours ago gives 90,000,000 and the prompt proceeds.
                if (System.currentTimeMillis() - lastShow <= EXPIRE_TIME) { //M2
                    //一天之内已显示过 则不再重复显示
                    return
                }
                SharePreferencesUtil.putLong(type + id + "_last_show_time", System.currentTimeMillis(), "client_preferences")
            } else {
                return
            }


            val dialog = Dialog(activity, R.style.dialog_style)
            val inflater = LayoutInflater.from(activity)
            val view = inflater?.inflate(R.layout.dialog_prompt_ads_view, null)
            val imageView = view?.findViewById<AppCompatImageView>(R.id.dialog_prompt_iv)
            val closeIv = view?.findViewById<View>(R.id.dialog_close)

            dialog.setContentView(view)
            closeIv?.setOnClickListener { view -> dismissPromptDialog(dialog, view) }
            imageView?.setOnClickListener { view -> onPromptClick(promptInfo, activity, dialog, view) }

            val url = promptInfo.img
            // When the blurred image arrives, it is set on the view and show() is called again if
            // show is true and the activity is still alive.
            ImageLoader.loadBlurredImage(activity, url, object : ImageLoadListener() {
                override fun onSuccess(draweeView: DraweeView<*>?, loadedImage: Bitmap?) {
                    imageView?.setImageBitmap(loadedImage)
                    if (activity != null && !activity.isFinishing) {
                        if (show) {
                            dialog.show()
                        }
                    }
                }
            }, -1)

            // Non-cancelable, so neither back nor an outside touch closes it; only the close icon
            // or an image tap does.
            setDialogWidth(activity, dialog, 0.72f)
            dialog.setCancelable(false)
            // With show true the dialog appears at once, before the image finishes loading; with
            // show false it is built and its seen record written, but it is never shown here.
            if (show) {
                dialog.show()
            }
        }


        /**
         * Returns null for a null context; otherwise returns an unshown dialog at 85% of the
         * screen width. Each button dismisses the dialog, then calls its own listener method.
         */
        @JvmStatic
        fun buildDoubleBtnDialog(context: Context?, title: String?,
                                 message: String?, leftText: String?, rightText: String?,
                                 listener: DialogUtil.DoubleBtnListener?): Dialog? {
            if (context == null) {
                return null
            }

            val inflater = LayoutInflater.from(context)
            val doubleBtnDialog = Dialog(context, R.style.dialog_style)
            val view = inflater?.inflate(R.layout.dialog_double_btn_view, null)
            doubleBtnDialog.setContentView(view)

            val titleTv = doubleBtnDialog.findViewById<TextView>(R.id.dialog_title_tv)
            val messageTv = doubleBtnDialog.findViewById<TextView>(R.id.dialog_msg_tv)
            val leftBtn = doubleBtnDialog.findViewById<Button>(R.id.dialog_left_btn)
            val rightBtn = doubleBtnDialog.findViewById<Button>(R.id.dialog_right_btn)

            // A null or empty title becomes "" and the row is hidden just below; the message and
            // button texts get the same null-to-"" treatment.
            titleTv.text = if (TextUtils.isEmpty(title)) {
                ""
            } else {
                title
            }

            titleTv.visibility = if (TextUtils.isEmpty(title)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            messageTv.text = if (TextUtils.isEmpty(message)) {
                ""
            } else {
                message
            }

            leftBtn.text = if (TextUtils.isEmpty(leftText)) {
                ""
            } else {
                leftText
            }

            rightBtn.text = if (TextUtils.isEmpty(rightText)) {
                ""
            } else {
                rightText
            }


            leftBtn.setOnClickListener { view -> onDoubleLeftClick(doubleBtnDialog, listener, view) }
            rightBtn.setOnClickListener { view -> onDoubleRightClick(doubleBtnDialog, listener, view) }

            setDialogWidth(context, doubleBtnDialog, 0.85f)

            return doubleBtnDialog
        }

        /**
         * Left button: dismiss, then leftBtnOnClickListener.
         */
        private fun onDoubleLeftClick(confirmDialog: Dialog, listener: DialogUtil.DoubleBtnListener?, view: View) {
            confirmDialog.dismiss()
            listener?.leftBtnOnClickListener()
        }

        /**
         * Right button: dismiss, then rightBtnOnclickListener.
         */
        private fun onDoubleRightClick(confirmDialog: Dialog, listener: DialogUtil.DoubleBtnListener?, view: View) {
            confirmDialog.dismiss()
            listener?.rightBtnOnclickListener()
        }

        /**
         * Returns null for a null context; otherwise a dialog whose content is the inner loading
         * layout. The window's dim amount is set to 0 so the screen behind stays undarkened, and
         * the loading image is loaded on each show.
         */
        @JvmStatic
        fun buildLoadingDialog(context: Context?): Dialog? {
            if (context == null) {
                return null
            }
            val inflater = LayoutInflater.from(context)
            val view = inflater?.inflate(R.layout.dialog_loading_view, null)
            val mLoadingLl = view?.findViewById<LinearLayout>(R.id.loading_dialog_ll)
            val loadingImage = view?.findViewById<SimpleDraweeView>(R.id.loading_iv)

            val dialog = Dialog(context, R.style.dialog_style)
            //去掉加载弹窗后面的背景层
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setDimAmount(0f)
            }
            dialog.setContentView(mLoadingLl)
            if (loadingImage != null) {
                // The image load is bound to the show event, so every show of this dialog reloads
                // the image; if the image view is missing, no listener is set.
                dialog.setOnShowListener { dialogInterface -> loadLoadingGif(loadingImage, dialogInterface) }
            }
            return dialog
        }


        private fun loadLoadingGif(loadingImage: SimpleDraweeView, dialogInterface: DialogInterface) {
            ImageLoader.displayImage(loadingImage, "res:///2131231130", true)
        }


        /**
         * Same pattern as the two-button dialog, except that an empty title is only hidden and the
         * single button dismisses before calling onClick.
         */
        @JvmStatic
        @SuppressLint("InflateParams")
        fun buildSingleBtnDialog(context: Context?, title: String?, message: String?,
                                 btnText: String?, listener: DialogUtil.SingleBtnListener?): Dialog? {
            if (context == null) {
                return null
            }


            val inflater = LayoutInflater.from(context)
            val singleBtnDialog = Dialog(context, R.style.dialog_style)
            val view = inflater?.inflate(R.layout.dialog_single_btn_view, null)
            singleBtnDialog.setContentView(view)

            val titleTv = singleBtnDialog.findViewById<TextView>(R.id.dialog_title_tv)
            val messageTv = singleBtnDialog.findViewById<TextView>(R.id.dialog_msg_tv)
            val OkBtn = singleBtnDialog.findViewById<Button>(R.id.dialog_btn)

            if (TextUtils.isEmpty(title)) {
                titleTv.visibility = View.GONE
            } else {
                titleTv.text = title
            }

            messageTv.text = if (TextUtils.isEmpty(message)) "" else message

            OkBtn.text = if (TextUtils.isEmpty(btnText)) "" else btnText

            OkBtn.setOnClickListener { view -> onSingleBtnDismiss(singleBtnDialog, listener, view) }

            setDialogWidth(context, singleBtnDialog, 0.85f)

            return singleBtnDialog
        }


        private fun onSingleBtnDismiss(singleBtnDialog: Dialog, listener: DialogUtil.SingleBtnListener?, view: View) {
            singleBtnDialog.dismiss()
            listener?.onClick()
        }

        /**
         * A fixed-content dialog with one button; unlike the other confirms, a touch outside
         * closes it, which does not call the listener.
         */
        @JvmStatic
        @SuppressLint("InflateParams")
        fun buildTagDialog(context: Context?, listener: DialogUtil.SingleBtnListener?): Dialog? {
            if (context == null) {
                return null
            }

            val inflater = LayoutInflater.from(context)
            val singleBtnDialog = Dialog(context, R.style.dialog_style)
            val view = inflater?.inflate(R.layout.tag_dialog, null)
            singleBtnDialog.setContentView(view)

            val OkBtn = singleBtnDialog.findViewById<Button>(R.id.dialog_btn)

            OkBtn.setOnClickListener { view -> onTagBtnClick(singleBtnDialog, listener, view) }

            setDialogWidth(context, singleBtnDialog, 0.85f)
            singleBtnDialog.setCanceledOnTouchOutside(true)

            return singleBtnDialog
        }

        private fun onTagBtnClick(singleBtnDialog: Dialog, listener: DialogUtil.SingleBtnListener?, view: View) {
            singleBtnDialog.dismiss()
            listener?.onClick()
        }


        /**
         * Returns null for a null context. The title is the layout's preset text with the version
         * appended, plus a smaller, coloured "(安装包已下载)" suffix when downloaded is true. The
         * description is split into a numbered list, and the download button view receives the
         * URL, md5, cancelability and listeners that act on this dialog.
         */
        private fun createUpgradeDialog(context: Context?, downloadUrl: String?,
                                        updateContent: String?, cancelable: Boolean, md5: String, downloaded: Boolean?, newVersion: String?): Dialog? {
            if (context == null) {
                return null
            }

            val inflater = LayoutInflater.from(context)
            val upgradeDialog = Dialog(context, R.style.dialog_style)
            val view = inflater?.inflate(R.layout.upgrade_dialog, null)

            val layout = view?.findViewById<View>(R.id.upgrade_container)
            //适配圆角裁剪
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout?.clipToOutline = true
                layout?.outlineProvider = UpgradeOutlineProvider()
            }

            setDialogWidth(context, upgradeDialog, 0.72f)
            // The content view is given explicit params of 315 dp width and wrap-content height,
            // set right after the window width is set to 72% of the screen.
            upgradeDialog.setContentView(view, ViewGroup.LayoutParams(AppUtil2.dpToPx(315f), ViewGroup.LayoutParams.WRAP_CONTENT))

            val title = view?.findViewById<TextView>(R.id.dialog_title)
            //新版本提示
            val result = title?.text.toString()
            var sentence: CharSequence? = result+newVersion
            //"(安装包已下载)"字体设置
            if (downloaded== true){
                var builder = SpannableStringBuilder()
                builder.append(result+newVersion+"(安装包已下载)")
                // Both spans start at the end of title plus version and run to the end of the
                // text, so they style only the downloaded suffix; the 15 size is in dp because dip
                // is true.
                builder.setSpan(AbsoluteSizeSpan(15,true),(result+newVersion).length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(0x33333333),(result+newVersion).length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sentence = builder
            }
            title?.text = sentence

            val upgradeContent = view?.findViewById<TextView>(R.id.dialog_upgrade_content)
            var content: SpannableStringBuilder? = null
            if (updateContent != null) {
                content = SpannableStringBuilder()
                // The description uses "$" as the item separator, e.g. "Fix bugs$New UI" becomes
                // "1.Fix bugs\n2.New UI\n". A null description leaves the content text null.
                val contents = updateContent.split("\\$".toRegex()).toTypedArray()
                for (i in contents.indices) {
                    content.append((i + 1).toString() + ".")
                    content.append(contents[i] + "\n")
                }
            }
            upgradeContent?.text = content

            val upgradeNowBtn = view?.findViewById<EsunDownloadView>(R.id.dialog_upgrade_now)

            if (context is Activity) {
                // A weak reference to the activity is handed to the download view, so the view
                // does not keep a finished activity alive.
                upgradeNowBtn?.weakReference = WeakReference(context)
            }

            LogUtil.d(DialogUtil::class.java.simpleName, "cancelable = $cancelable")
            // The dialog's cancelability, md5 and downloaded flag go to the download view together
            // with a cancel listener that holds both the view and the dialog.
            upgradeNowBtn?.setCancelable(cancelable, DownloadCancelListener(upgradeNowBtn, upgradeDialog), md5, downloaded)
            upgradeNowBtn?.downloadUrl = downloadUrl
            upgradeNowBtn?.downloadStartListener = DownloadStartListener(upgradeDialog)
            upgradeNowBtn?.downloadResultListener = DownloadResultListener(upgradeDialog, cancelable)

            // An outside touch never closes the upgrade dialog; the back key closes it only when
            // cancelable, which means a non-forced upgrade.
            upgradeDialog.setCanceledOnTouchOutside(false)
            upgradeDialog.setCancelable(cancelable)

            return upgradeDialog
        }


        /**
         * create edit dialog
         */
        fun createEditDialog(context: Context, listener: DialogUtil.EditConfirmListener?): Dialog {
            val inflater = LayoutInflater.from(context)
            val dynamicEditDialog = Dialog(context, R.style.dialog_style)
            val editView = inflater.inflate(R.layout.dynamic_dialog_edit, null)
            val cancelBtn = editView.findViewById<Button>(R.id.dialog_left_btn)
            val confirmBtn = editView.findViewById<Button>(R.id.dialog_right_btn)
            val editText = editView.findViewById<EditText>(R.id.netseit)
            val clipboardContent = editView.findViewById<TextView>(R.id.webseit)
            confirmBtn.isEnabled = false
            dynamicEditDialog.setCanceledOnTouchOutside(false)

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The preview stays in its layout-defined state unless the clipboard text is non-empty
            // and the whole text matches the web-URL pattern.
            if (clipboard?.text != null && !TextUtils.isEmpty(clipboard.text.toString())) {
                if (Patterns.WEB_URL.matcher(clipboard.text).matches()) {
                    clipboardContent.text = clipboard.text.toString()
                    clipboardContent.visibility = View.VISIBLE
                    clipboardContent.setOnClickListener { view -> DialogUtil.copyTextTo(editText, clipboardContent, view) }
                }
            }
            // The watcher gets both the confirm button and the preview view, so typing can change
            // both.
            editText.addTextChangedListener(InputTextWatcher(confirmBtn, clipboardContent))

            cancelBtn.setOnClickListener { view -> onEditCancelClick(dynamicEditDialog, listener, view) }
            confirmBtn.setOnClickListener { view -> onEditConfirmClick(dynamicEditDialog, listener, editText, view) }
            dynamicEditDialog.setContentView(editView)
            return dynamicEditDialog

        }

        /**
         * Shows the upgrade dialog only when hasNewVersion is "1" and the version is non-empty; it
         * is cancelable unless isForceUpdate is "1". The show time is recorded when it is shown,
         * not when it is dismissed, and shouldShowUpgrade is not consulted here.
         */
        fun showCheckUpdateDialog(activity: Activity, bean: CheckUpdateResponseBean) {
            val versionNum = bean.newVersion
            val hasNewVersion = "1" == bean.hasNewVersion
            if (!TextUtils.isEmpty(versionNum) && hasNewVersion) {
                val isForceUpdate = "1" == bean.isForceUpdate
                val dialog = createUpgradeDialog(activity, bean.downloadUrl, bean.newVersionDesc, !isForceUpdate, bean.apk_md5, false, bean.newVersion)
                if (!activity.isFinishing) {
                    dialog?.show()
                    recordShowTime(versionNum)
                }
            }
        }

        /**
         * True when more than a day has passed since the last record; a version never recorded
         * reads 0 and returns true. Example: recorded 25 hours ago gives 90,000,000 > 86,400,000,
         * so it returns true.
         */
        fun shouldShowUpgrade(version: String): Boolean {
            val lastShowTime = SharePreferencesUtil.getLong(version + SUB_FIX, 0, "client_preferences")
            return System.currentTimeMillis() - lastShowTime > EXPIRE_TIME
        }


        /**
         * Returns early when md5 is null or empty, or when there is no new version. A forced
         * upgrade shows at once with no throttle. Otherwise the code first tries an already
         * downloaded apk, then either starts a background check on Wi-Fi with storage permission,
         * or falls back to a throttled dialog.
         */
        fun checkUpgrade(activity: Activity, result: AppInfoBean) {

            val newVersionCode = result.newVersionCode
            val hasNewVersion = "1" == result.hasNewVersion
            val isForceUpdate = "1" == result.isForceUpdate
            LogUtil.d(DialogUtil::class.java.simpleName, "showAppNewVersionDialog（） enter " + result.apk_md5)

            val md5 = result.apk_md5
            if (md5 == null || md5.isEmpty()) {
                return
            }

            if (!TextUtils.isEmpty(newVersionCode) && hasNewVersion) {
                if (isForceUpdate) {
                    DialogUtil.showUpgradeDialog(result, activity, isForceUpdate, newVersionCode)
                } else {
                    val string = SharePreferencesUtil.getString("upgrade_app_url", "client_preferences").toString()


                    LogUtil.d(DialogUtil::class.java.simpleName, string + "," + FileUtil.getCacheFilePath(result.newVersionDownloadUrl) + ",")

                    // Treats the apk as already downloaded when the new URL matches the stored
                    // "upgrade_app_url" and its cache path matches the stored "upgrade_apk_path".
                    // The URL must also be non-empty.
                    if (result.newVersionDownloadUrl == SharePreferencesUtil.getString("upgrade_app_url", "client_preferences") && !TextUtils.isEmpty(result.newVersionDownloadUrl)
                            && FileUtil.getCacheFilePath(result.newVersionDownloadUrl) == SharePreferencesUtil.getString("upgrade_apk_path", "client_preferences")) {
                        // When the throttle allows, the code returns after this block even if the
                        // file is missing or its md5 differs, so that call starts no download.
                        // When the throttle blocks, control falls through to the permission check
                        // below.
                        if (shouldShowUpgrade(newVersionCode)) {
                            val apkPath = FileUtil.getCacheFilePath(result.newVersionDownloadUrl)
                            // The install dialog (downloaded = true) appears only if the cached
                            // file exists and its md5 equals apk_md5.
                            if (File(apkPath).exists() && result.apk_md5 == FileUtil.getFileMd5(apkPath)) {
                                LogUtil.d(DialogUtil::class.java.simpleName, "安裝窗口")
                                val dialog = DialogUtil.createUpgradeDialog(activity, result.newVersionDownloadUrl, result.newVersionDesc, (!isForceUpdate), result.apk_md5, true, result.newVersionNum)
                                if (!activity.isFinishing()) {
                                    dialog?.show()
                                    dialog?.setOnDismissListener { dialog: DialogInterface -> DialogUtil.onUpgradeDismiss(isForceUpdate, newVersionCode, dialog) }
                                }

                            }
                            return
                         }

                    }
                    // Checks the storage write permission, using ContextCompat on API 23 and above
                    // and PermissionChecker below that.
                    val checkSelfPermission = if (Build.VERSION.SDK_INT >= 23) ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") else PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                    // On Wi-Fi with the permission granted, no dialog is shown here; an
                    // UpgradeCheckRoutine for this result is run through future.
                    if (DeviceInfoUtil.isWifiConnected() && checkSelfPermission == PackageManager.PERMISSION_GRANTED) { //存储权限
                        val f = UpgradeFutureBlock(UpgradeCheckRoutine(result))
                        future(f)
                    } else {
                        // Without Wi-Fi or the permission, the dialog appears only if the
                        // "permission_window_show" flag is true and the one-day throttle allows
                        // it.
                        if (SharePreferencesUtil.getBoolean("permission_window_show", false, "client_preferences")) {
                            if (shouldShowUpgrade(newVersionCode)) {
                                DialogUtil.showUpgradeDialog(result, activity, isForceUpdate, newVersionCode)
                            }
                        }
                    }

                }
            }
        }


        @SuppressLint("InflateParams")
        @JvmStatic
        fun createSelectDialog(activity: Activity, listener: DialogUtil.SelectListener?, male: String?, female: String?, other: String?) {
            if (activity.isFinishing()) {
                return
            }
            val selectDialog = Dialog(activity, R.style.dialog_style)
            val dialogWindow = selectDialog.window
            if (dialogWindow != null) {
                dialogWindow.setContentView(R.layout.dialog_select_gender)
                dialogWindow.setGravity(Gravity.START or Gravity.BOTTOM)
                selectDialog.setCanceledOnTouchOutside(true)

                val lp = dialogWindow.attributes
                lp.width = activity.resources.displayMetrics.widthPixels
                dialogWindow.attributes = lp
                dialogWindow.setWindowAnimations(R.style.dialogBtmAnim)

                val maleTv = selectDialog.findViewById<TextView>(R.id.dialog_male_tv)
                val femaleTv = selectDialog.findViewById<TextView>(R.id.dialog_female_tv)
                val otherTv = selectDialog.findViewById<TextView>(R.id.dialog_other_tv)
                // The labels are set as given, so a null label shows empty text.
                maleTv.text = male
                femaleTv.text = female
                otherTv.text = other
                maleTv.setOnClickListener { view -> onMaleClick(listener, selectDialog, view) }
                femaleTv.setOnClickListener { view -> onFemaleClick(listener, selectDialog, view) }
                otherTv.setOnClickListener { view -> onOtherClick(listener, selectDialog, view) }
                selectDialog.show()
            }
        }
    }

    /**
     * double button listener
     */
    interface DoubleBtnListener {

        /**
         * left button click listener
         */
        fun leftBtnOnClickListener()

        /**
         * right button click listener
         */
        fun rightBtnOnclickListener()
    }


    /**
     * Listener for createEditDialog: leftBtnOnClickListener is called after cancel dismisses the
     * dialog, and onConfirm receives the field's text read at click time.
     */
    interface EditConfirmListener {
        /**
         * left click button listener
         */
        fun leftBtnOnClickListener()

        /**
         * confirm click listener
         */
        fun onConfirm(text: String)
    }


    /**
     * single button listener
     */
    interface SingleBtnListener {

        /**
         * button clicked listener
         */
        fun onClick()
    }

    /**
     * Receives only the adapter position of the tapped row, after the list dialog has been
     * dismissed.
     */
    interface ListItemListener {

        /**
         * item clicked listener
         * @Params [position] the index of clicked item
         */
        fun onItemSelected(position: Int)
    }


    /**
     * select gender listener
     */
    interface SelectListener {
        /**
         * select male listener
         */
        fun onMaleSelected()

        /**
         * select female listener
         */
        fun onFemaleSelected()


        /**
         * select other
         */
        fun onOtherSelected()
    }

}
