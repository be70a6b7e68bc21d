/*
 * Read-only holder for a tender detail reply. It has no setters, so the fields can only be filled
 * by a parser that matches JSON keys to field names, and they must keep those names.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 招标信息详情 (read by DetailAbstractHandler): status, title, updatetime, xmdz,
 * fromurl, downLoadLink (the attachments, T = List<DownLoadModel>)
 */
public class DetailAbstractNoProjectModel<T> implements Serializable {

    /**
     * status is a String here, unlike the int status in HttpReceiveDataParam.
     */
    private String status;
    private String title;
    private String updatetime;
    private String xmdz;
    private String fromurl;
    private T downLoadLink;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getXmdz() {
        return xmdz;
    }

    public String getFromurl() {
        return fromurl;
    }

    public T getDownLoadLink() {
        return downLoadLink;
    }
}
