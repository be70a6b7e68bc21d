// Stand-in for the umeng social share SDK, written for this project from its callers: a share
// service is not rebuilt; sharing hands the kept text to Android's own share chooser.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Bitmap bitmap;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
