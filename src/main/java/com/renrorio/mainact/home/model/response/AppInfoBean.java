/*
 * Holds the app-info reply that fastjson fills: version update data, a flash list, a floating ad,
 * a prompt and a set of feature switches. Each @JSONField name maps a snake_case JSON key onto a
 * camelCase field, and the getters and setters expose the fields in pairs. The three nested beans
 * are plain public-field holders. Every flag and number in them is a String, not a boolean or int,
 * so any test on them works on text.
 */
package com.renrorio.mainact.home.model.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.renrorio.net.basic.BaseBean;

import java.util.ArrayList;

public class AppInfoBean extends BaseBean {


    /**
     * Feature switches read from the switch_conf key. Each value is kept as the raw string
     * received, with no defaults, so an absent key leaves null.
     */
    public static class SwitchConfiguration extends BaseBean {
        public String qq_login_switch;
        public String wx_login_switch;
        public String zfb_login_switch;
        public String accout_weizhifu_switch;
        public String accout_zhuihao_switch;
        public String accout_goucai_switch;
        public String push_protocol_type;
        public String qr_bet_switch;
        public String qr_bet_switch_value;
        public String qr_bet_switch_msg;
        public String yinn;
        public String reg_mobile_switch;
        public String statichtml_is_effect;
        public String statistics_switch;
    }

    /**
     * Floating ad entry read from float_ads_conf: an id, an image, a target url and a description.
     */
    public static class FloatAd extends BaseBean {

        public String id;
        public String img;
        public String url;
        public String desc;

    }

    /**
     * Same fields as FloatAd plus type, read from ads_prompt_conf.
     */
    public static class PromptInfo extends BaseBean {
        public String type;
        public String img;
        public String url;
        public String desc;
        public String id;

    }

    /**
     * Keyed float_ads_conf in JSON; a missing key leaves this null, and getFloatAdsConf returns it
     * as is.
     */
    @JSONField(name = "float_ads_conf")
    private FloatAd floatAdsConf;

    @JSONField(name = "ads_prompt_conf")
    private PromptInfo promptInfo;
    @JSONField(name = "new_version_download_url")
    private String newVersionDownloadUrl;
    @JSONField(name = "new_version_num")
    private String newVersionNum;// 新版本号
    /**
     * fastjson builds one Flash for each element of the flash_list array.
     */
    @JSONField(name = "flash_list")
    private ArrayList<Flash> flashList;
    @JSONField(name = "is_force_update")
    private String isForceUpdate; // 是否强制升级
    /**
     * The JSON key is is_show_intro, although the field and its accessors say isShowRegist. The
     * annotation, not the field name, ties the field to that key.
     */
    @JSONField(name = "is_show_intro")
    private String isShowRegist;
    @JSONField(name = "new_versioncode")
    private String newVersionCode;
    @JSONField(name = "new_version_desc")
    private String newVersionDesc;
    @JSONField(name = "has_new_version")
    private String hasNewVersion; //是否有新版本
    /**
     * This field has no annotation, so fastjson takes the property name switch_conf from
     * getSwitch_conf and uses it as the key.
     */
    private SwitchConfiguration switch_conf;
    /**
     * The annotation name matches the field name, so the key is apk_md5 either way.
     */
    @JSONField(name = "apk_md5")
    private String apk_md5;

    public String getApk_md5() {
        return apk_md5;
    }

    public void setApk_md5(String apk_md5) {
        this.apk_md5 = apk_md5;
    }

    public ArrayList<Flash> getFlashList() {
        return flashList;
    }

    public void setFlashList(ArrayList<Flash> flashList) {
        this.flashList = flashList;
    }

    public SwitchConfiguration getSwitch_conf() {
        return switch_conf;
    }

    public void setSwitch_conf(SwitchConfiguration switch_conf) {
        this.switch_conf = switch_conf;
    }

    public String getNewVersionDownloadUrl() {
        return newVersionDownloadUrl;
    }

    public void setNewVersionDownloadUrl(String newVersionDownloadUrl) {
        this.newVersionDownloadUrl = newVersionDownloadUrl;
    }

    public String getNewVersionNum() {
        return newVersionNum;
    }

    public void setNewVersionNum(String newVersionNum) {
        this.newVersionNum = newVersionNum;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getIsShowRegist() {
        return isShowRegist;
    }

    public void setIsShowRegist(String isShowRegist) {
        this.isShowRegist = isShowRegist;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    public void setNewVersionDesc(String newVersionDesc) {
        this.newVersionDesc = newVersionDesc;
    }

    public String getHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(String hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public AppInfoBean.FloatAd getFloatAdsConf() {
        return floatAdsConf;
    }

    public void setFloatAdsConf(AppInfoBean.FloatAd floatAdsConf) {
        this.floatAdsConf = floatAdsConf;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(PromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    @Override
    public String toString() {
        // FloatAd, PromptInfo and SwitchConfiguration override no toString, so the nested beans
        // print with the one they inherit. Labels use the Java field names, not the JSON keys, and
        // null fields print as null.
        return "AppInfoBean{" +
                "floatAdsConf=" + floatAdsConf +
                ", promptInfo=" + promptInfo +
                ", newVersionDownloadUrl='" + newVersionDownloadUrl + '\'' +
                ", newVersionNum='" + newVersionNum + '\'' +
                ", flashList=" + flashList +
                ", isForceUpdate='" + isForceUpdate + '\'' +
                ", isShowRegist='" + isShowRegist + '\'' +
                ", newVersionCode='" + newVersionCode + '\'' +
                ", newVersionDesc='" + newVersionDesc + '\'' +
                ", hasNewVersion='" + hasNewVersion + '\'' +
                ", switch_conf=" + switch_conf +
                ", apk_md5='" + apk_md5 + '\'' +
                '}';
    }
}
