/*
 * Welcome page fragment. Its enter button opens MainActivity, sets the "isLoader" flag to true in
 * the private "config" preferences, and finishes the hosting activity.
 */
package com.eltarix.popWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.R;

public class WelcomeFragment1 extends Fragment {

	/**
	 * A public no-argument constructor lets the framework recreate the fragment after a
	 * configuration change or a process restart.
	 */
	public WelcomeFragment1() {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.welcome1_fragment, container, false);
		Button btn_enter_main = (Button) view.findViewById(R.id.btn_enter1);
		btn_enter_main.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
					// commit() writes synchronously, so the flag is saved before the host activity
					// finishes.
					sp.edit().putBoolean("isLoader", true).commit();
					getActivity().finish();
				}
		});
		return view;
	}
}
