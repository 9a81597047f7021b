/*
 * Helpers that fold repeated call sequences into a single call: string concatenation,
 * StringBuilder appends (several return the builder's whole content), TextView and layout setup,
 * and wrappers that pass one element or a derived Context to a lambda. None keeps state; each
 * works only on its receiver and arguments. Helpers that return new LayoutParams do not attach
 * them, so the caller must assign them. The logging helpers build the message in a builder the
 * caller owns, then pass that builder's text to a logger.
 */
package app.textutil

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.BasketSaInfoFragment
import com.renrorio.mainact.home.basketball.data.BasQBean
import com.renrorio.mainact.home.basketball.data.SkillBean
import com.renrorio.mainact.home.basketball.view.BasketLiveItemView
import com.renrorio.mainact.home.basketball.view.RankRowView
import com.renrorio.mainact.home.football.view.FootballStatsView
import com.renrorio.mainact.home.football.view.LeagueRankItemView
import com.renrorio.mainact.home.football.view.ScoreItemView
import com.renrorio.mainact.home.football.view.TimelineEventView
import com.renrorio.mainact.home.football.view.TimelineEventView2
import com.renrorio.mainact.home.football.view.TopicItemView
import com.renrorio.util.log.LogUtil
import com.huawei.hms.support.log.HMSLog
import com.meizu.cloud.pushinternal.DebugLogger
import com.tencent.open.utils.k
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import com.vivo.push.util.p

import g.a.a.t
import g.a.a.D.a

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

import org.jetbrains.anko.constraint.layout.b_2
import org.xmlpull.v1.XmlPullParser


/**
 * Kotlin's String plus with Any? uses toString, so a null other appends the text "null";
 * "id=".concatAny(null) gives "id=null".
 */
fun String.concatAny(other: Any?):String { return this + other }

/**
 * The view is added before these params exist, so it is attached with the container's default
 * params. The returned ConstraintLayout.LayoutParams are new and unattached, and width and height
 * only take effect once the caller assigns them to the view.
 */
fun b_2.addViewWithConstraintParams(view: View, width: Int, height: Int): ConstraintLayout.LayoutParams { addView(view); return ConstraintLayout.LayoutParams(width, height) }

fun String.concatString(other: String):String { return this + other }

/**
 * The exception is joined to the message through its toString, so only its class and message reach
 * the log and no stack trace is printed.
 */
fun String.logErrorWithException(e: Exception, tag: String) { Log.e(tag, this + e) }

fun String.concatThree(obj2:String, obj3:String):String { return this + obj2 + obj3 }

// Only the non-null checks on the parameters run here.
fun checkStringParams(o0: String, o1: String, o2: String, o3: String, o4: String, o5:String) {
   }

fun String.concatFour(obj2: String, obj3: String, obj4:String):String { return this +  obj2 +  obj3 + obj4 }

fun String.logErrorWithThrowable(e:Throwable, tag:String) { Log.e(tag, this + e) }

/**
 * Returns the builder's entire content, including anything appended before this call, not just the
 * URL made from the receiver.
 */
fun String.appendUmengUrl(builder: StringBuilder):String { builder.append(UMLogUtils.makeUrl(this)) ; return builder.toString() }

/**
 * The logger gets the builder's full text after both appends, so earlier content is logged too; m
 * is written in decimal, so 404 with suffix " ms" adds "404 ms".
 */
fun StringBuilder.appendAndLogBaidu(m: Int, suffix: String, logger: com.baidu.platform.util.a, TAG: String) { append(m); append(suffix); logger.a(TAG, toString()) }

fun StringBuilder.appendIntAndChar(v: Int, end:Char):String { append(v); append(end) ; return toString() }

fun StringBuilder.appendStringCharString(srtTag: String, c: Char, returnS: String) { append(srtTag); append(c);  append(returnS) }

fun StringBuilder.appendIntAndString(v: Int, end: String):String { append(v); append(end) ; return toString() }

fun StringBuilder.appendThree(firstBeatId:String, firstBeatNickname:String, infoTyp:String) { append(firstBeatId); append(firstBeatNickname); append(infoTyp) }

fun StringBuilder.appendObjectAndChar(tag: String, c: Char):String { append(tag); append(c) ; return toString() }

fun StringBuilder.appendFour(encMainId:String, second:String, nickname:String, infoTyp: String) { append(encMainId); append(second); append(nickname); append(infoTyp) }

