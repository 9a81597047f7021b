package com.renrorio.util.share.bean;

/**
 * 分享结果回传给页面时附带的条目
 */
public class SquareItem {
}
