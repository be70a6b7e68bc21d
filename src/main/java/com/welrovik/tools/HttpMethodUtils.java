/*
 * Holds the server endpoint names, process-wide session values and the numeric status codes that
 * server replies are compared against. Endpoint constants are relative file names, and BASE_URL
 * ends in a slash, so joining the two gives a full request path. BASE_URL is computed once at
 * class load through address, which lets a system property point every request at another host.
 * The static maps and non-final strings are process-wide and can be changed by any class. Many
 * status codes share a number across groups, so a code only means something together with the
 * endpoint that returned it.
 */
package com.welrovik.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台请求地址及方法等值存放类
 * **/

public class HttpMethodUtils {
	/**
	 * Resolved only once, when the class loads, so setting the welrovik.server property afterwards
	 * has no effect on this value.
	 */
	public final static String BASE_URL= address("http://www.yunfan.example/httpget/webservice/");  //主请求地址方法
	public final static String APP_VERSION = "1.0"; //当前版本号
	public final static String VERSION_UPDATE = "get_version.jsp"; //版本更新
	public final static String INDEX_URL = "get_zb_index_v2.jsp"; //首页
	public final static String SEARCH_jingpin = "get_xm_list_jp.jsp"; //精品列表
	public final static String SEARCH_normal = "get_xm_list_pt.jsp"; //普通列表
	public final static String FAVORITES_LIST = "get_favorites_list.jsp"; //收藏
	public final static String ZENG_JIANKONG = "zb_jiankong_add.jsp";//添加监控
	/**
	 * JIANKONGlIST and JIANKONG_XIANG name the same page, so the list and the detail view go to
	 * one endpoint.
	 */
	public final static String JIANKONGlIST = "zb_jiankong_info.jsp"; //监控列表
	public final static String JIANKONG_XIANG = "zb_jiankong_info.jsp";
	public final static String DELL_JIANKONG = "zb_jiankong_del.jsp";//删除监控列表
	public final static String PASS_MODIFY = "change_password.jsp";//密码修改
	public final static String PASS_MODIFY_V2 = "change_password_v2.jsp";//密码修改
	public final static String MAIL_DY = "edit_scrib_email.jsp"; //邮件订阅
	public final static String SMS_DY = "edit_scrib_phone.jsp"; //短信订阅
	public final static String SMS_MAIL_DY = "get_scrib_info.jsp";  //订阅信息
	public final static String CHANGE_FACTORYNAME = "members_info_edit.jsp";//修改工商名称
	public final static String CHECK_VERSION = "get_android_version.jsp";//检查版本
	public final static String FIND_PASSWORD = "check_yzm_pwd_edit.jsp";//找回密码
	public final static String FIND_CODE = "check_yzm_pwd.jsp";//忘记密码验证码验证码返回值
	public final static String ZBINFO_DETAIL_CONTENT = "wapdetail.jsp"; //招标信息内容
	public final static String ZBINFO_DETAIL_ZY = "get_bidding_infos.jsp"; //招标详情专用查询订阅新闻
	public final static String ADD_TO_FAVORITE = "add_to_favorites.jsp"; //添加收藏
	public final static String ADD_TO_FAVORITE_JINPIN = "jp_xm_favorite.jsp"; //添加精品收藏
	public final static String DOWNLOAD_COLLECT = "get_favorites_list_v2.jsp"; //信息下载
	public final static String YANZHENG_JS = "check_reg_new_android.jsp"; //注册js
	public final static String REGISTER_METHOD = "check_yzm.jsp"; //注册
	public final static String REGISTER_CHECK_USERNAME = "check_username_shouji.jsp"; //注册依次获取
	public final static String REGISTER_GET_SMS_CHECK = "smssend_action_app.jsp"; //获取短信验证码
	public final static String LOGIN_METHOD = "check_login_android.jsp"; //登陆
	public final static String NO_BAIDU_LOGIN_METHOD = "check_login.jsp"; //正常登录请求方法
	public final static String SEARCH_RECORD_METHOD = "get_search_record.jsp";//搜索记录
	public final static String SEARCH_INDEX = "search_v2.jsp";//搜索方法
	public final static String DELETE_TRACK = "del_track.jsp";//删除合并后的跟踪记录
	public final static String TRACK_LIST = "get_zb_index.jsp";
	public final static String NEW_TRACK = "track_action.jsp";//跟踪方法
	public final static String TRACK_CONTENT = "wapview_v2.jsp";//跟踪内容
	public final static String DELL_FAVORITE = "del_favorites.jsp";//取消收藏方法
	public final static String NEW_TRACK_LIST = "track_list_v2.jsp";//最新跟踪列表

