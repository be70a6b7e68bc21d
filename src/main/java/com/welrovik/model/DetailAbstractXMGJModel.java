/*
 * One class serves both record kinds of the project detail reply. A parsed record fills only the
 * fields whose keys it carries and leaves the rest null, and it is read through getters only.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 项目详情的记录. A 项目跟进 record uses date, times, progress, info; a 业主/设计/施工单位 record uses
 * dwmc, lxr, phone, mobile, fax, email, addr, beizhu.
 */
public class DetailAbstractXMGJModel implements Serializable {

    /**
     * Any getter may return null, since each record carries just the keys of its own kind.
     */
    private String date;
    private String times;
    private String progress;
    private String info;
    private String dwmc;
    private String lxr;
    private String phone;
    private String mobile;
    private String fax;
    private String email;
    private String addr;
    private String beizhu;

    public String getDate() {
        return date;
    }

    public String getTimes() {
        return times;
    }

    public String getProgress() {
        return progress;
    }

    public String getInfo() {
        return info;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getLxr() {
        return lxr;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getAddr() {
        return addr;
    }

    public String getBeizhu() {
        return beizhu;
    }
}
