/*
 * Holds process-wide state: when onCreate ran, a weak handle on the current activity and two
 * flags, plus companion getters that return the single instance. attachBaseContext stores the
 * instance before onCreate runs, so the companion getters only work once the framework has
 * attached the application; before that, application throws from its non-null assertion. onCreate
 * then records the start time, sets a reflective flag in the platform's ActivityThread on Android
 * 9 and above, passes the AppConfig debug setting to the base class and runs AppInitializer.
 */
package com.renrorio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.config.AppConfig
import com.renrorio.esunlibrary.component.BaseEsunApplication
import com.renrorio.util.other.AppInitializer
import java.lang.ref.WeakReference

class EsunApplication :BaseEsunApplication() {


    // 进程启动时间
    var applicationStartUpTime: Long = 0
        /**
         * Written only in onCreate, so it reads 0 until then.
         */
        private set

    // 当前Activity
    private var mCurrentActivity: WeakReference<Activity>? = null

    /**
     * Reading returns null after the activity has been collected or after null was last assigned.
     */
    var currentActivity: Activity?
    get() {
        return mCurrentActivity?.get()
    }
    set(activity) {
        if (activity != null) {
            mCurrentActivity = WeakReference<Activity>(activity)
        } else {
            mCurrentActivity = null
        }
    }

    var isMainActivityOpen: Boolean = false

    var isKeepLiveHomeActivy: Boolean = false

    companion object {

        @JvmStatic
        fun getContext(): EsunApplication {
            return EsunApplication.application
        }

        @JvmStatic
        fun getInstance(): EsunApplication = application

        @get:JvmName("context")
        val context: EsunApplication
            get() = application

        private var mContext: EsunApplication? = null

        /**
         * Throws a NullPointerException if read before attachBaseContext has run.
         */
        val application: EsunApplication
            get() = mContext!!

        private var mLocalBroadcastManager: LocalBroadcastManager? = null

        @JvmStatic
        fun getLocalBroadcastManager()=broadcastManager

        /**
         * Built on first read from the application and cached, so it is non-null whenever
         * application is set.
         */
        val broadcastManager: LocalBroadcastManager?
            get() {
                if (mLocalBroadcastManager == null) {
                    mLocalBroadcastManager = LocalBroadcastManager.getInstance(EsunApplication.application)
                }
                return mLocalBroadcastManager
            }
    }

    /**
     * Below API 28 this returns at once; otherwise it reaches the current ActivityThread by
     * reflection and sets its mHiddenApiWarningShown field to true, printing and ignoring any
     * reflection failure.
     */
    private fun disableApiDetectDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            @SuppressLint("PrivateApi") val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread")
            currentActivityThread.setAccessible(true)
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.setAccessible(true)
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate, so code that runs between attach and onCreate, such as
        // content providers, can already use the companion getters.
        mContext = this
    }

    override fun onCreate() {
        super.onCreate()
        // Taken before the rest of the setup, so the time excludes the initializer's work.
        applicationStartUpTime = System.currentTimeMillis()
        disableApiDetectDialog()
        setIsDebug(AppConfig.isDebug())
        AppInitializer.initializeApp()
    }
}
