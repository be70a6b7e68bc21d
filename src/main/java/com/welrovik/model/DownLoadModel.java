/*
 * Read-only attachment entry of a tender detail. url may hold the no-permission marker instead of
 * a link, so it is not always a fetchable address.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 招标详情的附件: url ("No Permission" when not allowed), filename
 */
public class DownLoadModel implements Serializable {

    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
