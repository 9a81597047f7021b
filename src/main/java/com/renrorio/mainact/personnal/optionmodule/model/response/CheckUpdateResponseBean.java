/*
 * Holds an update-check reply, all as strings: the download URL, version name and code,
 * description, the force-update and new-version flags, and apk_md5. It uses the same JSON keys as
 * the version fields of AppInfoBean but different Java names.
 */
package com.renrorio.mainact.personnal.optionmodule.model.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.renrorio.net.basic.BaseBean;

import java.io.Serializable;

/**
 * 版本更新的实体类
 */
public class CheckUpdateResponseBean extends BaseBean  implements Serializable {

	/**
	 * Fixed at 1, so a stored instance still deserializes after compatible edits; changing it
	 * makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * new_version_download_url lands in downloadUrl and new_version_num in newVersion, names that
	 * differ from AppInfoBean's for the same keys.
	 */
	@JSONField(name="new_version_download_url")
	private String downloadUrl;
	@JSONField(name="new_version_num")
	private String newVersion;
	@JSONField(name="is_force_update")
	private String isForceUpdate;
	@JSONField(name="new_versioncode")
	private String newVersionCode;
	@JSONField(name="new_version_desc")
	private String newVersionDesc;
	@JSONField(name="has_new_version")
	private String hasNewVersion;
	@JSONField(name="apk_md5")
	private String apk_md5;

	public String getApk_md5() {
		return apk_md5;
	}
	public String getHasNewVersion() {
		return hasNewVersion;
	}
	public void setHasNewVersion(String hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}
	public String getNewVersionDesc() {
		return newVersionDesc;
	}
	public void setNewVersionDesc(String newVersionDesc) {
		this.newVersionDesc = newVersionDesc;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	public String getNewVersionCode() {
		return newVersionCode;
	}
	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}
}
