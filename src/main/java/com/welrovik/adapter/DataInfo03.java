/*
 * Serializable holder for four strings (name, total, newtotal and lastInfo), with plain getters
 * and setters and a toString that prints all four.
 */
package com.welrovik.adapter;

import java.io.Serializable;

public class DataInfo03 implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while the class
	 * changes compatibly.
	 */
	private static final long serialVersionUID = -2958927882678948528L;
	private String lastInfo;
	private String name;
	private String total;
	private String newtotal;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getNewtotal() {
		return newtotal;
	}
	public void setNewtotal(String newtotal) {
		this.newtotal = newtotal;
	}
	public String getLastInfo() {
		return lastInfo;
	}
	public void setLastInfo(String lastInfo) {
		this.lastInfo = lastInfo;
	}
	@Override
	public String toString() {
		return "DataInfo03 [name=" + name + ", total=" + total + ", newtotal="
				+ newtotal + ", lastInfo=" + lastInfo + "]";
	}
	
}
