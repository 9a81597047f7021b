package com.renrorio.util.share.bean

/**
 * 分享渠道：名称、图标、渠道编号（见ShareDispatcher）
 */
data class ShareChannelBean(val name: String, val icon: Int, val type: Int)
