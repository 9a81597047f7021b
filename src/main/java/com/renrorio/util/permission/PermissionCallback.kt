/*
 * Receives the outcome of one permission check.
 */
package com.renrorio.util.permission

import com.renrorio.util.permission.result.PermissionResult

/**
 * 权限请求结果回调
 */
interface PermissionCallback {
    fun onResult(result: PermissionResult)
}
