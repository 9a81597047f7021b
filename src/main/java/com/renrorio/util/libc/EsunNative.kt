/*
 * Binds three native functions and loads the esun_runtime library when the object first
 * initializes. If loading fails with UnsatisfiedLinkError, the error is printed. When TCAgent is
 * already initialized, an analytics event is also sent with the error message and the device's CPU
 * ABI. The ABI is read through reflection on android.os.SystemProperties.get, and any reflection
 * failure leaves it empty. After a failed load, calls to the external functions fail at call time.
 */
package com.renrorio.util.libc

import android.content.Context
import com.renrorio.EsunApplication
import com.renrorio.util.other.AppInitializer
import com.tendcloud.tenddata.TCAgent

object EsunNative {
    @JvmStatic
    external fun getProperties(key: String): String
    @JvmStatic
    external fun checkEnvironment(context: Context, appMode: Boolean)
    @JvmStatic
    external fun chmod(file: String, permission: Int): Boolean

    init {
        try {
            // Runs once, on first access to EsunNative, so the library loads before any external
            // function is resolved.
            System.loadLibrary("esun_runtime")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            // Report the device ABI when the native library cannot be loaded
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(
                    EsunApplication.getContext(),
                    "未匹配的ABI版本",
                    e.message + "\nABI : " + run {
                        var abi = ""
                        try {
                            val c = Class.forName("android.os.SystemProperties")
                            //Parameters Types
                            val p = arrayOfNulls<Class<*>?>(2)
                            p[0] = String::class.java
                            p[1] = String::class.java
                            //Parameters
                            val v = arrayOfNulls<Any>(2)
                            v[0] = "ro.product.cpu.abi"
                            v[1] = ""
                            // Resolves get(String, String), where the second argument is the
                            // default value returned when the property is unset.
                            val get = c.getMethod("get", *p)
                            // Because get is static, the receiver passed to invoke is ignored.
                            abi = get.invoke(c, *v) as String
                        } catch (sec: Exception) {
                            sec.printStackTrace()
                        }
                        // Stays empty when any reflection step threw.
                        abi
                    }
                )
            }
        }
    }
}
