/*
 * Holds a parsed protocol request: an action type, two flags and a map of string parameters. The
 * add methods merge a RequestBean's fields into it by turning the bean into a map through
 * fastjson. addRequestInfo only overwrites parameters already present, and addWebViewRabbitInfo
 * appends the fields to a "webview" action's url as one encoded _apData parameter.
 */
package com.renrorio.mainact.webactive.basic;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renrorio.net.basic.BaseBean;
import com.renrorio.net.basic.RequestBean;

import java.util.HashMap;

public class RabbitPTInfo extends BaseBean {

	private boolean mIsAction;
	private boolean isProtocolValide;
	private String actionType;
	private HashMap<String, String> paramMap = new HashMap<String, String>();

	public void addRequestInfo(RequestBean bean) {
		// Round-trips the bean through JSON so its field names become map keys that can be matched
		// against paramMap.
		addRequestInfo(JSON.parseObject(JSON.toJSONString(bean),HashMap.class));
	}

	public void addWebViewRabbitInfo(RequestBean bean) {

		// The same check is repeated in the map overload, so skipping it here only saves the JSON
		// conversion.
		if ("webview".equals(actionType) && !TextUtils.isEmpty(paramMap.get("url"))) {
			addWebViewRabbitInfo(JSON.parseObject(JSON.toJSONString(bean),HashMap.class));
		}
	}

	public String getActionType() {
		return actionType;
	}

	public HashMap<String, String> getParamMap() {
		return paramMap;
	}

	public boolean isAction() {
		return mIsAction;
	}

	public boolean isProtocolValide() {
		return isProtocolValide;
	}

	public void setAction(boolean isAction) {
		mIsAction = isAction;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setParamMap(HashMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void setProtocolValide(boolean isProtocolValide) {
		this.isProtocolValide = isProtocolValide;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RabbitPTInfo [actionType=");
		builder.append(actionType);
		builder.append(", paramMap=");
		builder.append(paramMap);
		builder.append(", isProtocolValide=");
		builder.append(isProtocolValide);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Never adds keys, and never touches url. For paramMap {id=1, url=u} and fieldMap {id=2, t=x,
	 * url=y}, paramMap becomes {id=2, url=u}. The caller's map loses its url entry.
	 */
	public void addRequestInfo(HashMap<String, String> fieldMap) {
		// 先移除fieldMap中的url地址,url地址为h5页面地址。防止被替换
		fieldMap.remove("url");
		for (String keyStr : fieldMap.keySet()) {
			// 判断fieldMap中，哪些key值跟RabbitPTInfo中paramMap的key值一样，一样的话使用fieldMap的值来替换paramMap的值
			if (paramMap.containsKey(keyStr)) {
				paramMap.put(keyStr, fieldMap.get(keyStr));
			}
		}
	}

	public void addWebViewRabbitInfo(HashMap<String, String> fieldMap) {

		if ("webview".equals(actionType) && !TextUtils.isEmpty(paramMap.get("url"))) {

			String oldurl = paramMap.get("url");
			// 先移除fieldMap中的url地址,url地址为h5页面地址。防止被替换
			fieldMap.remove("url");

			StringBuilder newUrl = new StringBuilder();
			// When fieldMap held only url, or was empty, the url is left unchanged.
			if (fieldMap.size() == 0)
				return;
			// Builds "&k1=v1&k2=v2" in HashMap order, which is unspecified. Each value is encoded
			// once here and the whole string again below.
			for (String key : fieldMap.keySet()) {
				newUrl.append("&").append(key).append("=");
				newUrl.append(Uri.encode(fieldMap.get(key), "utf-8"));
			}
			StringBuilder resultBuilder = new StringBuilder(oldurl);
			resultBuilder.append(oldurl.contains("?") ? "&_apData=" : "?_apData=");
			resultBuilder.append(Uri.encode(newUrl.toString(), "utf-8"));
			paramMap.put("url", resultBuilder.toString());
		}
	}
}
