/*
 * Shows the project's city and address as plain text in the view with the map id, joined by a
 * space. defaultString turns a missing extra into an empty string, so a city "X" with no address
 * gives "X ".
 */
package com.welrovik.swifthorseproject;

import android.widget.TextView;

import com.welrovik.activity.AbstractNavActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 项目地址：没有地图库，显示ZBInfoProjectDetailActivity传来的城市("city")和地址("address")
 */
public class MapActivity extends AbstractNavActivity {

	@Override
	public int getNavigationViewId() {
		return R.id.nav_map;
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_map;
	}

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		navigationView.setOnNavViewItemClickListener(this);
		TextView addressTv = (TextView) findViewById(R.id.bmapsView);
		addressTv.setText(StringUtils.defaultString(getIntent().getStringExtra("city")) + " "
				+ StringUtils.defaultString(getIntent().getStringExtra("address")));
	}
}
