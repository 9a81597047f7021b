/*
 * Sends debug, warning and error messages to LogUtil under one fixed tag.
 */
package com.renrorio.esunlibrary.util.extension

import com.renrorio.util.log.LogUtil

fun logd(message:String){ LogUtil.d("EsunLibrary", message) }

fun logw(message:String){ LogUtil.w("EsunLibrary", message) }

fun loge(message:String){ LogUtil.e("EsunLibrary", message) }
