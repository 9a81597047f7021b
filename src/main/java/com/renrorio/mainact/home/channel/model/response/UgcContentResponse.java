/*
 * A response model that holds a list of user content entries and a loadMore flag. Each entry is a
 * UgcContentBean. Every entry field is a String, including counts and flags, except msgimages,
 * which is a list of ImageBean. All fields are public and start as null, apart from loadMore,
 * which starts true.
 */
package com.renrorio.mainact.home.channel.model.response;

import com.renrorio.mainact.home.channel.model.ImageBean;
import com.renrorio.net.basic.BaseBean;

import java.util.List;

public class UgcContentResponse extends BaseBean {

    /**
     * Stays null until something assigns it, so code that reads it must handle null as well as an
     * empty list.
     */
    public List<UgcContentBean> ugc_msgs = null;

    /**
     * Defaults to true, so it reads true unless something sets it to false.
     */
    public boolean loadMore = true;

    /**
     * This is a non-static inner class, so each entry keeps a reference to an enclosing
     * UgcContentResponse and cannot be created without one.
     */
    public class UgcContentBean extends BaseBean{

        public String homeurl = null;
        public String level = null;
        public String levelname = null;
        public String username = null;
        public String link_title = null;
        public String report_num = null;
        public String msg_type = null;
        public String author = null;
        public String comment_num = null;
        public String msg_content = null;
        public String link_img = null;
        public String msg_title = null;
        public String share_num = null;
        /**
         * This field is separate from channelname below; both are kept, and toString prints both.
         */
        public String chanelname = null;
        public String channelid = null;
        public String channelimg = null;
        public String channelscore = null;
        public String show_num = null;
        public String zan_num = null;
        public String is_hot = null;
        public String is_top = null;
        public String link_url = null;
        /**
         * The only non-String field. It is null by default, and toString prints it through string
         * concatenation, so it shows as null or as the list's own text.
         */
        public List<ImageBean> msgimages = null;
        public String addtime = null;
        public String euserid = null;
        public String userphoto = null;
        public String msgid = null;
        public String liked = null;
        public String channelname = null;

        /**
         * Every String field is wrapped in single quotes, but msgimages is printed unquoted. The
         * fields homeurl, level and levelname do not appear in the output. A null field shows as,
         * for example, username='null'.
         */
        @Override
        public String toString() {
            return "UgcContentBean{" +
                    "username='" + username + '\'' +
                    ", link_title='" + link_title + '\'' +
                    ", report_num='" + report_num + '\'' +
                    ", msg_type='" + msg_type + '\'' +
                    ", author='" + author + '\'' +
                    ", comment_num='" + comment_num + '\'' +
                    ", msg_content='" + msg_content + '\'' +
                    ", link_img='" + link_img + '\'' +
                    ", msg_title='" + msg_title + '\'' +
                    ", share_num='" + share_num + '\'' +
                    ", chanelname='" + chanelname + '\'' +
                    ", channelid='" + channelid + '\'' +
                    ", channelimg='" + channelimg + '\'' +
                    ", channelscore='" + channelscore + '\'' +
                    ", show_num='" + show_num + '\'' +
                    ", zan_num='" + zan_num + '\'' +
                    ", is_hot='" + is_hot + '\'' +
                    ", is_top='" + is_top + '\'' +
                    ", link_url='" + link_url + '\'' +
                    ", msgimages=" + msgimages +
                    ", addtime='" + addtime + '\'' +
                    ", euserid='" + euserid + '\'' +
                    ", userphoto='" + userphoto + '\'' +
                    ", msgid='" + msgid + '\'' +
                    ", liked='" + liked + '\'' +
                    ", channelname='" + channelname + '\'' +
                    '}';
        }
    }



}
