/*
 * Serializable holder for one subscription setting: an int status, an email address and a phone
 * number, each paired with an int acperiod value. Fields are set through the five-argument
 * constructor or the setters and read back unchanged.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 短信邮箱订阅
 */
public class SmsMailDYModel implements Serializable {
    private static final long serialVersionUID = -1565527974421506665L;

    private int status;
    private String email;
    private int acperiodEmail;
    private String phone;
    private int acperiodPhone;

    /**
     * The int fields start at 0, and email and phone at null, until set.
     */
    public SmsMailDYModel() {
        super();
    }

    /**
     * Order matters: each acperiod value follows its own address, so email comes before
     * acperiodEmail and phone before acperiodPhone.
     */
    public SmsMailDYModel(int status, String email, int acperiodEmail, String phone, int acperiodPhone) {
        this.status = status;
        this.email = email;
        this.acperiodEmail = acperiodEmail;
        this.phone = phone;
        this.acperiodPhone = acperiodPhone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAcperiodEmail() {
        return acperiodEmail;
    }

    public void setAcperiodEmail(int acperiodEmail) {
        this.acperiodEmail = acperiodEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAcperiodPhone() {
        return acperiodPhone;
    }

    public void setAcperiodPhone(int acperiodPhone) {
        this.acperiodPhone = acperiodPhone;
    }
}
