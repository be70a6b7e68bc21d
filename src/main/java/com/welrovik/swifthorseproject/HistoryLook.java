/*
 * Hosts two history lists in one container and lets a radio group switch between them by showing
 * one fragment and hiding the other. The invite-tenders fragment is added at setup. The project
 * fragment is added the first time its button is checked. After that both stay attached and only
 * their visibility changes. A back row closes the activity.
 */
package com.welrovik.swifthorseproject;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.fragment.list.HistorInviteTendersFragment;
import com.welrovik.fragment.list.HistorProjectFragment;

public class HistoryLook extends AbstractNavActivity implements View.OnClickListener {
	private LinearLayout backfinish;
	public HistorInviteTendersFragment ht;
	public HistorProjectFragment hf;
	private RadioGroup historyRg;
	private RadioButton historyfollow,historysupervisory;
	private FragmentTransaction transaction;

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		// Runs before the listener is set, so ht and hf exist by the time any checked change
		// arrives.
		inintviews();

		backfinish = (LinearLayout) findViewById(R.id.historylook_soft_back);
		backfinish.setOnClickListener(this);

		historyfollow = (RadioButton) findViewById(R.id.historylook_rb_follow);
		historysupervisory = (RadioButton) findViewById(R.id.historylook_rb_supervisory);
		historyRg = (RadioGroup) findViewById(R.id.historylook_radio_group);

		// 添加radiogroup的checkedChanged事件监听
		historyRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == historyfollow.getId()) {
					// Adding only when the fragment is not yet attached keeps it from being placed
					// in the container twice; the show/hide transaction below runs on every check
					// either way.
					if (!ht.isAdded()) {
						transaction = getSupportFragmentManager()
								.beginTransaction();
						transaction.add(R.id.history_fragments, ht).commit();
					}
					getSupportFragmentManager().beginTransaction().show(ht)
							.hide(hf).commit();
				} else if (checkedId == historysupervisory.getId()) {
					if (!hf.isAdded()) {
						transaction = getSupportFragmentManager()
								.beginTransaction();
						transaction.add(R.id.history_fragments, hf).commit();
					}
					getSupportFragmentManager().beginTransaction().show(hf)
							.hide(ht).commit();
				}
			}
		});
	}

	/**
	 * 返回内容布局id
	 */
	@Override
	public int getLayoutID(){
		return R.layout.historylook;
	}

	@Override
	public int getNavigationViewId() {
		return 0;
	}

	private void inintviews() {
		ht = new HistorInviteTendersFragment();
		hf = new HistorProjectFragment();
		transaction = getSupportFragmentManager().beginTransaction();
		// Only ht goes into the container here, so it is the list that appears first.
		transaction.add(R.id.history_fragments, ht).commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.historylook_soft_back:
			finish();
			break;

		default:
			break;
		}
	}

}
