/*
 * Holds only the target url, which stays null until a constructor or setUrl sets it. Subclasses
 * add the fields that become parameters.
 */
package com.renrorio.net.basic;

/**
 * A request to the server: the absolute url it is posted to, plus the subclass's fields, which
 * RequestHelper turns into the request parameters (the url itself is taken out of the body).
 */
public class RequestBean extends BaseBean {

    private String url;

    public RequestBean() {
    }

    public RequestBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
