/*
 * Splits a date string into year, month and day parts, with leading zeros removed from month and
 * day.
 */
package com.renrorio.net.util

import android.text.TextUtils
import com.renrorio.util.log.LogUtil
import java.text.SimpleDateFormat

object DateStringUtil {
  @JvmStatic
  public  fun splitDate(date:String): ArrayList<String>? {
    if (TextUtils.isEmpty(date)) {
      return null
    }

    val formatter = SimpleDateFormat("yyyy-MM-dd")
    val datelist  = ArrayList<String>()
    try {
      // Parsing and formatting again turns the input into yyyy-MM-dd. If parsing fails, the error
      // is only logged and an empty list is returned. Null comes back only for empty input.
      val formatDate = formatter.format(formatter.parse(date))
      val split = formatDate.split("-")
      datelist.addAll(split)
      if (datelist.size == 3) {
        // Only a part that starts with 0 is changed, so "07" becomes "7" while "10" and "30" stay
        // as they are.
        if (datelist[2].startsWith("0")) {
          datelist[2] = datelist[2].replace("0", "")
        }
        if (datelist[1].startsWith("0")) {
          datelist[1] = datelist[1].replace("0", "")
        }
      }
    } catch (e: Exception) {
      LogUtil.d("error 1")
    }
    return datelist
    }
}
