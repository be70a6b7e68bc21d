/*
 * Base for screens: subclasses give the layout id and two hooks, and every screen built on it goes
 * through the same setup sequence in onCreate.
 */
package com.welrovik.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * <p>所有界面的基类：onCreate中依次调用beforeSetContentView、setContentView(getLayoutID())、
 * afterSetContentView</p>
 */
public abstract class AbstractActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features such as FEATURE_NO_TITLE must be requested here, before content is set.
		beforeSetContentView();
		setContentView(getLayoutID());
		// Runs only after the layout is set, so subclasses look up their views here; findViewById
		// in beforeSetContentView would find nothing yet.
		afterSetContentView();
	}

	public abstract void beforeSetContentView();

	public abstract int getLayoutID();

	public abstract void afterSetContentView();
}
