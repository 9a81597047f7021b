/*
 * Measures the screen, status bar and visible window heights to estimate the soft keyboard height,
 * and keeps that height in default shared preferences. It can also fix or free a container's
 * height so a panel can take the keyboard's place. It turns bracketed tags such as "[smile]" in a
 * TextView's text into inline image spans, looking each tag up in the bitmap maps from EmojiMap.
 * It builds such maps by decoding and scaling asset images. getKeyboardHeight both reads and
 * writes the stored height, so getAppContentHeight also updates the preference.
 */
package com.renrorio.util.view.emoji

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2

import java.io.IOException
import java.util.regex.Pattern

object EmojiPickerUtility {
    /**
     * 获取状态栏高度
     * @param paramActivity
     * @return
     */
    fun getStatusBarHeight( paramActivity: Activity):Int {
        // The top edge of the window's visible display frame is used as the status bar height.
        val rect = Rect()
        paramActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect)
        return rect.top
    }
    fun getScreenHeight(paramActivity: Activity):Int {
        val defaultDisplay = paramActivity.getWindowManager().getDefaultDisplay()
        val metrics = DisplayMetrics()
        defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }
    private fun getDefaultSoftKeyBoardHeight( paramContext: Context):Int {
        // Falls back to 400 when no height has been stored under this key.
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("default_softkeyboard_height", 400)
    }

    fun hideKeyboard( editText: EditText?) {
        // A null field, or one not attached to a window (no window token), is ignored.
        if (editText == null) {
            return
        }
        if (editText.getWindowToken() != null) {
            val input = editText.getContext().getSystemService( Context.INPUT_METHOD_SERVICE) as InputMethodManager
            input.hideSoftInputFromWindow(editText.getWindowToken(), 0)
        }
    }

    /**
     * 判断软键盘是否可用
     * @param paramActivity
     * @return
     */
    fun isKeyBoardShow( paramActivity: Activity):Boolean {
        // Example: screen 1920, status bar 60 and visible frame 1860 give 0, so false; a 1060 px
        // frame leaves 800, so true.
        return getScreenHeight(paramActivity)-getStatusBarHeight(paramActivity)-getAppHeight(paramActivity)!= 0
    }
    /**
     * 获取应用区域高度
     * @param paramActivity
     * @return
     */
    private fun getAppHeight( paramActivity: Activity):Int {
        val rect = Rect()
        paramActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height()
    }
    /**
     * 获取软键盘高度
     * @param paramActivity
     * @return
     */
    fun getKeyboardHeight( paramActivity: Activity):Int {
        // Example: screen 1920, status bar 60, visible frame 1060 gives 800; with the keyboard
        // hidden the difference is 0 and the stored height (400 if none) is used instead.
        var keyboardHeight = getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity) - getAppHeight(paramActivity)
        if (keyboardHeight == 0) {
            keyboardHeight = getDefaultSoftKeyBoardHeight(paramActivity)
        }
        // Every call writes the result back, so a measured height replaces the stored one.
        setDefaultSoftKeyBoardHeight(paramActivity, keyboardHeight)
        return keyboardHeight
    }
    /**
     * 设置软键盘高度
     * @param paramContext
     * @param height
     */
    fun setDefaultSoftKeyBoardHeight(paramContext: Context, height:Int ) {
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt("default_softkeyboard_height", height).apply()
    }
    fun getAppContentHeight(paramActivity: Activity, isHasTitle:Boolean):Int {
        var appContentHeight = 0
        if (isHasTitle) {
            // Calls getKeyboardHeight, so this also saves the keyboard height; e.g. 1920 - 60 -
            // title - 800 is the room left above the keyboard.
            appContentHeight =  getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity) - getTitleBarHeight(paramActivity) - getKeyboardHeight(paramActivity)
        } else {
            appContentHeight = getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity) - getKeyboardHeight(paramActivity)
        }
        return appContentHeight
    }

    fun getTitleBarHeight( paramActivity: Activity):Int {
        // Fixed 48 dp converted to pixels; the activity is not consulted.
        return AppUtil2.dpToPx(48f)

    }
    fun zoomBitmap(source:Bitmap,  width:Int):Bitmap {
        val matrix = Matrix()
        // One scale from the target width is applied to both axes, e.g. a 200 x 80 source at width
        // 100 gives 0.5 and a 100 x 40 result.
        val scale = width * 1.0f / source.width
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun addEmotions(mContext:Context,  textView:TextView) {
        // A tab is appended before tags are matched, so the text shown afterwards ends with that
        // tab.
        addEmotions(mContext, textView, SpannableString.valueOf(textView.text.toString() + "\t"));
    }

    private fun addEmotions(mContext:Context,  textView:TextView,  value:SpannableString) {
        // Matches '[' and the shortest run of non-whitespace up to ']'; the whole match, brackets
        // included, is the key passed to getBitMap.
        val m = Pattern.compile("\\[(\\S+?)\\]").matcher(value);
        while (m.find()) {
            val tag = (m.group(0));
            val k = m.start();
            val j = m.end();
            var b = getBitMap(mContext, tag!!)
            b?.also {
                // Scale so the bitmap's height equals the text size, e.g. text size 42 and an 84
                // px bitmap give 0.5.
                var f = textView.getTextSize() / it.height
                val matrix = Matrix()
                matrix.postScale(f, f)
                val nb = Bitmap.createBitmap(it, 0, 0, it.height, it.height, matrix, true)
                // The span covers exactly the tag's characters; tags with no bitmap stay as plain
                // text.
                value?.setSpan(ImageSpan(mContext, nb, ImageSpan.ALIGN_BASELINE), k, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(value);
        }
    }
    fun addEmotions(mContext: Context,  textView: TextView,  lenth:Int) {
        // Same tag replacement as the private overload, but bitmaps are used at their stored size
        // rather than scaled to the text size.
        val value = SpannableString.valueOf(textView.text.toString() + "\t")
        val m = Pattern.compile("\\[(\\S+?)\\]").matcher(value)
        while (m.find()) {
            val tag = m.group(0)
            val k = m.start()
            val j = m.end()
            val b = tag?.let { getBitMap(mContext, it) }
            b?.also {
                value?.setSpan(ImageSpan(mContext, it, ImageSpan.ALIGN_BASELINE), k, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = value
        }

        val textSpan = SpannableStringBuilder(value)
        // Colours characters 0 to lenth; lenth must not exceed the text length plus the appended
        // tab, or setSpan throws.
        textSpan.setSpan( ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333_A2)),0,  lenth,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The builder keeps the image spans copied from value, so both emojis and colour show.
        textView.text = textSpan
    }
    fun getBitMap( mContext:Context,  source:String):Bitmap? {
        var bitmap:Bitmap?=null
        // Maps are searched in list order and the first one holding the tag wins; null if none has
        // it.
        val emojiMaps = EmojiMap.getInstance().getBitmapMapList(mContext)
        loop@
        for (map in emojiMaps) {
            bitmap= map.get(source)
            if(bitmap!=null){
                break@loop
            }
        }
        return bitmap
    }

    fun getEmotionsTask( mContext:Context,  emotionMap:Map<String, String>):LinkedHashMap<String, Bitmap>? {

        val keys = ArrayList<String>();
        keys.addAll(emotionMap.keys);

        val map = LinkedHashMap<String, Bitmap>()
        for (key in keys) {
            val path = emotionMap.get(key);
            try {
                // Each value is a path under the assets' emoji folder; a missing asset throws
                // IOException and that key is left out.
                var `is` = mContext.getAssets().open("emoji/" + path);
                val bmp = BitmapFactory.decodeStream(`is`);
                // A stream that fails to decode yields null and is skipped too.
                if (bmp != null) {
                    // Every emoji becomes a square of emotion_size dp, converted to pixels.
                    var bit = Bitmap.createScaledBitmap(bmp, AppUtil2.dpToPx(mContext.getResources().getInteger(R.integer.emotion_size).toFloat()), AppUtil2.dpToPx(mContext.getResources().getInteger(R.integer.emotion_size).toFloat()), true);
                    // createScaledBitmap can return the source itself when the size already
                    // matches, so the original is recycled only when a new bitmap was made.
                    if(bmp!=bit){
                        bmp.recycle()
                    }

                    map.put(key,bit)
                }
            } catch (e: IOException) {
                // an emoji whose asset cannot be opened is skipped
            }

        }
        // Insertion order follows emotionMap's key order; the map may be empty but is not null.
        return map;
    }


    fun lockContainerHeight(paramInt:Int, container:View) {
        var layoutParams = container.layoutParams
        // With a LinearLayout parent the weight is cleared so the fixed height is not stretched by
        // weight; other parents' params are left unchanged.
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.height = paramInt
            layoutParams.weight = 0f
        } else if(layoutParams is RelativeLayout.LayoutParams){
            layoutParams.height = paramInt
        }
    }
    fun unlockContainerHeightDelayed( container:View) {
        var layoutParams = container.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            // Restores weight 1; the height set by lockContainerHeight stays in the params.
            layoutParams.weight = 1f
        } else if(layoutParams is RelativeLayout.LayoutParams){
            // Under a RelativeLayout the fixed height is replaced by MATCH_PARENT.
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        }
    }
}
