/*
 * Displays a fixed remote page in a WebView once the base class has set the content view.
 * afterSetContentView calls initWebView, which sets JavaScript, zoom, UTF-8 text and single-column
 * layout before it loads VIP_CONTENT.
 */
package com.welrovik.swifthorseproject;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.loopj.android.http.RequestParams;
import com.welrovik.activity.AbstractNavActivity;

public class VipServiceActivity extends AbstractNavActivity {

	public static final String VIP_CONTENT = "http://www.vendor.example/about/huiyuanjieshao.html";

	private WebView contentWb;

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		initWebView();
	}

	public void initWebView() {
		contentWb = (WebView) findViewById(R.id.wb_content);

		WebSettings settings = contentWb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// FAR opens the page zoomed out, and the built-in controls let the user zoom in from
		// there.
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWb.loadUrl(VIP_CONTENT);
	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_vipservice;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_vip_service;
	}

	public void sendRequest() {
		new RequestParams();
	}

	public void onResponseSuccess() {

	}
}
