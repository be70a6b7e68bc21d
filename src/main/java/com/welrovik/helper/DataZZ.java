package com.welrovik.helper;

import com.welrovik.http.HttpReceiveDataParam;

/**
 * 中标监控列表的返回数据（zb_jiankong.jsp），与HttpReceiveDataParam相同的结构
 */
public class DataZZ<T> extends HttpReceiveDataParam<T> {
}
