package com.renrorio.mainact.home.fragment.homeusercenter.view

import com.renrorio.mainact.home.fragment.homeusercenter.model.UserCenterTabRespBean

interface UserCenterView {
    /**
     * 获取用户的头像地址
     * @param avatarUrl 图片地址
     */
    fun showUserAvatar(avatarUrl: String)

    /**
     * 展示用户的昵称
     * @param nickName 用户昵称
     */
    fun showUserInfo(nickName: String)
    /**
     * Takes a nullable url, unlike the avatar and nickname calls.
     */
    fun showTopBg(url: String?)

    //显示tag
    fun showTag(level: String?)

    //显示用户中心个性化布局
    fun showCustomView(userCenterTabRespBean: UserCenterTabRespBean?)
}
