/*
 * Mutable record of one remembered login for the user history table. Every field has a default, so
 * it can be built with no arguments.
 */
package com.renrorio.d.history.model

class UserHistoryItem constructor(
        /**
         * 用户名
         */
        var userName: String? = null,
        /**
         * 登录凭证
         */
        var token: String? = null,
        /**
         * 保存是否是自动登录状态
         */
        var autoLogin: Boolean = false,
        /**
         * 保存最近登录的时间戳
         */
        var latestTimestamp: Long = 0,
        /**
         * 是否是第三方登录
         */
        var thirdParty: Boolean = false)
