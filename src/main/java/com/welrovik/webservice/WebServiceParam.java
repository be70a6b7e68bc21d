/*
 * A name and a value set once in the constructor and only read afterwards; the value can be any
 * Object and is kept as given.
 */
package com.welrovik.webservice;

/**
 * One named parameter of a web-service call.
 */
public class WebServiceParam {

	private String paramName;

	private Object paramValue;

	public WebServiceParam(String paramName, Object paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public String getParamName() {
		return paramName;
	}

	public Object getParamValue() {
		return paramValue;
	}
}
