/*
 * Models the home page's business section as parsed by fastjson, with JSONField annotations
 * renaming keys such as lotterydaily to bulletins and top_banner to topBanner. The response holds
 * lists of business entries and bulletins, two banner lists that reuse BannerBean, and one
 * recommended-article block. RecommendArticle keeps a more_url and a list of Expert entries; the
 * nested property names match their JSON keys directly, so they need no annotations.
 */
package com.renrorio.mainact.home.model.response

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.mainact.socialsquare.personspace.model.BannerBean
import com.renrorio.net.basic.BaseBean

class HeadlineBusinessResponseBean : BaseBean() {
    @field:JSONField(name = "businessinfo")
    var businessInfo: ArrayList<BusinessInfo>? = null
    @field:JSONField(name = "lotterydaily")
    var bulletins: ArrayList<Bulletins>? = null
    @field:JSONField(name = "top_banner")
    var topBanner: ArrayList<BannerBean>? = null
    @field:JSONField(name = "middle_banner")
    var middleBanner: ArrayList<BannerBean>? = null
    @field:JSONField(name = "recommendarticle")
    var recommendArticle: RecommendArticle? = null

    class BusinessInfo : BaseBean() {
        /**
         * title : 出可乐
         * subtitle : OK金牌出：乐
         * skipurl : chnpays//abc
         */
        var title: String? = null
        var subtitle: String? = null
        var icon: String? = null
        var skipurl: String? = null
        var imgurl: String? = null
    }

    /**
     * Each bulletin carries a type and a value beside its id, all kept as strings; the sample
     * shows numeric text, but no conversion happens here.
     */
    class Bulletins : BaseBean() {
        /**
         * type : 1
         * value : 5031
         * id : 6168
         */
        var skipurl: String? = null
        var type: String? = null
        var value: String? = null
        var id: String? = null
    }

    class RecommendArticle : BaseBean() {
        var more_url: String? = null
        var expert: ArrayList<Expert>? = null

        /**
         * Declared inner, so an Article can only be constructed through an existing
         * RecommendArticle instance, unlike the nested Expert class, which needs no outer object.
         */
        inner class Article : BaseBean() {
            /**
             * hits : 94
             * title : 【双色球】进0出4版，二八分布曲线缩口为主
             * shortcontent : 双色球第121079期推荐：红球：07 08 13 17 18 20 22 23 25 27 28 29 32 33杀号：02 12 19
             * freecontent : 双色球第121079期杀号定位推荐红球双色球第121079期推荐：红球：07 08 13 17 18 20 22 23 25 27 28 29 32 33杀号：02 12 19红球至少0出0杀02 1红球至少0出1杀12 1红球至少0出14杀19 1红球至少1出7杀07 1红球至少0出7杀08 1红球至少1出8杀17 1红球至少0出8杀18 1红球至少1出9杀25 1红球至少2出9杀27 1红球至少0出10杀13 1红球至少3出11杀20 4出51格1上4出61格2上3出22格2下
             * typename : 双色球
             * threehitrate_percent : 0%
             * paytype : 1
             */
            var hits: String? = null
            var headimg: String? = null
            var title: String? = null
            var shortcontent: String? = null
            var freecontent: String? = null
            var nickname: String? = null
            var typename: String? = null
            var publishtime: String? = null
            var expert_url: String? = null
            /**
             * Holds the rate as text that includes the percent sign, for example 0%, rather than
             * as a number.
             */
            var threehitrate_percent: String? = null
            var paytype: String? = null
            var pc_url: String? = null
            var touch_url: String? = null
        }

        /**
         * A plain nested class, so instances for the expert list can be created without a
         * RecommendArticle around them.
         */
        class Expert : BaseBean() {
            /**
             * title : 双色球
             * subtitle : 福彩
             */
            var icon: String? = null
            var title: String? = null
            var subtitle: String? = null
            var skipurl: String? = null
        }
    }
}
