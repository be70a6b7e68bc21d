/*
 * Tracker match record that extends Datainfo02, so it can be used wherever a list row is expected
 * while carrying three more read-only fields.
 */
package com.welrovik.model;

import com.welrovik.http.Datainfo02;

/**
 * Model: 跟踪器匹配的一条信息: the Datainfo02 fields plus yz (业主), jzjd (阶段), lb (类别)
 */
public class SelectTrackerModel extends Datainfo02 {

    private String yz;
    private String jzjd;
    private String lb;

    public String getYz() {
        return yz;
    }

    public String getJzjd() {
        return jzjd;
    }

    public String getLb() {
        return lb;
    }
}
