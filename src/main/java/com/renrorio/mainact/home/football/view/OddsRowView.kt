/*
 * Builds and fills one table row for a list of odds. The constructor lays out a name cell, a 1px
 * divider and a right block of two stacked rows of five cells each, keeping the cell TextViews in
 * fields. bindData then writes the upper row from the bean's first values and the lower row from
 * its end values, coloring end cells by their flag strings. Every value is formatted on its own,
 * so one bad field shows "-" without blanking the rest.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mainact.home.football.model.response.OddAListBean
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import java.text.DecimalFormat

/**
 * Passing a null AttributeSet and style 0 means the row is built only in code, never inflated from
 * XML.
 */
class OddsRowView(context: Context) : LinearLayout(context, null, 0) {
	private val nameTv: TextView

	/**
	 * These lateinit cells are all assigned inside init, so they are set before bindData can be
	 * called on a constructed instance.
	 */
	private lateinit var mTopWinTv: TextView

	private lateinit var mTopPingTv: TextView
	private lateinit var mTopFailed: TextView
	private lateinit var mTopReturnlvTv: TextView
	private lateinit var mTopKailTv: TextView

	private lateinit var mBottomWinTv: TextView
	private lateinit var mBottomPingTv: TextView
	private lateinit var mBottomFailed: TextView
	private lateinit var mBottomReturnlvTv: TextView
	private lateinit var mBottomKailTv: TextView

	init {
		orientation = HORIZONTAL
		// The row fills its parent, so its height comes from the parent, not from its text.
		layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)


		nameTv = textView {
			textSize = 12f
			gravity = Gravity.CENTER
			setTextColor(0xff333333.toInt())

			// Width 0 with weight 2 against the right block's weight 8 gives the name cell 2/10 of
			// the width left after the 1px divider.
			val p = LinearLayout.LayoutParams(0, -1)
			p.weight = 2f
			layoutParams = p
		}

		view {
			setBackgroundColor(0xfff4f4f4.toInt())
			val p = LinearLayout.LayoutParams(1, -1)
			layoutParams = p
		}

		// Right side: upper row holds the first odds, lower row the latest odds
		linearLayout {
			orientation = LinearLayout.VERTICAL
			val p3 = LinearLayout.LayoutParams(0, -1)
			p3.weight = 8f
			layoutParams = p3

			// Each row's cells have weights 2, 2, 2, 2 and 5, so the last cell takes 5/13 of the
			// width, room for three numbers.
			val top = linearLayout {
				orientation = LinearLayout.HORIZONTAL
				mTopWinTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())

					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 2f
					layoutParams = p
				}

				mTopPingTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())

					// This cell and the next use WRAP_CONTENT height while the others match the
					// row; with center gravity they still sit near the row's middle.
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
					p.weight = 2f
					layoutParams = p
				}

				mTopFailed = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())

					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
					p.weight = 2f
					layoutParams = p
				}

				mTopReturnlvTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())

					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 2f
					layoutParams = p
				}

				mTopKailTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())

					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 5f
					layoutParams = p
				}
			}
			// Height 0 with weight 1 for both the top and bottom rows splits the right block's
			// height evenly around the 1px divider.
			val p4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
			p4.weight = 1f
			top.layoutParams = p4


			view {
				setBackgroundColor(0xfff4f4f4.toInt())

				val p = LinearLayout.LayoutParams(-1, 1)

				layoutParams = p
			}



			val bottom = linearLayout {
				orientation = LinearLayout.HORIZONTAL
				mBottomWinTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 2f
					layoutParams = p
				}
				mBottomPingTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
					p.weight = 2f
					layoutParams = p
				}

				mBottomFailed = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
					p.weight = 2f
					layoutParams = p
				}

				mBottomReturnlvTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 2f
					layoutParams = p
				}

				mBottomKailTv = textView {
					textSize = 12f
					gravity = Gravity.CENTER
					setTextColor(0xff333333.toInt())
					val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
					p.weight = 5f
					layoutParams = p
				}
			}

			val p44 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
			p44.weight = 1f
			bottom.layoutParams = p44
		}
	}

	fun bindData(data: OddAListBean) {
	    // Two decimals for odds values, for example 1.5 becomes "1.50"; the pay value uses no
	    // decimals, so 93.6 rounds to "94".
	    val decimalFormat0 = DecimalFormat("0.00")
	    val decimalFormat1 = DecimalFormat("0")

		nameTv.text = data.name
		// When first is null this block is skipped and the top cells keep whatever text they had
		// before, which matters if the view is bound again with new data.
		data.first?.let { first ->
			try {
			    // A null field reaches DecimalFormat.format as null, which throws
			    // IllegalArgumentException; that exception, or a failing float conversion, is
			    // caught and shows "-".
			    mTopWinTv.text = decimalFormat0.format(first.win?.toFloat())
		    } catch (e: Exception) {
                mTopWinTv.text = "-"
            }
			try {
                mTopPingTv.text = decimalFormat0.format(first.draw?.toFloat())
            } catch (e: Exception) {
                mTopPingTv.text = "-"
            }
			try {
                mTopFailed.text = decimalFormat0.format(first.lost?.toFloat())
            } catch (e: Exception) {
                mTopFailed.text = "-"
            }
			try {
                mTopReturnlvTv.text = "${decimalFormat1.format(first.pay?.toFloat())}%"
            } catch (e: Exception) {
                mTopReturnlvTv.text = "-"
            }

			try {
                // All three values are tried together first, so a single failure drops the whole
                // line to the fallback below.
                mTopKailTv.text = "${decimalFormat0.format(first.winkl?.toFloat())} ${decimalFormat0.format(first.drawkl?.toFloat())} ${decimalFormat0.format(first.lostkl?.toFloat())}"
            } catch (e: Exception) {
                // The fallback formats each value on its own, so only the bad one becomes "-", for
                // example "0.95 - 0.88 "; every part, including the last, ends in a space here.
                mTopKailTv.text = "${try { "${decimalFormat0.format(first.winkl?.toFloat())} " } catch (e: Exception) { "- " }}${try { "${decimalFormat0.format(first.drawkl?.toFloat())} " } catch (e: Exception) { "- " }}${try { "${decimalFormat0.format(first.lostkl?.toFloat())} " } catch (e: Exception) { "- " }}"
            }
		}

		// As with first, a null end leaves the bottom row's text and colors unchanged.
		data.end?.let { end ->
			mBottomWinTv.setTextColor(when {
				end.w == "-1" -> 0xff1ace5b.toInt() ///绿色
				end.w == "1" -> 0xffff1e13.toInt() ///红色
				else -> 0xff333333.toInt()///黑色
			})
			try {
                mBottomWinTv.text = decimalFormat0.format(end.win?.toFloat())
            } catch (e: Exception) {
                mBottomWinTv.text = "-"
            }

			mBottomPingTv.setTextColor(when {
				end.d == "-1" -> 0xff1ace5b.toInt()
				end.d == "1" -> 0xffff1e13.toInt()
				else -> 0xff333333.toInt()
			})
			try {
                mBottomPingTv.text = decimalFormat0.format(end.draw?.toFloat())
            } catch (e: Exception) {
                mBottomPingTv.text = "-"
            }

			mBottomFailed.setTextColor(when {
				end.l == "-1" -> 0xff1ace5b.toInt()
				end.l == "1" -> 0xffff1e13.toInt()
				else -> 0xff333333.toInt()
			})
			try {
                mBottomFailed.text = decimalFormat0.format(end.lost?.toFloat())
            } catch (e: Exception) {
			    mBottomFailed.text = "-"
            }
			try {
                mBottomReturnlvTv.text = "${decimalFormat1.format(end.pay?.toFloat())}%"
            } catch (e: Exception) {
                mBottomReturnlvTv.text = "-"
            }
            // The three colors are chosen before the try so the span code below only applies them;
            // the same "-1"/"1"/other rule as the single cells is used.
            val winKellyC = when {
                end.wkl == "-1" -> 0xff1ace5b.toInt() ///绿色
                end.wkl == "1" -> 0xffff1e13.toInt() ///红色
                else -> 0xff333333.toInt()///黑色
            }
            val drawKellyC = when {
                end.dkl == "-1" -> 0xff1ace5b.toInt() ///绿色
                end.dkl == "1" -> 0xffff1e13.toInt() ///红色
                else -> 0xff333333.toInt()///黑色
            }
            val lostKellyC = when {
                end.lkl == "-1" -> 0xff1ace5b.toInt() ///绿色
                end.lkl == "1" -> 0xffff1e13.toInt() ///红色
                else -> 0xff333333.toInt()///黑色
            }
            try {
			    // The first two parts carry a trailing space, so each colored span also covers the
			    // space that follows its number.
			    val winText = "${decimalFormat0.format(end.winkl?.toFloat())} "
			    val drawnText = "${decimalFormat0.format(end.drawkl?.toFloat())} "
			    val lostText = decimalFormat0.format(end.lostkl?.toFloat())

                val spannableString = SpannableString("$winText$drawnText$lostText")
                // Worked example: "0.95 ", "0.88 " and "0.91" give spans [0,5), [5,10) and
                // [10,14), one color per value.
                spannableString.setSpan(ForegroundColorSpan(winKellyC), 0, winText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps each color from spreading onto text inserted at
                // its edges.
                spannableString.setSpan(ForegroundColorSpan(drawKellyC), winText.length, "$winText$drawnText".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableString.setSpan(ForegroundColorSpan(lostKellyC), "$winText$drawnText".length, "$winText$drawnText$lostText".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mBottomKailTv.text = spannableString
            } catch (e: Exception) {
                // This fallback is plain text, so when any value fails the colors are lost for all
                // three numbers, not only for the bad one.
                mBottomKailTv.text = "${try { "${decimalFormat0.format(end.winkl?.toFloat())} " } catch (e: Exception) { "- " }}${try { "${decimalFormat0.format(end.drawkl?.toFloat())} " } catch (e: Exception) { "- " }}${try { "${decimalFormat0.format(end.lostkl?.toFloat())} " } catch (e: Exception) { "- " }}"
            }
		}
	}

}
