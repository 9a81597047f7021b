/*
 * Carries one push message as twelve string fields that can travel between components inside an
 * Intent. Parcelable support writes and reads the fields in one fixed order, and
 * cleanNotificationMess blanks them all for reuse.
 */
package com.renrorio.mainact.push.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrorio.net.basic.BaseBean;

/**
 * Every field is a nullable String with no parsing or validation, so callers must handle null as
 * well as "" values.
 */
public class NotificationInfo extends BaseBean implements Parcelable {

	private String mid;// 推送消息ID
	private String title;// 推送消息标题
	private String url;// 推送消息链接
	private String content;// 推送消息内容
	private String pushParams;
	private String userId;
	private String receivetime;
	private String sendType;
	private String msgType;
	private String alertTime;
	private String pushData;
	private String img;// 推送消息图片链接

	/**
	 * Resets every field to an empty string rather than null, so after this call getters return ""
	 * and writeToParcel writes empty strings.
	 */
	public void cleanNotificationMess() {
		mid = "";
		title = "";
		url = "";
		content = "";
		pushParams = "";
		userId = "";
		sendType = "";
		msgType = "";
		alertTime = "";
		pushData = "";
		receivetime = "";
		img = "";
	}

	/**
	 * Several accessors use short names that differ from the field they expose: At maps to
	 * alertTime, Mt to msgType, P to pushParams, Pd to pushData, St to sendType and U to userId.
	 */
	public String getAt() {
		return alertTime;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public String getMid() {
		return mid;
	}

	public String getMt() {
		return msgType;
	}

	public String getP() {
		return pushParams;
	}

	public String getPd() {
		return pushData;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public String getSt() {
		return sendType;
	}

	public String getTitle() {
		return title;
	}

	public String getU() {
		return userId;
	}

	public String getUrl() {
		return url;
	}

	public void setAt(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMt(String msgType) {
		this.msgType = msgType;
	}

	public void setP(String pushParams) {
		this.pushParams = pushParams;
	}

	public void setPd(String pushData) {
		this.pushData = pushData;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public void setSt(String sendType) {
		this.sendType = sendType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setU(String userId) {
		this.userId = userId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Labels follow the short accessor names (p, u, st, mt, at, pd) rather than the field names.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NotificationInfo [mid=");
		builder.append(mid);
		builder.append(", title=");
		builder.append(title);
		builder.append(", url=");
		builder.append(url);
		builder.append(", content=");
		builder.append(content);
		builder.append(", p=");
		builder.append(pushParams);
		builder.append(", u=");
		builder.append(userId);
		builder.append(" receivetime=");
		builder.append(receivetime);
		builder.append(", st=");
		builder.append(sendType);
		builder.append(", mt=");
		builder.append(msgType);
		builder.append(", at=");
		builder.append(alertTime);
		builder.append(", pd=");
		builder.append(pushData);
		builder.append(", img=");
		builder.append(img);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the twelve strings in exactly the order writeToParcel writes them (mid, title, url,
	 * content, p, u, st, mt, at, pd, receivetime, img). A new field must be added at the same
	 * position in both methods, or every later value shifts into the wrong field.
	 */
	public static final Parcelable.Creator<NotificationInfo> CREATOR = new Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			NotificationInfo notificationInfo = new NotificationInfo();
			notificationInfo.setMid(source.readString());
			notificationInfo.setTitle(source.readString());
			notificationInfo.setUrl(source.readString());
			notificationInfo.setContent(source.readString());
			notificationInfo.setP(source.readString());
			notificationInfo.setU(source.readString());
			notificationInfo.setSt(source.readString());
			notificationInfo.setMt(source.readString());
			notificationInfo.setAt(source.readString());
			notificationInfo.setPd(source.readString());
			notificationInfo.setReceivetime(source.readString());
			notificationInfo.setImg(source.readString());
			return notificationInfo;
		}

		@Override
		public Object[] newArray(int size) {

			// Returns a typed NotificationInfo array so Parcel can build arrays of this class.
			return new NotificationInfo[size];
		}
	};

	/**
	 * Must stay in step with createFromParcel's read order; the flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mid);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(pushParams);
		dest.writeString(userId);
		dest.writeString(sendType);
		dest.writeString(msgType);
		dest.writeString(alertTime);
		dest.writeString(pushData);
		dest.writeString(receivetime);
		dest.writeString(img);

	}
}
