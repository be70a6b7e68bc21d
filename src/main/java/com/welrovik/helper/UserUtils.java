/*
 * Stores and reads strings in the "user_login" SharedPreferences file: the login record under
 * "user_info" and cached tracking data under "track_fragmentdata". The login methods open
 * preferences on each call, while the tracking methods reuse a static instance loaded on first
 * use.
 */
package com.welrovik.helper;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 用户信息管理类
 *
 */
public class UserUtils {

    /**
     * Filled lazily by the tracking methods from whichever Activity calls first; it refers to the
     * same "user_login" file the login methods open.
     */
    private static SharedPreferences pref;

    /**
     * 获取用户登录信息
     */
    public static String getUserInfo(Activity activity) {
        // Mode 0 is Context.MODE_PRIVATE; the default "" is returned when no login is saved.
        SharedPreferences pref = activity.getSharedPreferences("user_login", 0);
        System.out.println("getUserInfo返回结果——————————————" + pref.getString("user_info", ""));
        return pref.getString("user_info", "");
    }

    /**
     * 保存用户登录信息
     */
    public static boolean saveUserInfo(String info, Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("user_login", 0);
        // This logging line already commits the value once, so the return below performs a second
        // commit of the same data.
        System.out.println("saveUserInfo返回结果——————————————" + pref.edit().putString("user_info", info).commit());

        // commit writes synchronously and returns true only if the value reached storage.
        return pref.edit().putString("user_info", info).commit();
    }

    /**
     * 获取跟踪下载信息
     */
    public static String getUserInfotracksdown(Activity activity) {
        if (pref == null) {
            pref = activity.getSharedPreferences("user_login", 0);
        }
        // Returns "" when no tracking data has been saved yet.
        return pref.getString("track_fragmentdata", "");
    }

    /**
     * 保存跟踪下载信息
     */
    public static boolean saveUserInfotracks(String info, Activity activity) {
        if (pref == null) {
            pref = activity.getSharedPreferences("user_login", 0);
        }

        // Writes synchronously; the boolean reports whether the save succeeded.
        return pref.edit().putString("track_fragmentdata", info).commit();
    }
}
