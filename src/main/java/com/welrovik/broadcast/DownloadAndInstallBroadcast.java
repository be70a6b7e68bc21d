/*
 * Handles a finished DownloadManager download by reading its row by id and launching whatever
 * activity can view the file at its local URI with its media type.
 */
package com.welrovik.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载完成广播(DownloadManager.ACTION_DOWNLOAD_COMPLETE)：查出下载文件的本地地址和类型并打开它
 */
public class DownloadAndInstallBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is the fallback when the broadcast carries no download id.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor.moveToFirst()) {
			String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			String type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
			Intent view = new Intent(Intent.ACTION_VIEW);
			view.setDataAndType(Uri.parse(uri), type);
			// NEW_TASK is required because this starts an activity from a receiver's context
			// rather than from an activity.
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(view);
		}
		// Closed on both branches, so the cursor is released whether or not a row was found.
		cursor.close();
	}
}
