/*
 * Main screen with three project-list tabs, held as fragments in one container, plus a search
 * field that opens a separate search activity. Setup wires the buttons first, then creates all
 * three fragments but adds only the first. Each tab button later hides the current fragment and
 * shows the chosen one, adding it on its first visit. mCurrentTabIndex records which fragment is
 * visible, and collectResult turns a favourite-request status code into a tip message.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrovik.activity.AbstractActivity;
import com.welrovik.fragment.list.AllProjectFragment;
import com.welrovik.fragment.list.BiangengProjectFragment;
import com.welrovik.fragment.list.ZhongbiaoProjectFragment;
import com.welrovik.helper.DialogManager;

public class IndexActivity extends AbstractActivity implements View.OnClickListener {
	private Button btn_all, btn_biangeng, btn_zhongbiao;
	private final int pg=1;
	private TextView et_search;
	private FragmentManager fm;
	/**
	 * The index order is fixed: 0 is all projects, 1 is zhongbiao and 2 is biangeng. The indexes
	 * set in onTabSelect and the cast in onClick rely on this order.
	 */
	private Fragment[] mFragments;
	private static final int DEFAULT_TAB_INDEX = 0;
	private int mCurrentTabIndex = 0;
	private int mNewIndex = 0;
	public static final int SEARCH=500;

	@Override
	public void beforeSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void afterSetContentView() {
	
		initView();
		// Must follow initView; the fragments are created only here, so mFragments is null until
		// this returns.
		inFragment();
	}
	private void inFragment() {
		mFragments = new Fragment[]{
				new AllProjectFragment(),//第一个界面显示的内容页
				new ZhongbiaoProjectFragment(),
				new BiangengProjectFragment(),
		};
		fm = getSupportFragmentManager();
		fm.beginTransaction()
				.add(R.id.index_fragment, mFragments[mCurrentTabIndex])
				.show(mFragments[mCurrentTabIndex])
				.commit();
	}
	/**
	 * Highlights the pressed button, clears the other two, then switches fragments in one
	 * transaction. For example, on tab 0 a tap on zhongbiao sets mNewIndex to 1, hides fragment 0,
	 * adds fragment 1 if it was never attached, and shows it. Tapping the current tab again
	 * changes nothing.
	 */
	private void onTabSelect(int id) {
		if (id == R.id.btn_all_index) {
			btn_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_corner_search));
			btn_biangeng.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			btn_zhongbiao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			mNewIndex = 0;
		} else if (id == R.id.btn_zhongbiao_index) {
			mNewIndex = 1;
			btn_zhongbiao.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_corner_search));
			btn_biangeng.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			btn_all.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else if (id == R.id.btn_biangeng_index) {
			mNewIndex = 2;
			btn_biangeng.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_corner_search));
			btn_all.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			btn_zhongbiao.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else {
			// Any id not listed falls back to tab 0 without touching the button backgrounds.
			mNewIndex = 0;
		}
		if (mCurrentTabIndex != mNewIndex) {
			//切换fragment
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(mFragments[mCurrentTabIndex]);
			if (!mFragments[mNewIndex].isAdded()) { //假如没有fragment没有创建好的
				trx.add(R.id.index_fragment, mFragments[mNewIndex]);
			}
			trx.show(mFragments[mNewIndex]).commit(); //将旧的fragment加新的fragment显示出来了
			mCurrentTabIndex = mNewIndex;
		}
	}


	public void initView() {
		btn_all = (Button) findViewById(R.id.btn_all_index);
		btn_biangeng = (Button) findViewById(R.id.btn_biangeng_index);
		btn_zhongbiao = (Button) findViewById(R.id.btn_zhongbiao_index);

		btn_all.setOnClickListener(this);
		btn_biangeng.setOnClickListener(this);
		btn_zhongbiao.setOnClickListener(this);

		et_search = (TextView) findViewById(R.id.et_searchText);
		et_search.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Status codes without a case, such as 500, show no message.
	 */
	public void collectResult(int status){
		switch (status) {
		case 200:
			DialogManager.showTipMessage(this, "收藏成功");
			break;
		case 0:
			DialogManager.showTipMessage(this, "未知错误");
			break;
		case -4:
			DialogManager.showTipMessage(this, "收藏失败");
			break;
		case -3:
			DialogManager.showTipMessage(this, "服务器异常");
			break;

			
		case -2:
			DialogManager.showTipMessage(this, "已经收藏，无需添加收藏");
			break;
		case -1:
			DialogManager.showTipMessage(this, "登陆信息不正确，不能收藏");
			break;
			
		}
	}
	@Override
	public int getLayoutID() {
		return R.layout.activity_index;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key and skips the superclass handler, so this activity consumes
		// no key press itself.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_all_index:
			case R.id.btn_zhongbiao_index:
			case R.id.btn_biangeng_index:
				onTabSelect(v.getId());
				break;
			case R.id.et_searchText:
				Intent intent=new Intent(IndexActivity.this, ProjectSearchActivity.class);
				intent.putExtra("search", SEARCH);
				((AllProjectFragment) mFragments[0]).DismissPop();
				startActivity(intent);
				break;
		}
	}
}
