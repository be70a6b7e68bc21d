/*
 * Serializable bean for one tender list row. It is created empty and filled through setters, and
 * its getters feed IndexListAdapter rows and LoginActivity's favourites import.
 */
package com.welrovik.http;

import java.io.Serializable;

/**
 * 招标信息列表的一条记录: id, title, area, uptime, catid (类别)
 */
public class Datainfo02 implements Serializable {

	private String id;
	private String title;
	private String area;
	private String uptime;
	private String catid;

	/**
	 * An empty constructor is needed so instances can be created first and filled afterwards.
	 */
	public Datainfo02() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}
}
