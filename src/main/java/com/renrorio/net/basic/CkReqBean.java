/*
 * Adds the ck field to RequestBean. The three constructors take nothing, ck only, or ck plus the
 * target url. Any field not given stays null.
 */
package com.renrorio.net.basic;

/**
 * A request that carries the user's login check (ck). RequestClient puts a new ck into it after
 * an automatic re-login (status 102) and sends it again.
 */
public class CkReqBean extends RequestBean {

    private String ck;

    public CkReqBean() {
    }

    public CkReqBean(String ck) {
        this.ck = ck;
    }

    public CkReqBean(String ck, String url) {
        super(url);
        this.ck = ck;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }
}
