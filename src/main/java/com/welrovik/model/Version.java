/*
 * Read-only version check reply with a version string and a url, filled by field name.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 版本信息 (get_android_version.jsp): version, url
 */
public class Version implements Serializable {

    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
