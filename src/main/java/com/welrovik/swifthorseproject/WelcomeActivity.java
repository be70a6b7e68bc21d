/*
 * Runs a three-page swipeable intro made of fragments, with a row of page-indicator dots. onCreate
 * builds the fragment list, creates one dot per fragment, then attaches the pager adapter, which
 * serves pages straight from that list. Selecting a page repaints the dots, and clicking a dot
 * jumps the pager to the page whose index equals the dot's view id. Analytics sessions are
 * reported from onResume and onPause.
 */
package com.welrovik.swifthorseproject;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltarix.popWindow.WelcomeFragment1;
import com.eltarix.popWindow.WelcomeFragment2;
import com.eltarix.popWindow.WelcomeFragment3;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPagerAdapter adapter;
	/**
	 * Backs the adapter; its order sets the page order and the size of the dot array.
	 */
	private List<Fragment> listViewPagers = new ArrayList<Fragment>();
	private SharedPreferences sPreferences;
	private ViewPager vp_welcome;

	private LinearLayout ll_dotLayout;
	private ImageView[] dotimages;
	
	public static WelcomeActivity instance=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static handle to the most recently created instance, replaced on every onCreate and
		// cleared when that instance is destroyed.
		instance=this;
		// requestWindowFeature must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		ll_dotLayout = (LinearLayout) findViewById(R.id.ll_welcome_dot);
		// The dots are still created and kept in step below, but they stay invisible while this
		// row is GONE.
		ll_dotLayout.setVisibility(View.GONE);

		listViewPagers.add(new WelcomeFragment1());
		listViewPagers.add(new WelcomeFragment2());
		listViewPagers.add(new WelcomeFragment3());
		
		// Sized after the three fragments are added, so it holds 3 dots and indices 0 to 2 match
		// the page positions.
		dotimages=new ImageView[listViewPagers.size()];
		for (int i = 0; i < dotimages.length; i++) {
			dotimages[i]=new ImageView(this);
			LinearLayout.LayoutParams parmas=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			dotimages[i].setLayoutParams(parmas);
			if(i==0){
				// Every dot gets a 10 px right margin; only the drawable differs, with dot 0
				// marked current because the pager opens on page 0.
				parmas.setMargins(0, 0, 10, 0);
				dotimages[i].setBackgroundResource(R.drawable.page_now);
			}else {
				parmas.setMargins(0, 0, 10, 0);
				dotimages[i].setBackgroundResource(R.drawable.page);
			}
			// The id equals the page index, which onClick passes to setCurrentItem; tapping dot 2,
			// for example, shows WelcomeFragment3.
			dotimages[i].setId(i);
			dotimages[i].setOnClickListener(this);
			ll_dotLayout.addView(dotimages[i]);
		}
		
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		vp_welcome.setAdapter(adapter);
		vp_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Marks the selected dot, then resets every other one; for position 1, dots 0 and
				// 2 go back to the plain drawable.
				dotimages[position].setBackgroundResource(R.drawable.page_now);
				for (int i = 0; i < dotimages.length; i++) {
					if(i!=position){
						dotimages[i].setBackgroundResource(R.drawable.page);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * getItem returns the same fragment instances held in listViewPagers rather than creating new
	 * ones for each position.
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listViewPagers.get(position);
		}

		@Override
		public int getCount() {
			return listViewPagers.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(WelcomeActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(WelcomeActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle only if it still points here, so a newer instance that replaced
		// it is not wiped.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		vp_welcome.setCurrentItem(v.getId());
	}

}
