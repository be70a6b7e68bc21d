/*
 * Process-wide singleton over one private SharedPreferences file. Because it keeps the application
 * context, any Context can be passed to getInstance, and only the first call's context is used.
 */
package com.welrovik.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（首页等第一页的JSON）, kept in one SharedPreferences file.
 */
public class Preferences {

	private static Preferences instance;

	private final SharedPreferences pref;

	private Preferences(Context context) {
		pref = context.getApplicationContext().getSharedPreferences("welrovik_cache", Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	/**
	 * Returns "" when nothing is stored under key.
	 */
	public String getString(String key) {
		return pref.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes to disk on the calling thread before returning; its boolean result is
		// dropped.
		pref.edit().putString(key, value).commit();
	}
}
