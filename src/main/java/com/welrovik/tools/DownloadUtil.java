/*
 * Starts file downloads by handing requests to the system DownloadManager, which the constructor
 * fetches once from the activity.
 */
package com.welrovik.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadUtil {
	private final Activity activity ;
	DownloadManager downloadManager ;
	public DownloadUtil(Activity activity) {
		this.activity = activity;
		downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE) ;
	}
	/**
	 * 下载文件
	 */
	public void downloadFile(String url,String filename){
		// Allows both mobile and Wi-Fi networks and saves into a yunfan_file subfolder of the
		// public Downloads directory, so filename report.pdf ends up as
		// Download/yunfan_file/report.pdf. enqueue returns at once and the transfer continues in
		// the system service.
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI) ; // 网络模式
		down.setTitle("云帆招标文件下载");
		System.out.println("Environment.DIRECTORY_DOWNLOADS:"+Environment.DIRECTORY_DOWNLOADS+filename);
		// 自定义下载路径
		down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yunfan_file/" + filename);
		//将下载请求放入队列
		downloadManager.enqueue(down);
	}
}
