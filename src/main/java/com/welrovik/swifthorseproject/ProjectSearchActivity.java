/*
 * Keyword entry screen that passes a trimmed, non-blank keyword to the tender or project search
 * screen picked by the "search" extra. It stays open after starting the search, so Back from the
 * results returns to the keyword field.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welrovik.helper.DialogManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 关键字输入：int型"search"为500时进入招标搜索(SearchIndexActivity)，300/600进入普通/精选项目搜索(SearchProjectActivity)
 */
public class ProjectSearchActivity extends Activity implements View.OnClickListener {

	private EditText searchEt;
	private int search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_project_search);
		// The value is 0 when the extra is absent.
		search = getIntent().getIntExtra("search", 0);
		searchEt = (EditText) findViewById(R.id.et_searchText);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.ic_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.ic_search:
			String keyword = searchEt.getText().toString().trim();
			if (StringUtils.isBlank(keyword)) {
				DialogManager.showTipMessage(this, "请输入关键字");
				// break leaves the switch, so a blank keyword opens no screen.
				break;
			}
			Intent intent;
			if (search == IndexActivity.SEARCH) {
				intent = new Intent(this, SearchIndexActivity.class);
			} else {
				intent = new Intent(this, SearchProjectActivity.class);
				// The extra is true only for SEARCH_NORMAL; any other value that is not the tender
				// code sends false.
				intent.putExtra("searchproject", search == SearchActivity.SEARCH_NORMAL);
			}
			intent.putExtra("search", keyword);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
