/*
 * Hosts two collection lists, a treetop fragment and a project fragment, in one container and
 * switches between them with a radio group. Setup runs from afterSetContentView, after
 * StaticUtil.isLoaderTree is cleared. Each fragment is added once under the tag "treetop" or
 * "project" and is then shown or hidden rather than replaced, so a hidden list keeps its state.
 * The tags let initview pick up fragments that the fragment manager restores when the screen is
 * recreated.
 */
package com.welrovik.swifthorseproject;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welrovik.activity.AbstractNavActivity;
import com.welrovik.fragment.list.CollectionProjectFragment;
import com.welrovik.fragment.list.CollectionTreetopFragment;
import com.welrovik.tools.StaticUtil;

public class MyCollectionActivity extends AbstractNavActivity implements
		OnCheckedChangeListener, OnClickListener {
	private FragmentManager ftmanager;
	private RadioGroup gruop;
	private CollectionProjectFragment project;
	private CollectionTreetopFragment treetop;
	private ImageView iv_back;

	@Override
	public void afterSetContentView() {
		super.afterSetContentView();
		StaticUtil.isLoaderTree = false;
		initview();
	}

	@Override
	public int getNavigationViewId() {
		return 0;
	}

	@Override
	public int getLayoutID() {
		return R.layout.mycollections;
	}

	private void initview() {
		gruop = (RadioGroup) findViewById(R.id.conllection_radio_group);
		gruop.setOnCheckedChangeListener(this);
		treetop = new CollectionTreetopFragment();
		project = new CollectionProjectFragment();
		ftmanager = getSupportFragmentManager();
		// The treetop list is added at start, so it is the one shown before any radio button is
		// chosen. A recreated screen takes back the lists its fragment manager has restored.
		if (ftmanager.findFragmentByTag("project") != null) {
			project = (CollectionProjectFragment) ftmanager.findFragmentByTag("project");
		}
		if (ftmanager.findFragmentByTag("treetop") != null) {
			treetop = (CollectionTreetopFragment) ftmanager.findFragmentByTag("treetop");
		} else {
			ftmanager.beginTransaction()
					.add(R.id.collection_fragment, treetop, "treetop").commit();
		}
		iv_back = (ImageView) findViewById(R.id.revise_collection_back);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rg_rb_invite_tenders) {
			// The project list is added only the first time its button is chosen. Its tag makes it
			// findable in initview after a recreation.
			if (!treetop.isAdded()) {
				ftmanager.beginTransaction()
						.add(R.id.collection_fragment, treetop, "treetop").commit();
			}
			// The show and hide run in their own transaction after the add, so the chosen list
			// becomes visible and the other one is hidden.
			ftmanager.beginTransaction().show(treetop).hide(project).commit();
		} else if (checkedId == R.id.rg_rb_project) {
			if (!project.isAdded()) {
				ftmanager.beginTransaction()
						.add(R.id.collection_fragment, project, "project").commit();
			}
			ftmanager.beginTransaction().show(project).hide(treetop).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_collection_back:
			finish();
			break;
		}
	}
}
