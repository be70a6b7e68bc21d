/*
 * Shows an update notice built from the launching intent's "version" extra and, when the button is
 * pressed, opens its "url" extra as a link. afterSetContentView reads both extras into fields
 * before it installs the click listener that uses url. The base class gets the layout and
 * navigation ids from getLayoutID and getNavigationViewId.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrovik.activity.AbstractNavActivity;

public class VersionUpdateActivity extends AbstractNavActivity {

	private TextView showVersionInfoTv;
	private Button downloadUpdate;
	private String version;
	private String url;

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		showVersionInfoTv = (TextView) findViewById(R.id.tv_update_show);
		downloadUpdate = (Button) findViewById(R.id.btn_downloadandupdate);

		Intent intent = getIntent();
		version = intent.getStringExtra("version");
		url = intent.getStringExtra("url");

		// A missing "version" extra is joined into the text as the word null.
		showVersionInfoTv.setText("已有新版本，星辰" + version + "版本");

		downloadUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Open the download link in the stock browser
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Pins the intent to this one browser activity; where the device lacks it, the
				// system picks a handler for the link.
				it.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				// A null result means no installed activity matches the pinned class, so the
				// component is cleared and the plain ACTION_VIEW intent is used.
				if (getPackageManager().resolveActivity(it, 0) == null) {
					it.setComponent(null);
				}
				startActivity(it);
			}
		});

	}

	@Override
	public int getNavigationViewId() {
		return R.id.nav_update_version;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_version_update;
	}

	@Override
	public void onNavLeftBtnClick(View v) {
		super.onNavLeftBtnClick(v);
	}

}
