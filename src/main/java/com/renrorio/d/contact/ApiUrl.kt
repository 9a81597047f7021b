package com.renrorio.d.contact

/**
 * ApiUrl
 * Description: 获取接口url的注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiUrl(val url: String)
