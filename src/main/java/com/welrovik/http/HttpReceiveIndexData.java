/*
 * Index envelope that adds an allData payload beside the inherited data field, both of type T.
 */
package com.welrovik.http;

/**
 * 首页招标列表的返回数据（get_zb_index_v2.jsp）: the list comes under "allData".
 */
public class HttpReceiveIndexData<T> extends HttpReceiveDataParam<T> {

	private T allData;

	public T getAllData() {
		return allData;
	}
}
