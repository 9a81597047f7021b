package com.renrorio.util.permission.result

/**
 * 一次权限请求的结果：已授予和未授予的权限
 */
class PermissionResult(val granted: List<String>, val denied: List<String>)
