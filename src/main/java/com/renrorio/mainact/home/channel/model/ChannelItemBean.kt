/*
 * Holds one channel message as fastjson parses it from JSON, and lets it pass between Android
 * components as a Parcelable. JSON keys reach the properties through their @JSONField names, or by
 * matching the property name where there is no annotation. writeToParcel and readFromParcel move
 * the String properties in one fixed order. CREATOR rebuilds a bean by starting from the empty
 * constructor and reading that sequence back.
 */
package com.renrorio.mainact.home.channel.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class ChannelItemBean(): BaseBean(), Parcelable {

    @field:JSONField(name = "msgid")
    var messageId: String? = null

    @field:JSONField(name = "channelid")
    var channelId: String? = null

    @field:JSONField(name = "channelimg")
    var channelImg: String? = null

    @field:JSONField(name = "channelname")
    var channelName: String? = null

    var author: String? = null

    @field:JSONField(name = "addtime")
    var timeStamp: String? = null

    var subscribed: String? = null

    @field:JSONField(name = "msgcontent")
    var content: String? = null

    /**
     * The image list is the only property not written to the parcel, so a bean rebuilt through
     * CREATOR keeps image null.
     */
    @field:JSONField(name = "msgimages")
    var image: List<ImageBean>? = null

    /**
     * Counts are kept as text, so a view number of 12 is held as "12" and must be parsed before
     * any arithmetic.
     */
    @field:JSONField(name = "viewnum")
    var viewNumber: String? = null

    @field:JSONField(name = "likenum")
    var zanCount: String? = null

    @field:JSONField(name = "commentnum")
    var commentCount: String? = null

    @field:JSONField(name = "liked")
    var zan: String? = null

    @field:JSONField(name = "linkurl")
    var linkUrl: String? = null

    @field:JSONField(name = "msgtitle")
    var msgTitle: String? = null

    @field:JSONField(name = "linktitle")
    var linktitle: String? = null

    @field:JSONField(name = "linkimgurl")
    var linkimgurl: String? = null
    /**
     * These trailing properties also rely on name matching, and they come last in the parcel
     * sequence on both sides.
     */
    var euserid: String? = null
    var msgtype: String? = null
    var userphoto: String? = null
    var hotchannels: String? = null
    var homeurl: String? = null
    var level: String? = null
    var levelname: String? = null

    /**
     * Reads must follow exactly the order of writeToParcel; inserting or moving a field on only
     * one side shifts every later value into the wrong property.
     */
    // fastjson takes a Kotlin class's widest constructor when it has several, so the no-argument one stays the only one
    private fun readFromParcel(parcel: Parcel) {
        messageId = parcel.readString()
        channelId = parcel.readString()
        channelImg = parcel.readString()
        channelName = parcel.readString()
        author = parcel.readString()
        timeStamp = parcel.readString()
        subscribed = parcel.readString()
        content = parcel.readString()
        viewNumber = parcel.readString()
        zanCount = parcel.readString()
        commentCount = parcel.readString()
        zan = parcel.readString()
        linkUrl = parcel.readString()
        msgTitle = parcel.readString()
        linktitle = parcel.readString()
        linkimgurl = parcel.readString()
        euserid = parcel.readString()
        msgtype = parcel.readString()
        userphoto = parcel.readString()
        hotchannels = parcel.readString()
        homeurl = parcel.readString()
        level = parcel.readString()
        levelname = parcel.readString()
    }

    override fun toString(): String = "ChannelItemBean(messageId=${messageId}, channelId=${channelId}, channelImg=${channelImg}, channelName=${channelName}, author=${author}, timeStamp=${timeStamp}, subscribed=${subscribed}, content=${content}, image=${image}, viewNumber=${viewNumber}, zanCount=${zanCount}, commentCount=${commentCount}, zan=${zan}, linkUrl=${linkUrl}, msgTitle=${msgTitle}, linktitle=${linktitle}, linkimgurl=${linkimgurl}, euserid=${euserid}, hotchannels=${hotchannels}, msgtype=${msgtype}, userphoto=${userphoto}, homeurl=${homeurl}, level=${level}, tagname=${levelname})"

    /**
     * Writes 23 strings in declaration order, nulls included, since readString returns null where
     * writeString stored null; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(channelId)
        parcel.writeString(channelImg)
        parcel.writeString(channelName)
        parcel.writeString(author)
        parcel.writeString(timeStamp)
        parcel.writeString(subscribed)
        parcel.writeString(content)
        parcel.writeString(viewNumber)
        parcel.writeString(zanCount)
        parcel.writeString(commentCount)
        parcel.writeString(zan)
        parcel.writeString(linkUrl)
        parcel.writeString(msgTitle)
        parcel.writeString(linktitle)
        parcel.writeString(linkimgurl)
        parcel.writeString(euserid)
        parcel.writeString(msgtype)
        parcel.writeString(userphoto)
        parcel.writeString(hotchannels)
        parcel.writeString(homeurl)
        parcel.writeString(level)
        parcel.writeString(levelname)
    }

    /**
     * Returns 0 because the bean puts no file descriptors into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ChannelItemBean?> {
        /**
         * Starts from the no-argument constructor, so every property begins null, and then
         * readFromParcel fills in the 23 strings.
         */
        override fun createFromParcel(parcel: Parcel): ChannelItemBean? {
            return ChannelItemBean().apply { readFromParcel(parcel) }
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ChannelItemBean?> {
            return arrayOfNulls<ChannelItemBean>(size)
        }

    }
}
