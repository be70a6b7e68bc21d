/*
 * Login reply. After checking the status, LoginActivity.loginSuccess copies these values into
 * HttpMethodUtils statics and shared preferences.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 登录返回 (check_login.jsp): status, key, level, userId, dwmc (单位名称), email, lxr (联系人), shouji (手机)
 */
public class LoginModel implements Serializable {

    /**
     * status is a String; LoginActivity parses it with Integer.parseInt, so a non-numeric value
     * throws there.
     */
    private String status;
    /**
     * key is sent as the "key" parameter of later requests, such as the favourites list download.
     */
    private String key;
    private String level;
    private String userId;
    private String dwmc;
    private String email;
    private String lxr;
    private String shouji;

    public String getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    public String getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getEmail() {
        return email;
    }

    public String getLxr() {
        return lxr;
    }

    public String getShouji() {
        return shouji;
    }
}
