/*
 * Stores map settings from a reply: a map URL, a geo table id with its validity flag, share
 * settings, a machine number and a radius. Each field sits behind its own getter and setter.
 */
package com.renrorio.mainact.map.bean;

import com.renrorio.net.basic.BaseBean;

import java.util.List;

/**
 * No key annotations are present, so any name-based mapping uses these field names as written,
 * isGeotableVaild included.
 */
public class MapConfigRespBean extends BaseBean {
    private String mapurl;

    private String geotableid;

    private String isShare;

    private String machinenum;

    private String isGeotableVaild;

    private List<String> shareType;

    /**
     * radius and the flags are Strings, so a caller has to parse them into numbers or booleans
     * itself.
     */
    private String radius;

    public String getGeotableid() {
        return geotableid;
    }

    public String getIsGeotableVaild() {
        return isGeotableVaild;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getMachinenum() {
        return machinenum;
    }

    public String getMapurl() {
        return mapurl;
    }

    public String getRadius() {
        return radius;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getShareType() {
        return shareType;
    }

    public void setGeotableid(String geotableid) {
        this.geotableid = geotableid;
    }

    public void setIsGeotableVaild(String isGeotableVaild) {
        this.isGeotableVaild = isGeotableVaild;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setMachinenum(String machinenum) {
        this.machinenum = machinenum;
    }

    public void setMapurl(String mapurl) {
        this.mapurl = mapurl;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setShareType(List<String> shareType) {
        this.shareType = shareType;
    }
}
