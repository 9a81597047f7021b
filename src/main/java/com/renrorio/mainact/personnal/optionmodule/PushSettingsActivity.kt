/*
 * Builds a push-notification settings screen in code with Anko: a title bar sits above a scrolling
 * vertical list whose first child is a banner asking the user to turn on system notifications. On
 * creation the screen fetches the user's push configuration, parses the JSON array into items and
 * appends one switch row per item to the list. Each switch tap posts the new on/off state for that
 * item's tag type. The banner and list container are lateinit fields set during inflation, so
 * inflateView must run before onResume or any row is added.
 */
package com.renrorio.mainact.personnal.optionmodule

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.d.contact.overScrollView
import com.renrorio.core.contact.request
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView
import com.renrorio.mainact.personnal.messagebox.fragment.NotificationSettingAction
import com.renrorio.mainact.personnal.optionmodule.model.request.UpdatePushSettingRequestBean
import com.renrorio.mainact.personnal.optionmodule.model.response.PushItemResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.CkReqBean
import com.renrorio.util.view.titlebar.EsunTitleBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PushSettingsActivity : BaseActivity() {

	/**
	 * Ids are generated once per process and shared by every row. Each row is its own
	 * ConstraintLayout, so a constraint such as topToBottom = sTitleId resolves against the title
	 * inside the same row.
	 */
	companion object {

		/**
		 * title的id
		 */
		private val sTitleId = ViewCompat.generateViewId()

		/**
		 * 内容的id
		 */
		private val sContentId = View.generateViewId()

		/**
		 * 开关的id
		 */
		private val sCheckBoxId = View.generateViewId()
	}

	private lateinit var mOpenSystemNotificationView: OpenNotificationView

	private lateinit var mSettingsContainer: ViewGroup

	private fun inflateView(savedInstanceState: Bundle?) {
		verticalLayout {
			backgroundResource = R.color.white

			esunTitleBar {
				ViewCompat.setElevation(this, 20f)
			}.lparams(width = -1, height = EsunTitleBar.TITLE_BAR_HEIGHT)

			overScrollView {

				// The banner is added first, so rows appended later by updateSwitchItem appear
				// beneath it.
				mSettingsContainer = verticalLayout {
					val notificationView = OpenNotificationView(context)
					mOpenSystemNotificationView = notificationView
					notificationView.bind("请先打开系统通知", "否则无法收到推送", "去设置",
						NotificationSettingAction(this@PushSettingsActivity), HideViewAction(notificationView))
					addView(notificationView)
				}
			}.lparams(width = -1, height = -1)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		inflateView(savedInstanceState)
		titleBar.apply {
			mTitleText?.text = "消息设置"
			mBack?.setOnClickListener {
				finish()
			}
		}

		// This must follow inflateView, because the success callback adds rows to
		// mSettingsContainer.
		requestSetting()
	}

	override fun onResume() {
		super.onResume()
		// The check runs on every resume, so the banner reflects changes made while the screen was
		// in the background. It is GONE when notifications are enabled and VISIBLE otherwise.
		mOpenSystemNotificationView.visibility = if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			View.GONE
		} else {
			View.VISIBLE
		}
	}

	private fun requestSetting() {
		getEsunNetClient().request<String> {
			val requestBean = CkReqBean::class.java.newInstance().apply {
				// The ck from the current user session goes with the request to identify the user.
				ck = UserSession.getInstance().ck
				url = "https://api.service.example/meappuser/user/get_push_config"
			}
			// 未设置url时使用类上ApiUrl注解中的地址
			if (requestBean.url.isNullOrEmpty()) {
				val firstOrNull = CkReqBean::class.java.annotations.firstOrNull {
					it is ApiUrl
				} as? ApiUrl
				requestBean.url = firstOrNull?.url
			}
			request = requestBean
			setOnStart {
				showDialog()
			}
			setOnEnd {
				dismissDialog()
			}
			// A null or empty body, or JSON that fails to parse, returns silently and adds no
			// rows.
			setOnSuccess(fun(data: String?) {
				data ?: return
				val list = if (data.isNullOrEmpty()) { null }
				else try {
					JSON.parseArray(data, PushItemResponseBean::class.java)
				} catch (e: Exception) {
					null
				}
				list ?: return
				updateSwitchItem(list)
			})
		}
	}

	/**
	 * onEnd is invoked from the end callback and re-enables the tapped switch. failure is invoked
	 * only from the error callback so the caller can undo its optimistic change.
	 */
	private fun updateSetting(isCheck: Boolean,tagType:String?,onEnd: () -> Unit,failure: () -> Unit) {
		getEsunNetClient().request<String> {
			val requestBean = UpdatePushSettingRequestBean::class.java.newInstance()
			requestBean.apply {
				// The encoding matches the read side, where an item counts as on when status ==
				// "1".
				status = if (isCheck) "1" else "0"
				ck = UserSession.getInstance().ck
				tagtype = tagType
				url = "https://api.service.example/meappuser/user/update_push_config"
			}
			// 未设置url时使用类上ApiUrl注解中的地址
			if (requestBean.url.isNullOrEmpty()) {
				val firstOrNull = UpdatePushSettingRequestBean::class.java.annotations.firstOrNull {
					it is ApiUrl
				} as? ApiUrl
				requestBean.url = firstOrNull?.url
			}
			request = requestBean
			setOnStart {
				showDialog()
			}
			setOnEnd {
				dismissDialog()
				onEnd.invoke()
			}
			setOnError(fun(e: Exception) {

				failure.invoke()

			})
		}
	}

	/**
	 * 更新Switch栏目
	 */
	private fun updateSwitchItem(data: List<PushItemResponseBean>) {
		// Each call appends one padded ConstraintLayout row to mSettingsContainer, holding a
		// title, a description, a switch on the right and a bottom divider.
		fun addNewSwitch(title: String?,
			content: String?,
			isCheck: Boolean,tagType:String?) {
			mSettingsContainer.constraintLayout {
				leftPadding = 15.dp2Px
				rightPadding = 15.dp2Px

				// title
				textView {
					id = sTitleId
					textSize = 15f
					textColorResource = R.color.color_333333_A2
					maxLines = 1
					text = title
				}.lparams(width = wrapContent, height = wrapContent) {
					leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
					topToTop = ConstraintLayout.LayoutParams.PARENT_ID
					topMargin = 15.dp2Px
				}
				// content
				textView {
					id = sContentId
					textSize = 11f
					textColorResource = R.color.color_999999_A4
					text = content
				}.lparams(width = wrapContent, height = wrapContent) {
					// The description is pinned below the title and to the row bottom, so its
					// height together with both 15dp margins sets the row height.
					topToBottom = sTitleId
					topMargin = 15.dp2Px
					bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
					bottomMargin = 15.dp2Px
				}
				// checkBox
				checkBox {
					id = sCheckBoxId
					setBackgroundResource(R.drawable.checkbox_open_colsed_selector)
					buttonDrawable = null
					this.isChecked = isCheck

					// By the time the listener runs, the CheckBox has already toggled, so
					// isChecked is the new state. The box stays disabled until the request ends,
					// which blocks overlapping updates. For example, tapping an off row sends "1";
					// if the request errors, the failure lambda flips the box back to off.
					setOnClickListener {
						isEnabled = false

						updateSetting(this.isChecked,tagType,{
							this.isEnabled = true
						}) {
							this.isChecked = !this.isChecked
						}

					}
				}.lparams(width = 50.dp2Px, height = 25.dp2Px) {
					topToTop = ConstraintLayout.LayoutParams.PARENT_ID
					bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
					rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
				}


				// Width 0 with both left and right constraints stretches this 1px divider across
				// the row.
				view {
					backgroundResource = R.color.panel_bg
				}.lparams(width = 0, height = 1) {
					leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
					rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
					bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
				}

			}
		}

		// Rows are appended in response order, and each call adds rows rather than replacing
		// existing ones.
		data.forEach { itemBean ->
			addNewSwitch(itemBean.name, itemBean.content, itemBean.status == "1",itemBean.tagtype)
		}
	}
}
