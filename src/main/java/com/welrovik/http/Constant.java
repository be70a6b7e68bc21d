/*
 * URL constants for requests. HOMEPAGEPATH and COLLECT_POST_URL pass through
 * HttpMethodUtils.address, and the others are used as written.
 */
package com.welrovik.http;

public class Constant {


	public static final String HOMEPAGEPATH = com.welrovik.tools.HttpMethodUtils.address("http://192.168.20.147/AppInterface/get_zb_index.jsp?key=YOUR_API_KEY");
	public static final String HOMEPAGE_GV_DOWN = "http://api.dushubus.com/api/rankList?count=6&id=1002&page=1&uuid=YOUR_UUID&";
	/**
	 * Template with two %s slots, filled in order as author then name, for example with
	 * String.format. This line does no URL encoding.
	 */
	public static final String BOOK_BRIEF = "http://api.dushubus.com/api/downInfo?author=%s&name=%s&";
	public Constant() {
	}


	/****************************
	 * 收藏信息
	 ***************************/
	public final static String COLLECT_POST_URL = com.welrovik.tools.HttpMethodUtils.address("http://www.bidinfo.example/httpget/webservice/add_to_favorites.jsp?key=YOUR_API_KEY&favoritesid=11489406");
	
}
