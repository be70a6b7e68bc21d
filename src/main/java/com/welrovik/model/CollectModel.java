/*
 * Plain mutable holder for one collected entry: an int id plus seven String fields, filled either
 * through the all-argument constructor or through the no-argument constructor followed by setters.
 * Getters hand back exactly what was stored, with no validation, trimming or copying, so null is a
 * legal value for every String field.
 */
package com.welrovik.model;

/**
 * Model: 收藏
 * 收藏版块的整段属性: id, catid, uptime, area, title, yz, jzjd, lb
 */
public class CollectModel {
    private int id;
    private String catid;
    private String area;
    private String uptime;
    private String title;


    private String yz;
    private String jzjd;
    private String lb;

    public CollectModel() {
        super();
    }


    /**
     * Arguments are positional and seven of them are Strings, so the order id, catid, area,
     * uptime, title, yz, jzjd, lb must be kept; swapping area and uptime would still compile and
     * land each value in the other's field.
     */
    public CollectModel(int id, String catid, String area, String uptime, String title, String yz, String jzjd, String lb) {
        super();
        this.id = id;
        this.catid = catid;
        this.area = area;
        this.uptime = uptime;
        this.title = title;
        this.yz = yz;
        this.jzjd = jzjd;
        this.lb = lb;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
