/*
 * Wraps a JSON view error callback, and the wrapped callback always runs first. Then, only when
 * strict mode is on and an activity is current, a non-cancelable alert shows the message and the
 * stack trace.
 */
package com.renrorio.util.other

import android.app.AlertDialog
import com.renrorio.EsunApplication
import com.renrorio.util.debug.developer.DebugFlags
import java.io.ByteArrayOutputStream
import java.io.PrintStream

internal class JsonErrorDialog(
    private val callback: (String?, Throwable?) -> Unit
) : (String?, Throwable?) -> Unit {
    override fun invoke(message: String?, exception: Throwable?) {
        callback(message, exception)
        if (DebugFlags.strictModeEnabled) {
            val currentActivity = EsunApplication.context.currentActivity
            if (currentActivity != null) {
                var stackTrace: String? = null
                if (exception != null) {
                    // The stack trace is printed into an in-memory buffer and decoded as UTF-8 so
                    // it can become dialog text.
                    val bufferedOutputStream = ByteArrayOutputStream()
                    exception.printStackTrace(PrintStream(bufferedOutputStream))
                    stackTrace = String(bufferedOutputStream.toByteArray(), Charsets.UTF_8)
                }
                val builder = AlertDialog.Builder(currentActivity)
                builder.setTitle("JsonView错误")
                builder.setCancelable(false)
                builder.setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                builder.setMessage(
                    "message:$message" + if (stackTrace != null) "\n\nexception:$stackTrace" else ""
                )
                builder.show()
            }
        }
    }
}
