package com.renrorio.util.other

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.renrorio.EsunApplication

/**
 * What the Application sets up at start, and the flags that the rest of the app reads about it.
 */
object AppInitializer {

    @Volatile
    private var tcAgentInitialized = false

    @JvmStatic
    fun isTcAgentInitialized(): Boolean = tcAgentInitialized

    @JvmStatic
    fun initializeApp() {
        val application = EsunApplication.application
        // keeps EsunApplication.currentActivity on the activity in front
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                application.currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                application.currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (application.currentActivity === activity) {
                    application.currentActivity = null
                }
            }
        })
    }
}
