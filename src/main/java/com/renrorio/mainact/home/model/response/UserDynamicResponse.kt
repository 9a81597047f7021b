/*
 * Models a response holding a list of user posts, each a UserDynamicBean. Every field is nullable
 * and starts as null, except isFirstLoad, which starts false. Counts and flags such as liked,
 * viewnum and likenum are kept as raw strings and are never parsed here. The outer toString prints
 * the list, and the list prints each entry through UserDynamicBean.toString.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.mainact.home.channel.model.ImageBean
import com.renrorio.net.basic.BaseBean

class UserDynamicResponse : BaseBean() {
    var ugcmsgnewslist: List<UserDynamicBean>? = null
    /**
     * Starts false and is left out of toString.
     */
    var isFirstLoad = false
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("UserDynamicResponse(ugcmsgnewslist=")
        // Appending the list uses the List's own toString, so entries appear inside brackets and a
        // null list prints as "null".
        sb.append(ugcmsgnewslist).append(')')
        return sb.toString()
    }

    /**
     * Each entry's numeric and flag values are plain strings, so callers must parse them before
     * doing arithmetic.
     */
    class UserDynamicBean : BaseBean() {
        var msgid: String? = null
        var msgtitle: String? = null
        var msgcontent: String? = null
        var liked: String? = null
        var msgtype: String? = null
        var author: String? = null
        var linkurl: String? = null
        var linktitle: String? = null
        var linkimgurl: String? = null
        var viewnum: String? = null
        var likenum: String? = null
        var commentnum: String? = null
        var sharenum: String? = null
        var msgimages: List<ImageBean>? = null
        var addtime: String? = null
        var euserid: String? = null
        var userphoto: String? = null
        var channelname: String? = null
        override fun toString(): String {
            val sb = StringBuilder()
            // msgimages and channelname are not included in this string, so they never show up in
            // logs built from toString.
            sb.append("UserDynamicBean(msgid=").append(msgid)
                    .append(", msgtitle=").append(msgtitle)
                    .append(", msgcontent=").append(msgcontent)
                    .append(", liked=").append(liked)
                    .append(", msgtype=").append(msgtype)
                    .append(", author=").append(author)
                    .append(", linkurl=").append(linkurl)
                    .append(", linktitle=").append(linktitle)
                    .append(", linkimgurl=").append(linkimgurl)
                    .append(", viewnum=").append(viewnum)
                    .append(", likenum=").append(likenum)
                    .append(", commentnum=").append(commentnum)
                    .append(", sharenum=").append(sharenum)
                    .append(", addtime=").append(addtime)
                    .append(", euserid=").append(euserid)
                    .append(", userphoto=").append(userphoto).append(')')
            return sb.toString()
        }
    }
}
