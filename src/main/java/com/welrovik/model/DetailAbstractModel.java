/*
 * Serializable holder for one detail record: twenty-nine String fields and four fields of the
 * class's own type parameter, each exposed by a plain getter and setter. An instance is built
 * either all at once through the 33-argument constructor or empty and then filled by setters. No
 * method reads another field, so setter calls may come in any order. Nothing is validated or
 * copied, so any field may be null, and the four parameterised fields share the very objects the
 * caller passed in.
 */
package com.welrovik.model;

import java.io.Serializable;

/**
 * Model: 详情 实体类
 */
public class DetailAbstractModel<List> implements Serializable {
    /**
     * Declared explicitly so deserialization compares this value rather than one computed from the
     * class's shape; fields added to the class later are then tolerated and come back as null when
     * read from older data.
     */
    private static final long serialVersionUID = -3153122383836862906L;

    private String status;
    private String catid;
    private String inputtime;
    private String updatetime;
    private String area_strs;
    private String yzmc;
    private String xmxz;
    private String jzjd;//阶段
    private String xmtz;
    private String lxr;
    private String phone;
    private String xgsb;
    private String xggc;
    private String xmmc;
    private String xmbt;
    private String xmdz;
    private String yzlx;
    private String kgrq;
    private String jgrq;
    private String jzmj;
    private String zdmj;
    private String jzcs;
    private String gjg;
    private String zxqk;
    private String zxbz;
    private String wqys;
    private String xmlb;
    private String xmlbChild;
    /**
     * List here is the class's type parameter, not java.util.List, and it shadows that name
     * throughout the class. So xmgj, yzdw, sjdw and sgdw hold whatever type the user picks:
     * DetailAbstractModel<java.util.ArrayList<String>> makes each an ArrayList<String>, while a
     * raw DetailAbstractModel treats them as Object.
     */
    private List xmgj;
    private List yzdw;
    private List sjdw;
    private List sgdw;
    private String fromurl;


    /**
     * Leaves every field null; callers then fill only what they have through the setters.
     */
    public DetailAbstractModel() {
        super();
    }

