/*
 * Shows three search-result list fragments under one set of tab buttons, switching between them
 * inside R.id.index_fragment. afterSetContentView first wires the views and reads the "search"
 * extra into the static SEARCH, and only then creates the fragments and adds the first one. A tab
 * click passes through onClick to onTabSelect, which restyles the buttons, maps the button id to
 * an array index and swaps the visible fragment. mCurrentTabIndex records which fragment is
 * currently shown, so the next switch knows which one to hide.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welrovik.activity.AbstractActivity;
import com.welrovik.fragment.list.BiangengProjectFragment;
import com.welrovik.fragment.list.SearchAllProjectFragment;
import com.welrovik.fragment.list.ZhongbiaoProjectFragment;

public class SearchIndexActivity extends AbstractActivity implements View.OnClickListener {

	private Button btn_all;
	private Button btn_biangeng;
	private Button btn_zhongbiao;
	/**
	 * Public and static, so it holds the keyword from the most recently initialised instance;
	 * getStringExtra leaves it null when the intent has no "search" extra.
	 */
	public static String SEARCH = "";
	private Fragment[] mFragments;

	private final int pg = 1;
	private FragmentManager fm;
	private int mCurrentTabIndex = DEFAULT_TAB_INDEX;
	private static final int DEFAULT_TAB_INDEX = 0;

	@Override
	public void beforeSetContentView() {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void afterSetContentView() {
		// initView must run first so SEARCH is already set when the fragments are constructed and
		// added.
		initView();
		inFragment();
	}

	private void inFragment() {
		// The array order fixes the indexes used by onTabSelect: 0 is the all-projects fragment, 1
		// the zhongbiao one and 2 the biangeng one.
		mFragments = new Fragment[]{ new SearchAllProjectFragment(), new ZhongbiaoProjectFragment(), new BiangengProjectFragment(), };
		fm = getSupportFragmentManager();
		// Only the default fragment is added at start; each of the others is added the first time
		// its tab is chosen.
		fm.beginTransaction().add(R.id.index_fragment, mFragments[mCurrentTabIndex]).show(mFragments[mCurrentTabIndex])
				.commit();

	}

	/**
	 * Index chosen by the latest tab click, compared against mCurrentTabIndex to decide whether a
	 * transaction is needed.
	 */
	private int mNewIndex = DEFAULT_TAB_INDEX;

	@SuppressWarnings("deprecation")
	private void onTabSelect(int tabId) {

		if (tabId == R.id.btn_all_index) {
			btn_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_corner_search));// 全部
			btn_biangeng.setBackgroundColor(getResources().getColor(R.color.transparent));// 变更
			btn_zhongbiao.setBackgroundColor(getResources().getColor(R.color.transparent));// 中标
			mNewIndex = 0;
		} else if (tabId == R.id.btn_zhongbiao_index) {
			mNewIndex = 1;
			btn_zhongbiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_corner_search));// 中标
			btn_biangeng.setBackgroundColor(getResources().getColor(R.color.transparent));// 变更
			btn_all.setBackgroundColor(getResources().getColor(R.color.transparent));// 全部
		} else if (tabId == R.id.btn_biangeng_index) {
			mNewIndex = 2;
			btn_biangeng.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_corner_search));// 变更
			btn_all.setBackgroundColor(getResources().getColor(R.color.transparent));// 全部
			btn_zhongbiao.setBackgroundColor(getResources().getColor(R.color.transparent));// 中标
		} else {
			// An unknown id falls back to tab 0 without restyling any button.
			mNewIndex = DEFAULT_TAB_INDEX;
		}
		// Clicking the already-selected tab commits no transaction; going from 0 to 2 hides the
		// all-projects fragment and then adds and shows the biangeng one.
		if (mCurrentTabIndex != mNewIndex) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(mFragments[mCurrentTabIndex]);
			// Fragments are added at most once, so later switches only hide and show them and keep
			// their instances and state.
			if (!mFragments[mNewIndex].isAdded()) {
				trx.add(R.id.index_fragment, mFragments[mNewIndex]);
			}
			trx.show(mFragments[mNewIndex]).commit();
		}
		mCurrentTabIndex = mNewIndex;

	}

	public void initView() {
		// The shared layout carries two top bars; this screen hides the default one and shows the
		// search variant.
		findViewById(R.id.index_topbar).setVisibility(View.GONE);
		findViewById(R.id.search_index_top_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.index_tv_back).setOnClickListener(this);
		btn_all = (Button) findViewById(R.id.btn_all_index);
		btn_biangeng = (Button) findViewById(R.id.btn_biangeng_index);
		btn_zhongbiao = (Button) findViewById(R.id.btn_zhongbiao_index);
		btn_all.setOnClickListener(this);
		btn_biangeng.setOnClickListener(this);
		btn_zhongbiao.setOnClickListener(this);
		Intent intent = getIntent();
		SEARCH = intent.getStringExtra("search");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_index;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.index_tv_back :
				finish();
				break;

			case R.id.btn_all_index :
			case R.id.btn_zhongbiao_index :
			case R.id.btn_biangeng_index :
				onTabSelect(v.getId());
				break;

			default :
				break;
		}

	}

}
