/*
 * Response bean that holds the nickname-modification status as three raw strings (canmodify,
 * ismodify, lastday), filled through setters and read through getters; no value is parsed, so
 * callers must compare the strings themselves.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response;

import com.renrorio.net.basic.BaseBean;

public class CheckNickStatusResBean extends BaseBean {

    private String canmodify; //是否可修改
    private String ismodify;
    private String lastday; //最近一次修改日期

    public String getCanmodify() {
        return canmodify;
    }

    public String getIsmodify() {
        return ismodify;
    }

    public String getLastday() {
        return lastday;
    }

    public void setCanmodify(String canmodify) {
        this.canmodify = canmodify;
    }

    public void setIsmodify(String ismodify) {
        this.ismodify = ismodify;
    }

    public void setLastday(String lastday) {
        this.lastday = lastday;
    }
}
