/*
 * Serializable record of one item held as strings, plus a click flag. The adapters show dqname as
 * the area, lb as the type, and also show jzjd, yz, title and updatetime. JingpinCollectAdapter
 * sends contentId as the favourite id to delete.
 */
package com.welrovik.adapter;

import java.io.Serializable;

public class JingxuanBean implements Serializable{
	/**
	 * Fixed so serialized instances stay readable across compatible changes.
	 */
	private static final long serialVersionUID = 8286993694189671584L;
	
	private String contentId;
	private String title;
	private String genjin;
	private String dqname;
	private String yz;
	private String jzjd;
	private String lb;
	private String zxqk;
	private String tzje;
	private String updatetime;
	/**
	 * Starts false. Neither constructor sets it and toString leaves it out, though it is
	 * serialized with the rest.
	 */
	private boolean isClick = false;
	
	/**
	 * All strings start null; JingpinAdapter hides null optional fields, while
	 * JingpinCollectAdapter sets them as they are.
	 */
	public JingxuanBean() {
	}

	/**
	 * All ten parameters are Strings, so arguments passed in the wrong order still compile; follow
	 * the field order shown.
	 */
	public JingxuanBean(String contentId, String title, String genjin,
			String dqname, String yz, String jzjd, String lb, String zxqk,
			String tzje, String updatetime) {
		this.contentId = contentId;
		this.title = title;
		this.genjin = genjin;
		this.dqname = dqname;
		this.yz = yz;
		this.jzjd = jzjd;
		this.lb = lb;
		this.zxqk = zxqk;
		this.tzje = tzje;
		this.updatetime = updatetime;
	}

	@Override
	public String toString() {
		return "JingxuanBean [contentId=" + contentId + ", title=" + title
				+ ", genjin=" + genjin + ", dqname=" + dqname + ", yz=" + yz
				+ ", jzjd=" + jzjd + ", lb=" + lb + ", zxqk=" + zxqk
				+ ", tzje=" + tzje + ", updatetime=" + updatetime + "]";
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGenjin() {
		return genjin;
	}

	public void setGenjin(String genjin) {
		this.genjin = genjin;
	}

	public String getDqname() {
		return dqname;
	}

	public void setDqname(String dqname) {
		this.dqname = dqname;
	}

	public String getYz() {
		return yz;
	}

	public void setYz(String yz) {
		this.yz = yz;
	}

	public String getJzjd() {
		return jzjd;
	}

	public void setJzjd(String jzjd) {
		this.jzjd = jzjd;
	}

	public String getLb() {
		return lb;
	}

	public void setLb(String lb) {
		this.lb = lb;
	}

	public String getZxqk() {
		return zxqk;
	}

	public void setZxqk(String zxqk) {
		this.zxqk = zxqk;
	}

	public String getTzje() {
		return tzje;
	}

	public void setTzje(String tzje) {
		this.tzje = tzje;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