	/**
	 * final fixes only the reference, so entries in these maps can still be added and removed by
	 * any caller.
	 */
	public static final Map<String, String> myCollectmap = new HashMap<String, String>();

	public static final Map<String, String> userInfoMap = new HashMap<String, String>();

	/**
	 * These fields are non-final and start as empty strings, so any class may reassign them at any
	 * time.
	 */
	public static String PUSH_USERID = "";
	public static String PUSH_CHANNERIN= "";
	public static String LOGIN_KEY= "";
	public static String LOGIN_TYPE= "";
	public static String LOGIN_userid= "";
	public static String LOGIN_ID= "";
	public static String FACTORY_NAME= "";
	public static String TRUE_NAME= "";
	public static String PHONE_NUMBER= "";
	public static String EMAIL_NAME = "";
	//////////////////////////////////////////////////////////////////////////////
	public static final int LENG_ZERO = 0;//APP基本数据长度
	public static final int requestCodefail = -3;
	/**
	 * 200 is shared by several groups: SEARCH_SUCCESS, LOGIN_STATE_SUCCESS, REGISTER_STATE_SUCCESS
	 * and ADD_TO_FAVORITE_SUCCESS are equal, so the value alone cannot tell them apart.
	 */
	public static final int APPLY_DATA_OK = 200;
	public static final int SEARCH_SUCCESS = 200;
	public static final int SEARCH_NO_MATCH = 100;
	public static final int SEARCH_ERROR = 1;
	public static final int SEARCH_OTHER_ERROR = 2;

	public static final int LOGIN_STATE_SUCCESS = 200;//登陆成功
	public static final int LOGIN_STATE_UNKNOWN = 0;//登陆未知错误
	public static final int LOGIN_STATE_PASSWORD_ERROR = -1;//信息输入错误
	public static final int LOGIN_STATE_USER_NOEXIST= -11;//信息输入错误

	/**
	 * -1 is reused widely. NO_LOGIN, LOGIN_STATE_PASSWORD_ERROR, REGISTER_STATE_WRONGFUL,
	 * REGISTER_STATE_PHONE_WRONG and the various *_LOGIN_ERROR codes all equal it.
	 */
	public static final int NO_LOGIN= -1;//未登录



	public static final int REGISTER_STATE_USER_EXIST = 100;//用户名已存在
	public static final int REGISTER_STATE_UNKNOWN = 0;//验证码未知错误
	public static final int REGISTER_STATE_CHECK_OK = 200; //可以登录
	public static final int REGISTER_STATE_WRONGFUL = -1; // 用户名不合法（手机号非法或用户名不够2位）
	public static final int REGISTER_STATE_CHECK_FAIL = -3;  //检测用户名失败！
	public static final int REGISTER_STATE_SUCCESS = 200;  //注册成功


	public static final int REGISTER_STATE_LENGTH_SHORT = -4;
	public static final int REGISTER_STATE_PHONE_ERROR = -5;


	public static final int REGISTER_STATE_SEND_CODE_ERROR = -10; // 发送验证码错误

