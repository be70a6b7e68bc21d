/*
 * Displays a bundled HTML page from the app's assets in a WebView once the navigation layout has
 * been set up.
 */
package com.welrovik.swifthorseproject;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrovik.activity.AbstractNavActivity;

/**
 * 公司简介
 */
public class CompanyInfoActivity extends AbstractNavActivity{
	private WebView contentWv;
	String url = "file:///android_asset/gsjj.html";
	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		initWebView();
	}
	@Override
	public int getNavigationViewId() {
		return R.id.nav_company_info;
	}
	@Override
	public int getLayoutID() {
		return R.layout.activity_company_info;
	}
	public void initWebView() {	
		contentWv=(WebView) findViewById(R.id.wv_content);
		WebSettings set= contentWv.getSettings();
		// JavaScript, zoom with built-in controls and UTF-8 decoding are all set before loadUrl so
		// they apply to the first load, and SINGLE_COLUMN lays the page out as one column at the
		// view's width.
		set.setJavaScriptEnabled(true);//支持js 
		set.setSupportZoom(true);                              //　　设置是否使用它的缩放功能
		set.setDefaultZoom(WebSettings.ZoomDensity.FAR);                                //　　　　　　　//设置WebView支持的缩放密度，该缩放密度决定WebView默认的尺寸大小
		set.setBuiltInZoomControls(true);//　　设置是否使用页面缩放用的控件
		set.setDefaultTextEncodingName("UTF-8");//　　　　　设置浏览器用什么编码解码网页   
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWv.loadUrl(url);	
	}
}
