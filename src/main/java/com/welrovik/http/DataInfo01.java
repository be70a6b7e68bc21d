/*
 * Serializable data holder for one record, with ten String fields set either by the full
 * constructor or one by one through the setters. The getters return the fields as stored, and
 * toString lists all ten for logging. No field is checked or converted, so even total stays text.
 */
package com.welrovik.http;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field changes it.
 */
public class DataInfo01 implements Serializable {

    private String id;
    private String title;
    private String field;
    private String keyword;
    private String area;
    private String infotype;
    private String mod;
    private String toemail;
    private String tophone;
    /**
     * Kept as a String. Any numeric use needs parsing by the caller.
     */
    private String total;

    public DataInfo01() {

    }

    /**
     * Arguments map to the fields in declaration order. Since all ten are Strings, swapping two
     * still compiles and silently misassigns them.
     */
    public DataInfo01(String id, String title, String field, String keyword,
                      String area, String infotype, String mod, String toemail,
                      String tophone, String total) {
        this.id = id;
        this.title = title;
        this.field = field;
        this.keyword = keyword;
        this.area = area;
        this.infotype = infotype;
        this.mod = mod;
        this.toemail = toemail;
        this.tophone = tophone;
        this.total = total;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, for example "DataInfo01 [id=null, ...]" after the
        // no-argument constructor.
        return "DataInfo01 [id=" + id + ", title=" + title + ", field=" + field
                + ", keyword=" + keyword + ", area=" + area + ", infotype="
                + infotype + ", mod=" + mod + ", toemail=" + toemail
                + ", tophone=" + tophone + ", total=" + total + "]";
    }

    /**
     * id
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * field
     */
    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * keyword
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * area
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    /**
     * mod
     */
    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    /**
     * email
     */
    public String getToemail() {
        return toemail;
    }

    public void setToemail(String toemail) {
        this.toemail = toemail;
    }

    /**
     * phone
     */
    public String getTophone() {
        return tophone;
    }

    public void setTophone(String tophone) {
        this.tophone = tophone;
    }

    /**
     * total
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
