/*
 * Holds one download flag for the whole app, reachable through the application object.
 */
package com.welrovik.app;

import android.app.Application;

public class WelrovikApp extends Application {
	
	private boolean isDownload;

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

}
