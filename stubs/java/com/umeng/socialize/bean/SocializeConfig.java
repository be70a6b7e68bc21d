// Stand-in for the umeng social share SDK, written for this project from its callers: a share
// service is not rebuilt; sharing hands the kept text to Android's own share chooser.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

	private final UMSsoHandler ssoHandler = new UMSsoHandler();

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}

	public void supportWXPlatform(Activity activity, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Activity activity, String appId, String targetUrl) {
	}

	public void removePlatform(SHARE_MEDIA... medias) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandler;
	}
}
