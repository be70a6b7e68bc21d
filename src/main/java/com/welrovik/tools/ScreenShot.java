/*
 * Holds one static helper that renders an activity's window into a bitmap.
 */
package com.welrovik.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏工具类
 */
public class ScreenShot {

	/**
	 * Draws the activity's decor view into a new Bitmap, without the status bar at the top.
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// frame.top is the height above the visible area: a 1920 px tall decor with a 63 px status
		// bar gives a 1857 px bitmap, and the -63 translation moves the status bar outside it.
		int statusBarHeight = frame.top;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() - statusBarHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -statusBarHeight);
		view.draw(canvas);
		return bitmap;
	}
}