fun b_2.addViewAndGetDp(view:View, dp: Int): Int { addView(view);  return getDp2Px(dp) }

fun Flags.BooleanFlagField.getFlag(flags: Int, expression:String):Boolean { return get(flags) }

fun StringBuilder.appendStringAndChar(srtTag: String, c: Char):String { append(srtTag); append(c) ; return toString() }

/**
 * Only qstr is set from the receiver; every other field keeps what the no-argument BasQBean
 * constructor gives it.
 */
fun String.toBasQBean():BasQBean { val basQBean = BasQBean().apply { qstr = this@toBasQBean };return basQBean }

fun StringBuilder.appendStringAndTwoChars(tag: String, first:Char, second:Char):String { append(tag); append(first); append(second) ;return toString() }

fun StringBuilder.appendTwoToString(firstBeatId:String, firstBeatNickname: String):String { append(firstBeatId); append(firstBeatNickname) ; return toString() }

fun StringBuilder.appendThreeToString(firstBeatId:String, firstBeatNickname: String, infoTyp:String):String { append(firstBeatId); append(firstBeatNickname); append(infoTyp) ; return toString() }

fun StringBuilder.appendListAndChar(list: List<*>, c: Char):String { append(list); append(c) ; return toString() }

fun t.linearLayoutPlusString(suffix: String):String { return this.toString() + suffix }

fun b_2.constraintLayoutPlusString(suffix:String):String { return this.toString() + suffix }

fun XmlPullParser.appendPositionDescription(builder: StringBuilder, suffix: String):String { builder.append(positionDescription); builder.append(suffix) ; return builder.toString() }

fun newBuilderWithChar(c: Char):StringBuilder { return StringBuilder().append(c) }

fun newBuilderWith(v: String):StringBuilder { return StringBuilder().append(v) }

/**
 * The !! turns a null drawable from ContextCompat into a NullPointerException here instead of
 * passing null to the caller.
 */
fun TextView.getDrawableCompat(resId: Int):Drawable { return ContextCompat.getDrawable(this.context, resId)!! }

fun newBuilderWithStringIntString(prefix: String, value:Int, unit: String):StringBuilder { return StringBuilder().append(prefix).append(value).append(unit) }

fun newBuilderFrom(synData:String, synStatus: String):StringBuilder { return StringBuilder(synData).append(synStatus) }

fun newBuilderWithTwo(v: String, nickname: String):StringBuilder { return StringBuilder().append(v).append(nickname) }

fun newBuilderWithLast(checked:String, expression: String, nickName:String):StringBuilder { return StringBuilder().append(nickName) }

fun newBuilderWithThree(v: String, jifen: String, qiu:String):StringBuilder { return StringBuilder().append(v).append(jifen).append(qiu) }

fun newBuilderWithFive(indivID:String, name: String, code:String, displayName: String, orderStandardString:String):StringBuilder { return StringBuilder().append(indivID).append(name).append(code).append(displayName).append(orderStandardString) }






/**
 * Maps the receiver linearly: shift by start, stretch by scale, then move by offset;
 * 5f.scaleAndOffset(2f, 3f, 1f) is (5 - 2) * 3 + 1 = 10.
 */
fun Float.scaleAndOffset(start: Float, scale:Float, offset:Float):Float = (this - start) * scale + offset

/**
 * The bean goes into the receiver, but the returned list is a fresh empty one, so a caller
 * collecting groups must switch to the return value for the next group.
 */
fun ArrayList<SkillBean>.addAndCreateNew(bean: SkillBean): ArrayList<SkillBean>{ add(bean); return  ArrayList<SkillBean>() }

/**
 * A negative amount goes through toUInt and unsigned addition wraps modulo 2^32, so 5u.plusInt(-1)
 * is 5 + 4294967295, which wraps to 4u.
 */
fun UInt.plusInt(amount: Int):UInt { return this + amount.toUInt() }

/**
 * Any list already stored under the key is replaced, not merged, and the new empty list is
 * returned so the caller can fill it in place.
 */
fun LinkedHashMap<Any, ArrayList<Any>>.putNewList(key: Any): ArrayList<Any>{
 val list = ArrayList<Any>(); this[key] = list ; return list  }

fun String.toSkillBean(): SkillBean{
 return SkillBean().apply { content = this@toSkillBean }
}

fun MutableMap<Any, ArrayList<Any>>.putNewListInMap(key: Any): ArrayList<Any>{
 val list = ArrayList<Any>(); this[key] = list ; return list  }