    /**
     * Each argument goes into the field of the same name. Because 29 of the 33 parameters are
     * Strings, a swapped pair such as kgrq and jgrq compiles and silently lands in the wrong
     * field. Callers must follow this exact sequence, with the four parameterised values at
     * positions 29 to 32 and fromurl last.
     */
    public DetailAbstractModel(String status, String catid, String inputtime, String updatetime, String area_strs,
                               String yzmc, String xmxz, String jzjd, String xmtz, String lxr,
                               String phone, String xgsb, String xggc, String xmmc, String xmbt,
                               String xmdz, String yzlx, String kgrq, String jgrq, String jzmj,
                               String zdmj, String jzcs, String gjg, String zxqk, String zxbz,
                               String wqys, String xmlb, String xmlbChild, List xmgj, List yzdw,
                               List sjdw, List sgdw, String fromurl) {
        super();
        this.status = status;
        this.catid = catid;
        this.inputtime = inputtime;
        this.updatetime = updatetime;
        this.area_strs = area_strs;
        this.yzmc = yzmc;
        this.xmxz = xmxz;
        this.jzjd = jzjd;
        this.xmtz = xmtz;
        this.lxr = lxr;
        this.phone = phone;
        this.xgsb = xgsb;
        this.xggc = xggc;
        this.xmmc = xmmc;
        this.xmbt = xmbt;
        this.xmdz = xmdz;
        this.yzlx = yzlx;
        this.kgrq = kgrq;
        this.jgrq = jgrq;
        this.jzmj = jzmj;
        this.zdmj = zdmj;
        this.jzcs = jzcs;
        this.gjg = gjg;
        this.zxqk = zxqk;
        this.zxbz = zxbz;
        this.wqys = wqys;
        this.xmlb = xmlb;
        this.xmlbChild = xmlbChild;
        this.xmgj = xmgj;
        this.yzdw = yzdw;
        this.sjdw = sjdw;
        this.sgdw = sgdw;
        this.fromurl = fromurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getArea_strs() {
        return area_strs;
    }

    public void setArea_strs(String area_strs) {
        this.area_strs = area_strs;
    }

    public String getYzmc() {
        return yzmc;
    }

    public void setYzmc(String yzmc) {
        this.yzmc = yzmc;
    }

    public String getXmxz() {
        return xmxz;
    }

    public void setXmxz(String xmxz) {
        this.xmxz = xmxz;
    }

    public String getJzjd() {
        return jzjd;
    }

    public void setJzjd(String jzjd) {
        this.jzjd = jzjd;
    }

    public String getXmtz() {
        return xmtz;
    }

    public void setXmtz(String xmtz) {
        this.xmtz = xmtz;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getXgsb() {
        return xgsb;
    }

    public void setXgsb(String xgsb) {
        this.xgsb = xgsb;
    }

    public String getXggc() {
        return xggc;
    }

    public void setXggc(String xggc) {
        this.xggc = xggc;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getXmbt() {
        return xmbt;
    }

    public void setXmbt(String xmbt) {
        this.xmbt = xmbt;
    }

    public String getXmdz() {
        return xmdz;
    }

    public void setXmdz(String xmdz) {
        this.xmdz = xmdz;
    }

    public String getYzlx() {
        return yzlx;
    }

    public void setYzlx(String yzlx) {
        this.yzlx = yzlx;
    }

    public String getKgrq() {
        return kgrq;
    }

    public void setKgrq(String kgrq) {
        this.kgrq = kgrq;
    }

    public String getJgrq() {
        return jgrq;
    }

    public void setJgrq(String jgrq) {
        this.jgrq = jgrq;
    }

    public String getJzmj() {
        return jzmj;
    }

    public void setJzmj(String jzmj) {
        this.jzmj = jzmj;
    }

    public String getZdmj() {
        return zdmj;
    }

    public void setZdmj(String zdmj) {
        this.zdmj = zdmj;
    }

    public String getJzcs() {
        return jzcs;
    }

    public void setJzcs(String jzcs) {
        this.jzcs = jzcs;
    }

    public String getGjg() {
        return gjg;
    }

    public void setGjg(String gjg) {
        this.gjg = gjg;
    }

    public String getZxqk() {
        return zxqk;
    }

    public void setZxqk(String zxqk) {
        this.zxqk = zxqk;
    }

    public String getZxbz() {
        return zxbz;
    }

    public void setZxbz(String zxbz) {
        this.zxbz = zxbz;
    }

    public String getWqys() {
        return wqys;
    }

    public void setWqys(String wqys) {
        this.wqys = wqys;
    }

    public String getXmlb() {
        return xmlb;
    }

    public void setXmlb(String xmlb) {
        this.xmlb = xmlb;
    }

    public String getXmlbChild() {
        return xmlbChild;
    }

    public void setXmlbChild(String xmlbChild) {
        this.xmlbChild = xmlbChild;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to a mutable value are seen
     * by this model too; the same holds for getYzdw, getSjdw and getSgdw.
     */
    public List getXmgj() {
        return xmgj;
    }

    /**
     * Stores the given reference without copying or null checks; when this model is serialized the
     * value is written as well, so it must be null or serializable, or writing throws
     * NotSerializableException.
     */
    public void setXmgj(List xmgj) {
        this.xmgj = xmgj;
    }

    public List getYzdw() {
        return yzdw;
    }

    public void setYzdw(List yzdw) {
        this.yzdw = yzdw;
    }

    public List getSjdw() {
        return sjdw;
    }

    public void setSjdw(List sjdw) {
        this.sjdw = sjdw;
    }

    public List getSgdw() {
        return sgdw;
    }

    public void setSgdw(List sgdw) {
        this.sgdw = sgdw;
    }

    public String getFromurl() {
        return fromurl;
    }

    /**
     * Stored as given, with no URL parsing or checks; like every String field here it may be null
     * or empty.
     */
    public void setFromurl(String fromurl) {
        this.fromurl = fromurl;
    }
}
