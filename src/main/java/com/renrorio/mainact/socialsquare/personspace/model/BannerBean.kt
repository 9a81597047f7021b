/*
 * Banner ad with an image source, link and ad id; two banners are equal when all three fields
 * match.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean

class BannerBean : BaseBean {
    var imgsrc: String? = null
    var href: String? = null
    var ad_id: String? = null

    constructor() {}

    /**
     * 这里都是广告条，所有对象的属性都不能为空
     */
    constructor(imgsrc: String, href: String, ad_id: String) {
        this.imgsrc = imgsrc;
        this.href = href;
        this.ad_id = ad_id;
    }

    /**
     * Each field must be equal in both beans, and a null field matches only a null field.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is BannerBean) {
            return (this.imgsrc == null && obj.imgsrc == null || this.imgsrc == obj.imgsrc)
                    && (this.href == null && obj.href == null || this.href == obj.href)
                    && (this.ad_id == null && obj.ad_id == null || this.ad_id == obj.ad_id);
        }
        return false;
    }

    /**
     * Combines the three field hashes with multiplier 31, counting null as 0, so equal banners get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = imgsrc?.hashCode() ?: 0;
        result = 31 * result + (href?.hashCode() ?: 0);
        result = 31 * result + (ad_id?.hashCode() ?: 0);
        return result;
    }
}