	public static final int REGISTER_STATE_CODE_ERROR = -9; //验证码错误
	public static final int REGISTER_STATE_FAIL = -11;
	public static final int REGISTER_STATE_PHONE_WRONG = -1;
	/**
	 * The registration codes from -1 to -11 cover separate SMS and verification cases, but -11
	 * also equals LOGIN_STATE_USER_NOEXIST.
	 */
	public static final int REGISTER_STATE_LESS_60SECOND = -2;  //60s未过
	public static final int REGISTER_STATE_CODE_WRONG_OR_LESS = -6;  //验证码过期
	public static final int REGISTER_STATE_CODE_WRONG_OR_INVAILID = -7;  //验证码过期
	public static final int REGISTER_STATE_NOT_RECEIVE_CODE = -8;
	public static final int REGISTER_STATE_SMS_SUCCESS = 200;  //短信验证码发送成功


	public static final int ADD_TO_FAVORITE_LOGIN_ERROR= -1;  //未登录成功
	public static final int ADD_TO_FAVORITE_OVER= -2;
	public static final int ADD_TO_FAVORITE_SERVER_ERROR= -3;
	public static final int ADD_TO_FAVORITE_SUCCESS = 200;
	public static final int ADD_TO_FAVORITE_ID_ERROR= -4;

	public static final int FAVORITES_LOGIN_ERROR = -1;
	public static final int FAVORITES_ERROR = 0;
	public static final int FAVORITES_GET_ERROR = -3;
	public static final int FAVORITES_GET_SUCCESS = 200;

	public static final int PASS_MODIFY_LOGIN_ERROR = -1;
	public static final int PASS_MODIFY_LOGIN_LENGTH = -2;
	public static final int PASS_MODIFY_LOGIN_NOTEQU = -3;
	public static final int PASS_MODIFY_LOGIN_NOT_HAVE = -4;
	public static final int PASS_MODIFY_LOGIN_OLD_ERROR = -5;
	public static final int PASS_MODIFY_LOGIN_SERVER_ERROR = -6;

	public static final int MAIL_LOGIN_ERROR = -1;
	public static final int MAIL_ERROR = -2;

	public static final int PHONE_ERROR = -2;
	public static final int PHONE_NUM_MORE = -3;
	public static final int SERVER_ERROR = -5;
	public static final int ACPERIOD_ERROR = -4;

	public static final int DYZQ_ERROR = -3;
	public static final int LIMIT_LESS = -6;
	public static final int NOT_VIP_ERROR= -4;

	public static final int UNKOWN_ERROR = 0;

	public static final int DELETE_TRACK_LOGIN_ERROR= -1;
	public static final int DELETE_TRACK_DATABASE_ERROR = -3;
	public static final int DELETE_TRACK_ID_ERROR = -2;
	//跟踪
	public static final int TRACK_SERVER_ERROR = -1;
	/**
	 * Tracking uses positive 101 and 102 for empty-result cases, which keeps them apart from its
	 * negative failure codes.
	 */
	public static final int TRACK_NO_ABOUT_DATA = 102;
	public static final int TRACK_NOT_HAVE = -2;;
	public static final int TRACK_NO_DATA = 101;

	/** The system property "welrovik.server" (e.g. "http://127.0.0.1:43210"), when set, replaces the scheme://host[:port] part of url. */
	public static String address(String url) {
		// The property is read on every call. BASE_URL, however, calls this only during class
		// initialization.
		String server = System.getProperty("welrovik.server");
		// The pattern matches a leading scheme, then ://, then the authority up to the first /, ?
		// or #, and swaps that for the property value with its trailing slashes removed; the path
		// and query stay. Stripping the slashes means a property ending in one slash still gives a
		// single slash before /httpget/webservice/. quoteReplacement stops any $ or backslash in
		// the property from being read as a group reference. A url with no scheme comes back
		// unchanged, and so does any url when the property is null or empty.
		return server == null || server.isEmpty() ? url : url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", java.util.regex.Matcher.quoteReplacement(server.replaceAll("/+$", "")));
	}


}
