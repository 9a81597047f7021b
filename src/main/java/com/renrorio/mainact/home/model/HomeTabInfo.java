/*
 * Holds the data for one main menu item as public text fields, including two icon URLs.
 */
package com.renrorio.mainact.home.model;

/**
 * 主菜单项信息
 */
public class HomeTabInfo {

    public String title;
    public String redIconUrl;
    public String grayIconUrl;
    public String rabbit;
    public String otherInfo;
    public String isShowName;
    public String extraInfo;
    public String typeName;


    @Override
    public String toString() {
        // The label reads MainMenuItemInfo, and extraInfo and typeName are left out of the output.
        return "MainMenuItemInfo{" +
                "title='" + title + '\'' +
                ", redIconUrl='" + redIconUrl + '\'' +
                ", grayIconUrl='" + grayIconUrl + '\'' +
                ", rabbit='" + rabbit + '\'' +
                ", otherinfo='" + otherInfo + '\'' +
                ", isshowname='" + isShowName + '\'' +
                '}';
    }
}
