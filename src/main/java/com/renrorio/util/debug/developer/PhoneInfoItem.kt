/*
 * Debug entry whose dialog action is a shared object that inflates a custom phone-info dialog,
 * fills rows for device id, unique device id, push id and screen size, and wires copy and OK
 * buttons to DialogUtil.DialogFactory handlers.
 */
package com.renrorio.util.debug.developer

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.DialogUtil

class PhoneInfoItem(
        title: String
) : DebugItem(title){

    override fun createDialog(): (Context) -> Unit = PhoneInfoDialogAction

    object PhoneInfoDialogAction: (Context) -> Unit{
        override fun invoke(activity: Context) {
            if (activity==null) {
                return
            }
            val dialog = Dialog(activity, R.style.dialog_style)
            // Nothing is shown if the dialog has no window.
            dialog.window?.let {
                it.setContentView(R.layout.phone_info_dialog)
                // Each lookup casts to TextView, so a missing or differently typed view in
                // phone_info_dialog throws.
                val imei = dialog.findViewById(R.id.phone_info_imei) as TextView
                val mIvCopyImei = dialog.findViewById(R.id.phone_imei_copy) as TextView
                // An empty or null device id hides its copy button and shows a permission hint;
                // otherwise getDeviceId is called again to display it.
                if (TextUtils.isEmpty(DeviceInfoUtil.getDeviceId())) {
                    mIvCopyImei.visibility = View.GONE
                    imei.text = "IMEI:未成功获取,请打开读取手机状态权限"
                } else {
                    imei.text = "IMEI:" + DeviceInfoUtil.getDeviceId()
                    mIvCopyImei.setOnClickListener(DialogUtil.DialogFactory::forwardCopyImei)
                }
                val mac = dialog.findViewById(R.id.phone_info_mac) as TextView
                val mIvCopyMac = dialog.findViewById(R.id.phone_mac_copy) as TextView
                // Same pattern for the unique device id, shown under the MAC label with a Wi-Fi
                // hint when empty.
                if (TextUtils.isEmpty(DeviceInfoUtil.getUniqueDeviceId())) {
                    mIvCopyMac.visibility = View.GONE
                    mac.text = "MAC:未成功获取,请打开wifi"
                } else {
                    mac.text = "MAC:" + DeviceInfoUtil.getUniqueDeviceId()
                    mIvCopyMac.setOnClickListener(DialogUtil.DialogFactory::forwardCopyMac)
                }
                val pushId = dialog.findViewById(R.id.phone_info_pushid) as TextView
                val PushIdImageView = dialog.findViewById(R.id.phone_pushid_copy) as TextView
                val fbl = dialog.findViewById(R.id.phone_info_fbl) as TextView
                fbl.text = "分辨率:" + DeviceInfoUtil.getScreenSizeString()
                // The push id gets no empty check, so its copy button is always wired.
                pushId.text = "PUSH_ID:" + AppUtil2.getPushImei()
                PushIdImageView.setOnClickListener(DialogUtil.DialogFactory::forwardCopyPushId)
                val ok = dialog.findViewById(R.id.phone_info_ok) as TextView
                // OK forwards both this dialog and the clicked view to the handler.
                ok.setOnClickListener { view -> DialogUtil.DialogFactory.forwardDismissDialog(dialog, view) }
                dialog.show()
            }
        }
    }

}
