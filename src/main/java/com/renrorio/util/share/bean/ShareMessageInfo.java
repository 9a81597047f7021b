/*
 * Content for one share channel. Each field can be null.
 */
package com.renrorio.util.share.bean;

/**
 * 一个渠道的分享内容（页面传来的JSON按字段名解析）
 */
public class ShareMessageInfo {
    public String title;
    public String content;
    public String url;
    public String icon;
    public String img;
}
