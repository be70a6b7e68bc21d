/*
 * Shows the welcome layout for two seconds and then moves on. It opens MainActivity if the
 * "isLoader" flag in the "config" preferences is true, and otherwise opens WelcomeActivity with a
 * slide-in animation. Either way the screen finishes itself. onResume and onPause report the
 * session to the Umeng analytics agent.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class NewActivity extends Activity {
	private SharedPreferences sPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		enterWelcome();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void enterWelcome() {
		// Mode 0 is Context.MODE_PRIVATE. A missing "isLoader" key reads as false, so a first
		// launch goes to WelcomeActivity.
		sPreferences = getSharedPreferences("config", 0);
		if (sPreferences.getBoolean("isLoader", false)) {
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The Timer runs its task on its own background thread. Cancelling it inside
					// run ends that thread after this single task.
					timer.cancel();
					Intent intent = new Intent(NewActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			};
			timer.schedule(task, 2000);
		} else {
			// This Handler is bound to the main thread's looper, so the runnable and its
			// transition animation run on the UI thread after 2000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent mintent = new Intent();
					mintent.setClass(NewActivity.this, WelcomeActivity.class);
					System.out.println("进入WelcomeActivity");
					startActivity(mintent);
					NewActivity.this.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);

					finish();
				}
			}, 2000);
		}
	}
}
