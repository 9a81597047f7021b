/*
 * Shows and edits the signed-in user's profile settings: avatar, gender, city, nickname and
 * profile text. syncBasicData copies values from the UserSession detail record into the m-fields,
 * and refreshViewWithLocalData then pushes them into the text views. That pair runs on create, on
 * every resume and after each successful update. Gender and city changes go straight to the server
 * through processUpdateRequest, which on success writes the changed fields back into the session.
 * The city picker is fed by province and city lists parsed once from a bundled asset.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.IOUtils
import com.bigkoo.pickerview.OptionsPickerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.ProvinceBean
import com.renrorio.mainact.socialsquare.personspace.model.request.PersonSettingRequestBean
import com.renrorio.mesportstore.R
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.photopicker.PhotoPickerBuilder
import com.renrorio.util.view.AvatarCircleImageView
import org.jetbrains.anko.internals.AnkoInternals

class SocialPersonPageSettingActivity : BaseActivity(){
    private lateinit var tvGender: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvNickname: TextView
    private lateinit var tvProfile: TextView
    private lateinit var circleImageView: AvatarCircleImageView
    /**
     * Copies of the session's sex, city, nickname and slogan, filled by syncBasicData; the update
     * methods render from these, except updateNickName, which reads the session directly.
     */
    private var mGender: String? = null
    private var mCity: String? = null
    private var mNickName: String? = null
    private var mProfile: String? = null

    /**
     * Holds "0" when the profile text is empty and "1" otherwise, and is passed with that text to
     * the profile editor.
     */
    private var profileStatus: String? = null

    /**
     * Picker position to preselect, set from the current city by setUpWheelSelect and from the
     * last confirmed pick in showCity.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    /**
     * Parallel lists: provinceArray[i] is a province name and cityArray[i] holds that province's
     * city names, so one index addresses both picker columns.
     */
    private val provinceArray = ArrayList<String>()
    private val cityArray = ArrayList<List<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_personpage_setting)

        // initView must run first because the lateinit views are used by the refresh, and the city
        // lists must be filled before updateCity calls setUpWheelSelect.
        initView()
        initCityWheelView()
        syncBasicData()
        refreshViewWithLocalData()
    }

    /**
     * 本地缓存读取，初始化界面
     */
    private fun refreshViewWithLocalData() {
        updateGender()
        updateCity()
        updateNickName()
        // Derived from the profile text just read by syncBasicData, so it stays in step with
        // updateProfile's label.
        profileStatus = if (mProfile.isNullOrEmpty()) "0" else "1"
        updateProfile()

        circleImageView.showImage(UserSession.getInstance().avatarUrl ?: "")
    }

    private fun initCityWheelView() {
        // A failure to read or parse the asset yields null instead of an exception.
        val bean: ProvinceBean? = try {
            JSON.parseObject(IOUtils.readAll(assets.open("province.txt").reader()), ProvinceBean::class.java)
        } catch (e: Exception) {
            null
        }

        val list = bean!!.province ?: return
        // Each province entry's t gives its name, and each item of its shi list gives one city
        // name through its own t.
        for (i in list.indices) {
            val cityList = ArrayList<String>()
            for (c in 0 until list[i].shi!!.size) {
                cityList.add(list[i].shi!![c].t!!)
            }
            provinceArray.add(list[i].t!!)
            cityArray.add(cityList)
        }
    }

    private fun initView() {
        val mBack = titleBar.mBack
        val mTitleText = titleBar.mTitleText
        mTitleText?.text = getResources().getString(R.string.square_person_setting_title)
        val iccLayout: LinearLayout = findViewById(R.id.icon_ll)
        val genderLayout: LinearLayout = findViewById(R.id.gender_ll)
        val cityLayout: LinearLayout = findViewById(R.id.city_ll)
        val nicknameLayout: LinearLayout = findViewById(R.id.nickname_ll)
        val profileLayout: LinearLayout = findViewById(R.id.profile_ll)
        val logoutBtn: View = findViewById(R.id.logout)
        tvGender = findViewById(R.id.gender_tv)
        tvCity = findViewById(R.id.city_tv)
        tvNickname = findViewById(R.id.nickname_tv)
        tvProfile = findViewById(R.id.profile_tv)
        circleImageView = findViewById(R.id.personspace_icon_iv)

        // Only the confirm button acts: it clears the session, closes this screen and sends a
        // local user_login_out broadcast. The cancel callback does nothing here.
        logoutBtn.setOnClickListener {
            //退出登录
            val logoutDialog =
                DialogUtil.createDoubleBtnDialog(this@SocialPersonPageSettingActivity, "提示", "确认退出登录 ?",
                    "取消", "确认", object : DialogUtil.DoubleBtnListener {
                        override fun rightBtnOnclickListener() {
                            UserSession.getInstance().logout()
                            finish()
                            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(Intent("user_login_out"))
                        }

                        override fun leftBtnOnClickListener() {
                        }
                    })
            logoutDialog?.show()
        }

        // The title-bar back arrow reports RESULT_OK, the same as system back in onBackPressed.
        mBack?.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        iccLayout.setOnClickListener {
            showPhotoPickDialog()
        }

        genderLayout.setOnClickListener {
            showGender()
        }

        cityLayout.setOnClickListener {
            showCity(provinceArray, cityArray)
        }

        nicknameLayout.setOnClickListener {
            AnkoInternals.internalStartActivity(this, ModifyNickNameActivity::class.java, arrayOf())
        }

        // Opens the profile editor with the current text and its status flag, using request code
        // 2034.
        profileLayout.setOnClickListener {
            startActivityForResult(AnkoInternals.createIntent(
                this,
                ProfileSettingActivity::class.java,
                arrayOf(Pair("profile", mProfile),
                Pair("profile_status", profileStatus))
            ) ,2034)
        }

        // The avatar screen opens only when the session's user details carry a non-empty photo
        // URL; otherwise the tap is ignored.
        circleImageView.setOnClickListener {
            val avatarUrl = UserSession.getInstance().getUserDetailInfoOrEmpty()?.userphoto
            if (avatarUrl.isNullOrEmpty()) return@setOnClickListener
            AnkoInternals.internalStartActivity(this, MyAvatarActivity::class.java, arrayOf())
        }
    }

    /**
     * Sends one settings update with only the given fields set, and omitted arguments stay null.
     * For example, a gender pick passes only sex = "male", so nickname, slogan, city and province
     * go out as null.
     */
    private fun processUpdateRequest(nickname: String? = null, slogan: String? = null,
                                     sex: String? = null, city: String? = null,
                                     provinceInfo: String? = null) {
        val request = ApiRequest<String>()
        request.request = PersonSettingRequestBean::class.java.newInstance()
            .apply {
                // The session's ck goes with every request.
                ck  = UserSession.getInstance().ck
                this.nickname = nickname
                this.slogan = slogan
                this.sex = sex
                this.city = city
                this.provinceinfo = provinceInfo
                this.url = "https://api.sportsapp.example/meappuser/user/update_user_cfg"
                var url = this.url
                if (url.isNullOrEmpty()) {
                    // fall back to the url declared on the request class
                    url = null
                    val iterator = PersonSettingRequestBean::class.java.annotations.iterator()
                    while (iterator.hasNext()) {
                        val annotation = iterator.next()
                        if (annotation is ApiUrl) {
                            url = annotation.url
                            break
                        }
                    }

                    this.url = url
                }
            }

        // A progress dialog covers the call from start to end.
        request.setOnStart {
            showDialog()
        }
        request.setOnEnd {
            dismissDialog()
        }
        // Only non-null arguments overwrite the session record, so a city change keeps the stored
        // sex, slogan and nickname. Inside with, the bare names resolve to this method's
        // parameters, which shadow the receiver's properties. The screen then re-reads the session
        // and redraws.
        request.setOnSuccess {
            with(UserSession.getInstance().userDetailInfoOrEmpty){
                this.city = city?: this.city
                this.slogan = slogan ?: this.slogan
                this.sex = sex ?: this.sex
                this.nickname = nickname ?: this.nickname
            }
            syncBasicData()
            refreshViewWithLocalData()
        }

        request.execute(esunNetClient, String::class.java)
    }

    private fun updateCity() {
        // Shows the placeholder when no city is set, then aims the picker at the shown city.
        tvCity.text = if (mCity.isNullOrEmpty()) "未设置" else mCity
        setUpWheelSelect()
    }

    private fun updateGender() {
        // Maps the stored codes male, female and other to display labels; null or any other value
        // shows the unset placeholder.
        val gender = when (mGender) {
            "female" -> "女"
            "male" -> "男"
            "other" -> "保密"
            else -> "未设置"
        }
        tvGender.text = gender
    }

    private fun updateNickName() {
        // The label is overwritten only when the session nickname is non-empty, so an empty one
        // leaves whatever text the row already has.
        if (!TextUtils.isEmpty(UserSession.getInstance().nickname)) {
            tvNickname.text = UserSession.getInstance().nickname
        }
    }

    private fun updateProfile() {
         tvProfile.text = if (mProfile.isNullOrEmpty()) "未设置" else "已设置"
    }

    private fun setUpWheelSelect() {
        // Scans every province and city. The last exact name match wins, and if nothing matches,
        // the previous indices are kept.
        if (!TextUtils.isEmpty(mCity)) {
            for (i in provinceArray.indices) {
                for (c in 0 until cityArray[i].size) {
                    if (mCity == cityArray[i][c]) {
                        provinceIndex = i
                        cityIndex = c
                    }
                }
            }
        } else {
            // With no city set, the picker aims at the middle entries. For example, 34 provinces
            // give (34+1)/2-1 = 16, and 5 cities in that province give (5+1)/2-1 = 2.
            provinceIndex = (provinceArray.size + 1) / 2 - 1
            cityIndex = (cityArray[provinceIndex].size + 1) / 2 - 1
        }
    }

    private fun cityRequest(city: String, province: String) {
        processUpdateRequest(city = city, provinceInfo = province)
    }

    private fun showCity(provinceBeanList: List<String>, cityBeanLists: List<List<String>>) {
        // Nothing is shown if the asset yielded no provinces.
        if (provinceBeanList.isEmpty() || cityBeanLists.isEmpty()) return
        // On confirm, the chosen indices are kept for the next opening, and the city name plus its
        // province's name are sent as an update.
        val builder = OptionsPickerView.Builder(this) { options1, option2, _, _ ->
                val s = cityBeanLists[options1][option2]
                provinceIndex = options1
                cityIndex = option2
                cityRequest(s, provinceBeanList[options1])
            }.apply {
            this.setContentTextSize(18)
            this.setLineSpacingMultiplier(2f)
            this.setBgColor(ContextCompat.getColor(this@SocialPersonPageSettingActivity, R.color.color_f4f4f4_B11))
            this.setTitleBgColor(ContextCompat.getColor(this@SocialPersonPageSettingActivity, R.color.white))
            this.setTextXOffset(20, -20, 0)
            this.setSubmitColor(ContextCompat.getColor(this@SocialPersonPageSettingActivity, R.color.color_ffaa00))
            this.setCancelColor(ContextCompat.getColor(this@SocialPersonPageSettingActivity, R.color.color_ffaa00))
        }
        OptionsPickerView<String>(builder).apply {
            // Opens with the wheels at the stored provinceIndex and cityIndex.
            setSelectOptions(provinceIndex, cityIndex)
            setPicker(provinceBeanList, cityBeanLists)
            show()
        }
    }

    private fun showGender() {
        // Each of the three choices sends its code at once, with no further confirmation; the
        // labels are given in male, female, other order to match the callbacks.
        DialogUtil.createSelectDialog(this@SocialPersonPageSettingActivity,
            object : DialogUtil.SelectListener {
                override fun onMaleSelected() {
                    processUpdateRequest(sex = "male")
                }

                override fun onFemaleSelected() {
                    processUpdateRequest(sex = "female")
                }

                override fun onOtherSelected() {
                    processUpdateRequest(sex = "other")
                }

            }, "男", "女", "保密")
    }

    private fun showPhotoPickDialog() {
        PhotoPickerBuilder().apply {
            // Single-pick with a maximum of 1: the chosen image goes on to the clip screen
            // (avatar mode), which stores the new avatar; onResume shows it.
            setMultiSelect(false)
            setSelectAvatar(true)
            setColumnCount(4)
            setMaxCount(1)
            setShowCamera(true)
            setShowGif(true)
        }.start(this, 233)
    }

    /**
     * Re-reading the session here picks up any session changes made while this screen was in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        syncBasicData()
        refreshViewWithLocalData()
    }

    /**
     * Must run before refreshViewWithLocalData, which renders from the fields set here.
     */
    private fun syncBasicData() {
        val userSession = UserSession.getInstance()
        val userDetailInfoOrEmpty = userSession.userDetailInfoOrEmpty
        with(userDetailInfoOrEmpty){
            mGender = sex
            mCity = city
            mNickName = nickname
            mProfile = slogan
        }
    }

    override fun onBackPressed() {
        // System back also reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
