/*
 * Shows the help page in the inherited web view with a fixed title.
 */
package com.renrorio.mainact.personnal.optionmodule;

import android.content.Intent;

import com.renrorio.config.URLConfigInstance;
import com.renrorio.mainact.webactive.basic.BaseWebViewActivity;
import com.renrorio.mainact.webview.webconfiguration.WebViewConfiguration;

public class HelpCenterActivity extends BaseWebViewActivity{

	@Override
	protected void initData(Intent intent) {
		// Reads the web_configuration parcelable extra, which is null if the caller put none, and
		// hands it to the web view before the help URL loads.
		WebViewConfiguration webConfiguration=intent.getParcelableExtra("web_configuration");
		mWebView.setExtensionWebConfiguration(webConfiguration);
		mTitle.setText("帮助中心");
		loadWebViewUrl(URLConfigInstance.Companion.getInstance().getUrlCommonConfigBean().getHelps());

	}

}
