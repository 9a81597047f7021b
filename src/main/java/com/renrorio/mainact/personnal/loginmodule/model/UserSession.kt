/*
 * Holds the app-wide user session in one shared UserSession, restored at creation from JSON stored
 * under "spdatakeyuserjson" in "client_preferences". Login data enters through
 * updateFromLoginResponse or setUserDetailInfo, is copied out by toSerializableUserInfo and read
 * back by loadFrom, while logout resets it and deletes the stored JSON. isLoggedIn depends only on
 * ck being non-empty, and avatarUrl and the logout broadcast follow from it. The nested
 * UserLocation keeps the last location in memory and in preferences, and falls back to the stored
 * values when memory is empty.
 */
package com.renrorio.mainact.personnal.loginmodule.model

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.location.BDLocation
import com.renrorio.EsunApplication
import com.renrorio.mesportstore.R
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo

/**
 * The constructor is private, so callers reach the session only through the companion's instance.
 */
class UserSession private constructor() {
    //用户名
    var username: String? = null
    //返回的登陆凭证
    var ck: String? = null
    //登录时间戳
    var loginTimeStamp: Long = 0L
    //用户昵称
    var nickname: String? = null
    //秘钥编码
    var mkcode: String? = null
    //用户新详细信息
    private var userDetailInfo: UserDetailInfo?=null
    //用户位置信息
    val userLocation: UserLocation = UserLocation()
    //支付宝openid
    var alipayQueryToken: String? = ""
    //ck过期时间
    var ck_expire = 0L

    /**
     * Falls back to 3600 (1 * 60 * 60) when ck_expire is 0 or negative; for example, a ck_expire
     * of 7200 returns 7200.
     */
    fun getCkExpireOrDefault() = if (ck_expire > 0L) ck_expire else 1L * 60 * 60

    var token: String? = null

    var appSessionId: String = ""
        set(value) {
            // Any casing of "delete" clears the id, so "Delete" stores "" while every other value
            // is kept as given.
            field = if ("delete".equals(value, ignoreCase = true)) "" else value
        }


    companion object {
        /**
         * Java sees the getter as instance(), because a default getInstance() would clash with the
         * explicit getInstance() below.
         */
        @get:JvmName("instance")
        var instance = UserSession()
            private set

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getOrCreateInstance() = instance ?: UserSession().also { instance = it }

    }

    /**
     * isLoggedIn only checks ck, so with a ck but no userDetailInfo the default portrait is used.
     */
    val avatarUrl: String get() = if (isLoggedIn) {
        // An empty or missing userphoto falls back to the bundled default portrait URI built from
        // the drawable id.
        if (TextUtils.isEmpty(userDetailInfo?.userphoto)) "res:///${R.drawable.user_def_portrait}" else userDetailInfo?.userphoto!!
    } else {
        "res:///${R.drawable.user_def_portrait}"//default portrait
    }


    /**
     * Copies field by field: mkcode, appSessionId and userLocation are not carried, so a new
     * persisted field must be added here and in loadFrom.
     */
    fun toSerializableUserInfo(): SerializableUserInfo {
        val s = SerializableUserInfo()
        s.ck = ck
        s.userDetailInfo = userDetailInfo
        s.username = username
        s.loginTimeStamp = loginTimeStamp
        s.alipayOpenId = alipayQueryToken
        s.nickname = nickname
        s.ck_expire = ck_expire
        s.token = token
        return s
    }

    fun getUserDetailInfoOrEmpty(): UserDetailInfo {
        // The empty fallback is created fresh on each call and never stored, so any change made to
        // it is lost.
        return if(userDetailInfo == null) UserDetailInfo() else userDetailInfo!!
    }

    val userDetailInfoOrEmpty: UserDetailInfo
        /**
         * Renamed for the JVM because a default getter would have the same signature as
         * getUserDetailInfoOrEmpty() above.
         */
        @JvmName("userDetailInfoOrEmpty") get() = getUserDetailInfoOrEmpty()

    /**
     * @return
     *  true if user has [ck]
     */
    val isLoggedIn: Boolean get() = !TextUtils.isEmpty(ck)

    /**
     * A null argument, such as a null parse result at startup, leaves every field unchanged.
     */
    internal fun loadFrom(serializableUserInfo: SerializableUserInfo?) {
        if (null != serializableUserInfo) {
            this.ck = serializableUserInfo.ck
            this.userDetailInfo = serializableUserInfo.userDetailInfo
            this.loginTimeStamp = serializableUserInfo.loginTimeStamp
            this.username = serializableUserInfo.username
            this.alipayQueryToken = serializableUserInfo.alipayOpenId
            this.nickname = serializableUserInfo.nickname
            this.token = serializableUserInfo.token
            this.ck_expire = serializableUserInfo.ck_expire
        }
    }

