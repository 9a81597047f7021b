/*
 * An error callback for unfollow requests that discards the exception.
 */
package com.renrorio.mainact.home.basketball.data

/**
 * 数据请求中的一个错误处理
 * 忽略错误的方式，即不对错误进行处理
 */
internal object IgnoreUnfollowError : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        // 这里忽略了异常
    }

}
