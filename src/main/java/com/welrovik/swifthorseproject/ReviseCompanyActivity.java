/*
 * Sends the edited work-unit name under the login key as field "dwmc", and on a 200 result stores
 * it in HttpMethodUtils.FACTORY_NAME before passing the result to the base popup.
 */
package com.welrovik.swifthorseproject;

import com.eltarix.popWindow.MyPopwindow;
import com.loopj.android.http.RequestParams;
import com.welrovik.handler.ChangFacyoryNameHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.tools.HttpMethodUtils;

/**
 * 修改单位名称：MyPopwindow的编辑框、检查和返回码(22222, "factoryName")，并真正发送修改请求
 */
public class ReviseCompanyActivity extends MyPopwindow {

	@Override
	public void sendRequest(String name) {
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("editItem", "dwmc");
		params.add("itemValue", name);
		AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
				HttpMethodUtils.CHANGE_FACTORYNAME, new ChangFacyoryNameHandler(this, "添加中"), params);
		connect.sendPostRequest();
	}

	@Override
	public void newTracker(int result) {
		if (result == 200) {
			// name is the base class's field; the cached name changes only after the server
			// answers 200, so a failed edit leaves the old value in place.
			HttpMethodUtils.FACTORY_NAME = name;
		}
		super.newTracker(result);
	}
}