    internal fun logout() {
        // Read before the fields are cleared, so the logout broadcast goes out only when ck was
        // non-empty beforehand.
        val wasLoggedIn = isLoggedIn
        username = ""
        ck = ""
        loginTimeStamp = 0
        userDetailInfo = null
        alipayQueryToken = ""
        ck_expire = 0
        token = ""
        // Removes the JSON that init reads, so a session restored later starts logged out.
        SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")

        if (wasLoggedIn) {
            val intent3 = Intent("com.renrorio.ui_panther.mainact.logout.successful")
            // When getLocalBroadcastManager() returns null, the safe call skips the broadcast.
            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent3)
        }
    }

    /**
     * Keeps the latest latitude, longitude, province code and province in memory, and mirrors them
     * into "client_preferences" on update.
     */
    class UserLocation {
        private var latitudeValue: String? = null
        private var longitudeValue: String? = null
        private var provinceCodeValue: String? = null

        val latitude: String?
            get() {
                // Passes fromMgr false, so the stored "lat" value is used while no latitude is
                // held in memory.
                return getLatitude(false)
            }

        val longitude: String?
            get() {
                return getLongitude(false)
            }
        val provinceCode: String?
            get() {
                // Falls back to the stored "userprovincecode" when no code is held in memory.
                return if (!TextUtils.isEmpty(provinceCodeValue)) provinceCodeValue else SharePreferencesUtil.getString("userprovincecode", "client_preferences")
            }
        var province: String? = null
            private set

        /**
         * 从本地保存的信息获得纬度
         */
        fun getLatitude(fromMgr: Boolean): String? {
            // With fromMgr true, only the in-memory value is returned, which may be null; with
            // false, an empty value falls back to preferences.
            return if (fromMgr) {
                latitudeValue
            }
            else
                if (TextUtils.isEmpty(latitudeValue)) SharePreferencesUtil.getString("lat", "client_preferences") else latitudeValue
        }

        /**
         * 从本地保存的信息获得经度
         */
        fun getLongitude(fromMgr: Boolean): String? {
            return if (fromMgr) {
                longitudeValue
            } else {
                if (TextUtils.isEmpty(longitudeValue)) SharePreferencesUtil.getString("lng", "client_preferences") else longitudeValue
            }
        }

        /**
         * Only memory is reset and the preference keys stay, so latitude, longitude and
         * provinceCode then return the stored values.
         */
        fun clear() {
            latitudeValue = null
            longitudeValue = null
            provinceCodeValue = null
            province = null
        }

        /**
         * 更新用户位置信息
         * @param location
         * 根据百度BDLocation对象更新省份信息和经纬度
         */
        fun update(location: BDLocation?) {
            if (location != null) {
                latitudeValue = location.latitude.toString()
                longitudeValue = location.longitude.toString()
                if (!TextUtils.isEmpty(location.adCode)) {
                    // Keeps the first two characters, so an adCode of "440305" gives "44"; with an
                    // empty adCode the previous code is kept and saved again below.
                    provinceCodeValue = location.adCode.substring(0, 2)
                }
                // province is overwritten even when the location has none, and is then saved under
                // "userprovinces".
                province = location.province
                //保存详细信息
                SharePreferencesUtil.putString("lat", latitudeValue, "client_preferences")
                SharePreferencesUtil.putString("lng", longitudeValue, "client_preferences")
                SharePreferencesUtil.putString("userprovincecode", provinceCodeValue, "client_preferences")
                SharePreferencesUtil.putString("userprovinces", province, "client_preferences")
            }
        }
    }

    /**
     * Takes nickname from the detail info, so the two stay in step.
     */
    fun setUserDetailInfo(userDetailInfo: UserDetailInfo) {
        this.userDetailInfo = userDetailInfo
        this.nickname = userDetailInfo.nickname
    }

    internal fun updateFromLoginResponse(bean: LoginResponseBean?) {
        // Set before the null check, so a null bean still updates loginTimeStamp and leaves every
        // other field as it was.
        loginTimeStamp = System.currentTimeMillis()
        if(bean!=null){
            username = bean.username
            ck = bean.ck
            userDetailInfo = bean.userInfo
            // Here nickname comes from the bean itself, not from its userInfo as in
            // setUserDetailInfo.
            nickname = bean.nickname
            ck_expire = bean.ck_expire
            token = bean.token
        }
    }

    /**
     * Runs after all property initializers above it, so the restored values are not overwritten by
     * their defaults; moving it above them would reset them.
     */
    init {
        // 启动时恢复上次保存的登录信息
        loadFrom(JSON.parseObject(SharePreferencesUtil.getString("spdatakeyuserjson", "client_preferences"), SerializableUserInfo::class.java))
    }

    override fun toString(): String {
        return "UserInfoInstance(username=$username, ck=$ck, loginTimeStamp=$loginTimeStamp, nickname=$nickname, mkcode=$mkcode, userDetailInfo=$userDetailInfo, userLocation=$userLocation, alipayQueryToken=$alipayQueryToken, ck_expire=$ck_expire, token=$token, appSessionId='$appSessionId')"
    }


}
