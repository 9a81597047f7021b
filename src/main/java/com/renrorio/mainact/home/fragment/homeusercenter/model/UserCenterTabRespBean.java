/*
 * Carries a user-center tab reply: a header background string, a whitelist flag kept as text, and
 * a list of CustomViewBaseBean items. Each is reached through its own getter and setter.
 */
package com.renrorio.mainact.home.fragment.homeusercenter.model;

import com.renrorio.net.basic.BaseBean;
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean;

import java.util.List;

public class UserCenterTabRespBean extends BaseBean {
    private String headbg;
    private String isWhiteList;
    private List<CustomViewBaseBean> content;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean;
     * it is null if never set.
     */
    public List<CustomViewBaseBean> getContent() {
        return content;
    }

    public String getHeadbg() {
        return headbg;
    }

    public String getIsWhiteList() {
        return isWhiteList;
    }

    public void setContent(List<CustomViewBaseBean> content) {
        this.content = content;
    }

    public void setHeadbg(String headbg) {
        this.headbg = headbg;
    }

    public void setIsWhiteList(String isWhiteList) {
        this.isWhiteList = isWhiteList;
    }
}
