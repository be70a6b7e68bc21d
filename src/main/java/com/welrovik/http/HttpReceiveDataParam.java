/*
 * Generic server response envelope holding a status, the paging numbers and a payload of type T;
 * it is read-only once parsed, since only getters exist.
 */
package com.welrovik.http;

import java.io.Serializable;

/**
 * 服务器返回的列表数据: {status, total, crtpage, data}. Gson fills the fields by these names.
 */
public class HttpReceiveDataParam<T> implements Serializable {

	private int status;
	private int total;
	private int crtpage;
	/**
	 * T is chosen per request; LoginActivity uses List<Datainfo02> and List<CollectModel>.
	 */
	private T data;

	public HttpReceiveDataParam() {
	}

	public int getStatus() {
		return status;
	}

	public int getTotal() {
		return total;
	}

	public int getCrtpage() {
		return crtpage;
	}

	public T getData() {
		return data;
	}
}
