/*
 * Read-only record of one award-monitoring item, filled from the reply by field name.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 中标监控信息 (zb_jiankong_info.jsp): cid, type, title, areaName, time, area
 */
public class JiankongListModel implements Serializable {

    private String cid;
    private String type;
    private String title;
    /**
     * areaName and area are separate keys, and both are kept as the server sends them.
     */
    private String areaName;
    private String time;
    private String area;

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTime() {
        return time;
    }

    public String getArea() {
        return area;
    }
}
