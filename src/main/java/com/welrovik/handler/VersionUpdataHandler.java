/*
 * Handles the version check response for MainActivity: after the base success step, it passes the
 * raw response text unparsed to onSuccessVersion.
 */
package com.welrovik.handler;

import com.welrovik.http.AbstractHttpHandler;
import com.welrovik.swifthorseproject.MainActivity;

/**
 * 跟新版本
 *
 */
public class VersionUpdataHandler extends AbstractHttpHandler<MainActivity> {

    public VersionUpdataHandler(MainActivity activity, String waittingMessage) {
        super(activity, waittingMessage);
    }

    @Override
    public void onSuccess(Object jsonStr) {
        super.onSuccess(jsonStr);
        activity.onSuccessVersion(jsonStr.toString());
    }

}
