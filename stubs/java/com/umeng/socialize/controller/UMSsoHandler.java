// Stand-in for the umeng social share SDK, written for this project from its callers: a share
// service is not rebuilt; sharing hands the kept text to Android's own share chooser.
// No sign-in is started here, so there is no result to hand on.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
