/*
 * Bound service that downloads the update APK on a worker thread and reports progress in a
 * notification. A client binds, registers callbacks on DownloadBinder and calls start, which
 * creates the notification state that download and finishDownload use later. The worker updates
 * the notification as bytes arrive, and the result is posted back to the main thread, where
 * callbacks run, the installer opens and stopSelf is called.
 */
package com.welrovik.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welrovik.activity.DownLoad;
import com.welrovik.swifthorseproject.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版本APK下载服务：从MainActivity.UPDATA_PATH下载到应用的外部文件目录(没有时用缓存目录)，
 * 在通知栏显示进度，完成后回调"finish"并打开安装界面
 */
public class DownloadService extends Service {

	private static final int NOTIFY_ID = 0;
	/**
	 * Callbacks are told "finish" only on success; a failed download notifies none of them.
	 */
	private final List<DownLoad.ICallbackResult> callbacks = new ArrayList<DownLoad.ICallbackResult>();
	/**
	 * A main-looper handler, so finishDownload and its callbacks run on the UI thread even though
	 * download runs on a worker thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NotificationManager notificationManager;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made per bind, but all binders share this service's callback list.
		return new DownloadBinder();
	}

	public class DownloadBinder extends Binder {

		public void addCallback(DownLoad.ICallbackResult callback) {
			callbacks.add(callback);
		}

		/**
		 * start must come before download or finishDownload run, because both use the
		 * notificationManager and builder set up here.
		 */
		public void start() {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			builder = new Notification.Builder(DownloadService.this)
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle("新版本下载").setOngoing(true).setProgress(100, 0, false);
			notificationManager.notify(NOTIFY_ID, builder.build());
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
	}

	private void download() {
		File dir = getExternalFilesDir(null);
		final File apk = new File(dir != null ? dir : getCacheDir(), "update.apk");
		boolean ok = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(MainActivity.UPDATA_PATH).openConnection();
			// This is -1 when the server sends no length; total > 0 then fails and the progress
			// bar never moves.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int len, done = 0, percent = -1;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				// Multiplying as a long avoids int overflow once done passes about 21 MB. The
				// notification is reposted only when the whole percent changes: a total of
				// 2,000,000 bytes updates roughly every 20,000 bytes.
				if (total > 0 && done * 100L / total != percent) {
					percent = (int) (done * 100L / total);
					builder.setProgress(100, percent, false).setContentText(percent + "%");
					notificationManager.notify(NOTIFY_ID, builder.build());
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copied into a final local so the posted Runnable can capture it.
		final boolean success = ok;
		handler.post(new Runnable() {
			@Override
			public void run() {
				finishDownload(success, apk);
			}
		});
	}

	private void finishDownload(boolean success, File apk) {
		// The app's download flag is cleared on both outcomes, before the notification is updated.
		MainActivity.app.setDownload(false);
		builder.setOngoing(false).setProgress(0, 0, false).setContentText(success ? "下载完成" : "下载失败");
		notificationManager.notify(NOTIFY_ID, builder.build());
		if (success) {
			for (DownLoad.ICallbackResult callback : callbacks) {
				callback.OnBackResult("finish");
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		stopSelf();
	}
}
