/*
 * Turns navigation bar clicks into two overridable hooks. beforeSetContentView drops the window
 * title, and afterSetContentView finds the bar by the subclass's id and registers the activity as
 * its listener. Left clicks go back by default; right clicks do nothing.
 */
package com.welrovik.activity;

import android.view.View;
import android.view.Window;

import com.welrovik.ui.NavigationView;

/**
 * <p>抽象带有导航条的界面，<tt>Activity</tt>类可以继承本类便于管理有导航条的界面</p>
 *
 */
public abstract class AbstractNavActivity extends AbstractActivity implements
		NavigationView.OnNavViewItemClickListener{
	
	protected NavigationView navigationView;

	@Override
	public void beforeSetContentView() {
		// Window features must be requested before the content view is set, which is why this runs
		// in the before hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public abstract int getNavigationViewId();

	@Override
	public void afterSetContentView() {
		navigationView = (NavigationView)findViewById(getNavigationViewId());
		// If the id matches no view, the field stays null and no clicks reach the hooks.
		if (navigationView != null) navigationView.setOnNavViewItemClickListener(this);
	}

	@Override
	public void onNavViewItemClick(NavigationView navigationView, View view,
			int act) {
		// 0: 左边按钮, 2: 右边按钮
		switch(act){
		case NavigationView.ACTION_LEFT:
			onNavLeftBtnClick(view);
			break;
		case NavigationView.ACTION_RIGHT:
			onNavRightBtnClick(view);
			break;
		}
	}
	
	/**
	 * <pre>导航条左边按钮的点击事件，源自{@link NavigationView}</pre>
	 * @param view
	 */
	public void onNavLeftBtnClick(View view) {
		onBackPressed();
	}
	
	/**
	 * <pre>导航条右边按钮的点击事件，源自{@link NavigationView}</pre>
	 * @param view
	 */
	public void onNavRightBtnClick(View view) {
		
	}

}
