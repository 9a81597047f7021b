/*
 * Carries what the share panel needs. There is shared content in common, optional content for each
 * channel, flags for the refresh entry and screenshot sharing, and an item that is returned with
 * the result.
 */
package com.renrorio.util.share.bean;

/**
 * 分享面板的数据：common为各渠道共用的内容，wx、wxFriends、tencent、sms、mail、copy为各渠道自己的内容
 */
public class ShareChannelInfo {
    public ShareMessageInfo common;
    public ShareMessageInfo wx;
    public ShareMessageInfo wxFriends;
    public ShareMessageInfo tencent;
    public ShareMessageInfo sms;
    public ShareMessageInfo mail;
    public ShareMessageInfo copy;
    // 是否显示刷新
    public boolean showRefresh = true;
    // 只显示刷新
    public boolean onlyRefresh;
    // 截图分享
    public boolean isScreenShot;
    public SquareItem squareItem;

    /**
     * The getters expose the public flags in bean form.
     */
    public boolean isShowRefresh() {
        return showRefresh;
    }

    public boolean isOnlyRefresh() {
        return onlyRefresh;
    }
}
