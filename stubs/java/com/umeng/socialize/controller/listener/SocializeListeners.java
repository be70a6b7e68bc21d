// Stand-in for the umeng social share SDK, written for this project from its callers: a share
// service is not rebuilt; sharing hands the kept text to Android's own share chooser.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

	/** Nothing is posted to a network here, so it has nothing to report. */
	public interface SnsPostListener {
	}

	/** A SnsPostListener too: the callers pass one where the other is asked for. */
	public interface DirectShareListener extends SnsPostListener {
		void onAuthenticated(SHARE_MEDIA media);

		void onOauthComplete(String usid, SHARE_MEDIA media);
	}
}
