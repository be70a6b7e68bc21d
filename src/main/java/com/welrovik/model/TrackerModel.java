/*
 * Serializable holder for one tracking entry: an int id, four Strings (title, keyword, area,
 * infotype) and four int values toemail, tophone, field and mod. It is built either empty and
 * filled through setters or in one step through the nine-argument constructor. Every getter
 * returns the stored value with no checks, so any range or meaning of the int values is left to
 * the callers.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 跟踪
 */
public class TrackerModel implements Serializable {
    private static final long serialVersionUID = 2568075178488887395L;
    private int id;
    private String title;
    private String keyword;
    private String area;
    private String infotype;
    private int toemail;
    private int tophone;
    private int field;
    private int mod;

    /**
     * With this constructor all five ints are 0 and all four Strings are null until set.
     */
    public TrackerModel() {
        super();
    }

    /**
     * Five ints and four Strings are mixed in a fixed order, id first and mod last, so swapping
     * toemail and tophone, or field and mod, compiles without notice.
     */
    public TrackerModel(int id, String title, String keyword, String area, String infotype, int toemail, int tophone, int field, int mod) {
        super();
        this.id = id;
        this.title = title;
        this.keyword = keyword;
        this.area = area;
        this.infotype = infotype;
        this.toemail = toemail;
        this.tophone = tophone;
        this.field = field;
        this.mod = mod;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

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

    public int getToemail() {
        return toemail;
    }

    public void setToemail(int toemail) {
        this.toemail = toemail;
    }

    public int getTophone() {
        return tophone;
    }

    public void setTophone(int tophone) {
        this.tophone = tophone;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

}
