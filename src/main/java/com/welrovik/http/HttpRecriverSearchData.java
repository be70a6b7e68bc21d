package com.welrovik.http;

/**
 * 项目搜索的返回数据（get_xm_list_jp.jsp / get_xm_list_pt.jsp）, the same envelope as
 * HttpReceiveDataParam.
 */
public class HttpRecriverSearchData<T> extends HttpReceiveDataParam<T> {
}
