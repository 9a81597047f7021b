/*
 * Stand-in for the Android extension helpers of the maker's common utility library
 * (common.util.android.ext), which no registry serves. Written from the calls in src/main/java:
 * only the members they use.
 */
package common.util.android.ext

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

/** The permission state of this context: PackageManager.PERMISSION_GRANTED or a denial code. */
fun Context.checkPermission(permission: String): Int = PermissionChecker.checkSelfPermission(this, permission)

/** Sets the text colour from a colour resource. */
fun TextView.setTextColorRes(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/** Lower-case hexadecimal digits, two per byte. */
fun ByteArray.toHexString(): String = joinToString("") { String.format("%02x", it) }
