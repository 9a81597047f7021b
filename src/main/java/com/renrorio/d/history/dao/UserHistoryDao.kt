/*
 * Keeps a history of logged-in users in the tb_userhistory table, with the row count held to five.
 * saveUser looks the user up by name. If the row exists, its token, timestamp and flags are
 * updated. For a new user, the existing rows are read first; if five or more are found, the row
 * with the smallest timestamp is deleted before the insert. Boolean flags are stored as the
 * strings "1" and "0".
 */
package com.renrorio.d.history.dao

import android.content.ContentValues
import android.text.TextUtils
import com.renrorio.db.manager.DatabaseHolder
import com.renrorio.d.history.model.UserHistoryItem

class UserHistoryDao : DatabaseHolder() {

    /**
     * 保存用户信息
     *
     * @param user 用户信息
     * @return 保存状态：用户已存在时更新成功返回1、失败返回-1，否则返回插入结果
     */
    fun saveUser(user: UserHistoryItem): Long {
        var status: Long = -1

        val selectSql = "select * from tb_userhistory where _uname = ?"
        val cursor = manager.queryData(selectSql, arrayOf(user.userName.toString()))
        // The user counts as existing if the cursor has at least one row; a null cursor counts as
        // not found.
        val isUserNameExit = cursor?.let {
            it.moveToNext()
        } ?: false
        // Closed before either branch runs, so neither branch leaves it open.
        cursor?.close()
        if (isUserNameExit) {
            //如果用户已存在，则更新用户登录凭证
            val contentValues = ContentValues()
            contentValues.put("_token", user.token)
            contentValues.put("_latesttimestamp", user.latestTimestamp)
            contentValues.put("_autologin", if (user.autoLogin) "1" else "0")
            contentValues.put("_is_third_party", if (user.thirdParty) "1" else "0")
            // The Boolean result of updateData is turned into 1 on success or -1 on failure.
            status = (if (manager.updateData("tb_userhistory", contentValues, "_uname=?", arrayOf(user.userName!!))) 1 else -1).toLong()
        } else {
            var list = ArrayList<UserHistoryItem>()
            val queryCursor = manager.queryData("select * from tb_userhistory order by _latesttimestamp desc ", null)
            queryCursor?.let {
                if (it.count > 0) {
                    while (it.moveToNext()) {
                        val us = UserHistoryItem()
                        us.userName = it.getString(it.getColumnIndex("_uname"))
                        us.token = it.getString(it.getColumnIndex("_token"))
                        val isAutoLogin = it.getString(it.getColumnIndex("_autologin"))
                        val isThirdParty = it.getString(it.getColumnIndex("_is_third_party"))
                        // Only the exact string "1" gives true; null, empty or any other value
                        // gives false.
                        us.autoLogin = !TextUtils.isEmpty(isAutoLogin) && isAutoLogin == "1"
                        us.thirdParty = "1" == isThirdParty
                        val latestTimestamp = it.getString(it.getColumnIndex("_latesttimestamp"))
                        // An empty timestamp keeps the default 0, and a value that fails to parse
                        // is set to 0 on purpose.
                        if (!TextUtils.isEmpty(latestTimestamp)) {
                            try {
                                us.latestTimestamp = latestTimestamp.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                us.latestTimestamp = 0
                            }
                        }
                        list.add(us)
                    }
                }
            }
            queryCursor?.close()

            // Example: with five users stored, saving a sixth first deletes the oldest one, so the
            // table holds five rows again after the insert.
            if (list.size >= 5) {
                var lastlyLatestTimestampId = ""
                val lastlyLatestTimestampUserCursor = manager
                        .queryData("select _id from tb_userhistory WHERE _latesttimestamp =(select min(_latesttimestamp) from tb_userhistory)", null)
                lastlyLatestTimestampUserCursor?.let {
                    if (it.count > 0) {
                        it.moveToFirst()
                        lastlyLatestTimestampId = it.getString(it.getColumnIndex("_id"))
                    }
                }
                lastlyLatestTimestampUserCursor?.close()
                //删除最久一个登录用户
                manager.deleteData("tb_userhistory", "_id=?", arrayOf(lastlyLatestTimestampId))
            }
            val contentValues = ContentValues()
            // The insert writes the same columns as the update, plus _uname.
            contentValues.put("_uname", user.userName)
            contentValues.put("_token", user.token)
            contentValues.put("_latesttimestamp", user.latestTimestamp)
            contentValues.put("_autologin", if (user.autoLogin) "1" else "0")
            contentValues.put("_is_third_party", if (user.thirdParty) "1" else "0")
            // The Long result of insertData is returned unchanged.
            status = manager.insertData("tb_userhistory", "_uname", contentValues)
        }
        return status
    }
}
