package com.renrorio.util.other

/**
 * 视图离开窗口前留下的状态（离开窗口时清空）
 */
class ViewCacheHolder
