// Stand-in for the umeng analytics SDK, written for this project from its callers: an analytics
// service is not rebuilt, so these calls record and send nothing; they only let the screens run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
