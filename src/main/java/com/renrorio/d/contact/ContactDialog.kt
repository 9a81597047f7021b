/*
 * Builds a contact dialog with Anko. It has a bold title bar, then one tappable row for each
 * contact value that is neither null nor empty, with a 1-pixel divider above each row. Tapping a
 * row copies its value to the system clipboard. The view tree is built first and then attached to
 * the dialog. The dialog's window has its background removed, is sized to 80% of the screen width
 * and gets a 0.7 dim.
 */
package com.renrorio.d.contact

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalPadding
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.UI
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

object ContactDialog {

  /**
   * 联系客服弹窗，按需显示
   * @param qq 可不填
   * @param email 可不填
   * @param weixin 可不填
   */
  @JvmStatic
  fun createDialog(context: Context, qq: String?, email: String?, weixin: String?): Dialog {
    val dialog = Dialog(context)
    val dialogView = context.UI {
      linearLayout {
        orientation = LinearLayout.VERTICAL
        backgroundResource = R.drawable.corner_white_10dp
        frameLayout {
          textView {
            textSize = 18f
            textColorResource = R.color.color_333333_A2
            typeface = Typeface.DEFAULT_BOLD
            text = "联系客服"
          }.lparams{
            gravity = Gravity.CENTER
          }
        }.lparams {
          width = matchParent
          height = getDp2Px(54)
        }
        // Each of the three contact kinds appears only when its string is non-null and non-empty,
        // so with all three empty the dialog shows only the title.
        if (!qq.isNullOrEmpty()) {
          view {
            backgroundResource = R.color.color_d5d5d5_B9
          }.lparams {
            width = matchParent
            // This height is in raw pixels, not dp, so the divider stays one physical pixel thick
            // on every density.
            height = 1
          }
          addContactRow(this, context, "QQ号", qq)
        }
        if (!email.isNullOrEmpty()) {
          view {
            backgroundResource = R.color.color_d5d5d5_B9
          }.lparams {
            width = matchParent
            height = 1
          }
          addContactRow(this, context, "邮  箱", email)
        }
        if (!weixin.isNullOrEmpty()) {
          view {
            backgroundResource = R.color.color_d5d5d5_B9
          }.lparams {
            width = matchParent
            height = 1
          }
          addContactRow(this, context, "微信公众号", weixin)
        }
      }
    }
    // 访问decorView以初始化窗口
    dialog.window?.decorView
    // With no window background, the root layout's own background drawable sets the visible shape
    // of the dialog.
    dialog.window?.setBackgroundDrawable(null)
    dialog.setContentView(dialogView)
    val window = dialog.window
    val params = window?.attributes
    params?.run {
      // Example: on a screen 1080 pixels wide, the dialog is 864 pixels wide.
      width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
      dimAmount = 0.7f
    }
    return dialog
  }

  private fun ViewManager.addContactRow(
    parent: _LinearLayout, context: Context, title: String, content: String
  ) {
    val row = linearLayout {
      setOnClickListener { v ->
        copyToClipboard(context, content, v)
      }
      horizontalPadding = getDp2Px(15)
      verticalPadding = getDp2Px(15)
      gravity = Gravity.CENTER_VERTICAL
      orientation = LinearLayout.HORIZONTAL
      // Joins the title and the value with a full-width colon, for example "QQ号：12345".
      val strTitleAndContent = "$title：$content"

      textView {
        textSize = 15f
        textColorResource = R.color.color_333333_A2
        text = strTitleAndContent
      }.lparams {
        // Zero width with weight 1 gives this text all the space left after the hint on the right,
        // so long values wrap instead of pushing the hint off the row.
        width = 0
        height = wrapContent
        weight = 1f
      }
      textView {
        textColorResource = R.color.color_b3b3b3_A5
        textSize = 12f
        text = "(点击复制)"
      }.lparams {
        width = wrapContent
        height = wrapContent
      }
    }
    // Set after the row is built, so every row is full width and 54 dp tall whatever the parent's
    // default params are.
    row.layoutParams = LinearLayout.LayoutParams(matchParent, getDp2Px(54))
  }

  private fun copyToClipboard(context: Context, content: String, view: View) {
    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip holds only the raw value, not the title, and replaces whatever primary clip was
    // there before.
    val clip = ClipData.newPlainText(null, content)
    cmb.primaryClip = clip
    logIfNotEmpty("已复制到剪贴板")
  }
}
