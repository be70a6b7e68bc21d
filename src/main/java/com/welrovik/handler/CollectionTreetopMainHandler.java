/*
 * Loads the user's collected items for LoginActivity and picks the Gson target type by a table
 * name fixed at construction. Project collections become CollectModel rows and go to the
 * three-argument onResponseSuccess. Treetop collections become Datainfo02 rows and go to the
 * four-argument one.
 */
package com.welrovik.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovik.http.AbstractHhandler;
import com.welrovik.http.Datainfo02;
import com.welrovik.http.HttpReceiveDataParam;
import com.welrovik.model.CollectModel;
import com.welrovik.swifthorseproject.LoginActivity;

import java.util.List;

/**
 * @包名 com.welrovik.handler
 * @文件名: CollectionTreetopMainHandler.java
 */
public class CollectionTreetopMainHandler extends
		AbstractHhandler<LoginActivity> {
	/**
	 * Table name that selects the parse branch; it is set once, by the constructor.
	 */
	private String tables = null;

	/**
	 * @构造函数
	 * @param activity
	 * @param waittingMessage 收藏表名
	 */
	public CollectionTreetopMainHandler(LoginActivity activity,
			String waittingMessage) {
		// AbstractHhandler takes no waiting message, so the second argument is kept only as the
		// table name.
		super(activity);
		this.tables = waittingMessage;
	}

	@Override
	public void onSuccess(Object jsonStr) {
		super.onSuccess(jsonStr);
		Gson gson = new Gson();

		// Comparing from the literal keeps a null table from throwing; any name other than these
		// two parses nothing and calls nothing.
		if ("projectcollect".equals(tables)) {
			HttpReceiveDataParam<List<CollectModel>> obj = gson.fromJson(
					jsonStr.toString(),
					new TypeToken<HttpReceiveDataParam<List<CollectModel>>>() {
					}.getType());
			activity.onResponseSuccess(obj, tables, null);
		} else if ("treetopcollect".equals(tables)) {
			HttpReceiveDataParam<List<Datainfo02>> list = gson.fromJson(
					jsonStr.toString(),
					new TypeToken<HttpReceiveDataParam<List<Datainfo02>>>() {
					}.getType());
			activity.onResponseSuccess(list, tables, null, null);
		}

	}

}