/**
 * An index outside the sequence throws before function runs; otherwise function's result is
 * returned unchanged.
 */
fun <R> CharSequence.invokeWithCharAt(index:Int, function: (Char) -> R): R {
 return function(this[index])
}

fun String.toHashMapWith(value: String):HashMap<String, String> {
 val hashMap = HashMap<String, String>()
 hashMap[this] = value
 return hashMap
}

/**
 * The receiver's c is applied to ctx, then f to that result and index, and whatever f returns is
 * passed to function as its Context; each invokeWith…Context helper below repeats this shape for
 * another view type.
 */
fun <R> a.invokeWithRankRowContext(ctx: RankRowView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

/**
 * Only the background is applied to the view; the returned LinearLayout.LayoutParams are not set
 * on it, so the caller must assign them.
 */
fun View.setBackgroundAndCreateParams(color: Int, width: Int, height: Int):android.widget.LinearLayout.LayoutParams{ setBackgroundColor(color); return android.widget.LinearLayout.LayoutParams(width, height) }

fun <R> a.invokeWithBasketLiveContext(ctx: BasketLiveItemView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

/**
 * Reads annotations through the KClass from the kotlin property, which needs the full Kotlin
 * reflection library at runtime.
 */
fun Class<*>.annotationsIterator():Iterator<Annotation> { return kotlin.annotations.iterator() }

fun <R> a.invokeWithTimelineEventContext(ctx: TimelineEventView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

fun setLinearLayoutParams(width: Int, height: Int, view: View){
 view.layoutParams = android.widget.LinearLayout.LayoutParams(width, height)
}

fun <R> a.invokeWithLeagueRankContext(ctx: LeagueRankItemView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

/**
 * The dp value passes through getDp2Px first, because TextView.maxWidth is measured in pixels.
 */
fun setMaxWidthDp(maxWidth: Int, textView: TextView){
 textView.maxWidth = getDp2Px(maxWidth)
}

fun <R> a.invokeWithTimelineEvent2Context(ctx: TimelineEventView2, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

fun notifyUiError(codeId:Int, codeMessage:String, codeDetail:String, listener: IUiListener) { listener.onError(UiError(codeId, codeMessage, codeDetail)) }

fun <R> a.invokeWithScoreItemContext(ctx: ScoreItemView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

fun ReceiveChannel<*>.cancelConsumedWith(e:Throwable?) { return cancelConsumed(e) }

fun <R> a.invokeWithTopicItemContext(ctx: TopicItemView, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

/**
 * The same converted margin pads all four sides of the layout, and validate recomputes the button
 * params' constraint state before the logo's params are assigned.
 */
fun applyPaddingAndParams(imgLogoDefaultMargin:Int, layout: b_2, buttonAttenLayoutParams: ConstraintLayout.LayoutParams, imgLogo: ImageView, imgLogoParams: ConstraintLayout.LayoutParams){ val margin = getDp2Px(imgLogoDefaultMargin); layout.setPadding(margin, margin, margin, margin); buttonAttenLayoutParams.validate();  imgLogo.layoutParams = imgLogoParams}

fun <R> a.invokeWithLinearLayoutContext(ctx: t, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

// Only the non-null checks on the parameters run here.
fun checkContextParams(first: Context, firstName: String, second: Context, secondName: String, third: Context, thirdName: String) { }

/**
 * Adds index to the receiver's head and passes the sum to internalArray's positiveMod to get a
 * slot in the backing array.
 */
fun ArrayDeque<*>.positiveModIndex(index: Int, internalArray: ArrayDeque<*>):Int { return internalArray.positiveMod(head + index) }

/**
 * TextView.setTextSize(Float) takes scaled-pixel units, so textSize is in sp; the three similar
 * setters below also take text and differ only in argument order.
 */
fun TextView.setSizeGravityColor(textSize:Float, gravity:Int, textColor:Int){  this.setTextSize(textSize); this.setGravity(gravity); this.setTextColor(textColor) }

fun <R> a.invokeWithConstraintLayoutContext(ctx: b_2, index: Int, function: (Context) -> R): R {
 return function(f(c(ctx), index))
}

fun TextView.setSizeColorTextGravity(t2:Float, textColor:Int, dataTxt:String, gravity:Int){  setTextSize(t2); setTextColor(textColor); this.setText(dataTxt); this.setGravity(gravity) }

/**
 * As with invokeWithCharAt, an out-of-range index throws before function is called; the UInt,
 * ULong and UShort versions below behave the same.
 */
fun <R> UByteArray.invokeWithUByteAt(index:Int, function: (UByte) -> R): R {
 return  function(this[index])
}

fun TextView.setSizeTextColorGravity(t1_4:Float, dataTxt:String,  txtColorMain:Int, gravity: Int){ this.setTextSize(t1_4); this.setText(dataTxt); this.setTextColor(txtColorMain); this.setGravity(gravity);}

fun <R> UIntArray.invokeWithUIntAt(index:Int, function: (UInt) -> R): R {
 return  function(this[index])
}

/**
 * As with addViewWithConstraintParams, the view is added with default params and the returned
 * LinearLayout.LayoutParams must be assigned by the caller.
 */
fun t.addViewWithLinearParams(view: View, width: Int, height: Int):android.widget.LinearLayout.LayoutParams{ addView(view);  return android.widget.LinearLayout.LayoutParams(width, height) }

fun <R> ULongArray.invokeWithULongAt(index:Int, function: (ULong) -> R): R {
 return  function(this[index])
}

fun TextView.setGravitySizeColor(gravity: Int, t2_4:Float, hot_color: Int){ this.setGravity(gravity); this.setTextSize(t2_4); this.setTextColor(hot_color) }

fun <R> UShortArray.invokeWithUShortAt(index:Int, function: (UShort) -> R): R {
 return  function(this[index])
}

fun TextView.setTextSizeColorGravity(dataTxt:String, dataSize:Float, textColor:Int, gravity: Int){ this.setText(dataTxt); this.setTextSize(dataSize); this.setTextColor(textColor); this.setGravity(gravity) }

fun ViewManager.viewManagerPlusString(other: String):String { return this.toString() + other }

/**
 * requireActivity throws IllegalStateException when the fragment is not attached, so this works
 * only while it is; the view version below uses the view's own context instead.
 */
fun BasketSaInfoFragment.setFragmentProgressDrawable(bar_itemproject_progreess: Int, progress_bar:ProgressBar){ progress_bar.setProgressDrawable(ContextCompat.getDrawable(requireActivity(), bar_itemproject_progreess)); }

fun String.concatInt(it:Int):String { return this + it }

fun FootballStatsView.setViewProgressDrawable(bar_itemproject_progreess: Int, progress_bar:ProgressBar){ progress_bar.setProgressDrawable(ContextCompat.getDrawable(context, bar_itemproject_progreess)); }

fun String.concatIntString(hot_img:Int, nickName:String):String { return this + hot_img + nickName }

fun Class<*>.logSimpleName(expression: String, logUtil:LogUtil, debug_dot:String){ logUtil.d(simpleName, debug_dot) }

fun String.concatIntStringInt(v: Int, other:String, v1:Int):String { return this + v + other + v1 }

/**
 * A null message is appended as the text "null", and the builder keeps it after the call; the two
 * variants below do the same with other loggers.
 */
fun Exception.appendMessageAndLogHuawei(builder: StringBuilder, TAG:String){ builder.append(message); com.huawei.secure.android.common.encrypt.utils.b_2.b(TAG, builder.toString()) }

fun String.concatLong(id:Long):String { return this + id }

fun Exception.appendMessageAndLogMeizu(builder: StringBuilder, TAG: String){ builder.append(message); DebugLogger.e(TAG, builder.toString()) }

/**
 * For 0..9 and 3 this gives 9 + 3 = 12; an empty range such as 5..4 still has last 4, so with 3 it
 * gives 7.
 */
fun IntRange.lastPlus(all_total_count: Int):Int { return last + all_total_count }

fun Exception.appendMessageAndLogVivo(builder: StringBuilder, TAG:String){ builder.append(message); p.a(TAG, builder.toString()) }

fun String.concatUri(mRoomAvatar:Uri):String { return this + mRoomAvatar }

fun String.logHmsInfo(binderTimes: Int, TAG: String){ HMSLog.i(TAG, this + binderTimes) }

fun String.concatFragment(t:Fragment, it:String):String { return this + t + it }

/**
 * The bytes from k.j for the receiver are Base64-encoded with flags and appended to buff, then
 * buff's whole content, earlier text included, is appended to value.
 */
fun String.appendBase64(flags:Int, buff: StringBuilder, value:StringBuffer){ buff.append(Base64.encodeToString(k.j(this), flags)); value.append(buff.toString()) }
