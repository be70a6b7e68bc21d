/*
 * Copies a JingxuanBean's fields into the given ContentValues under the column names of the
 * project tables built by HistoryDatabaseHelper.createDb, and returns that same object.
 */
package com.welrovik.db;

import android.content.ContentValues;

import com.welrovik.adapter.JingxuanBean;

public class DbUtils {
	public static ContentValues getValues(ContentValues values,
			JingxuanBean bean) {
		System.out.println("插入的id"+bean.getContentId());
		values.put("pjguanzhu_id", bean.getContentId());
		values.put("pj_tv_jzj", bean.getJzjd());
		values.put("pj_tv_type", bean.getLb());
		values.put("pj_area_name",bean.getDqname());		
		values.put("pj_tv_yz",bean.getYz());	
		values.put("pj_title", bean.getTitle());
		values.put("pj_tv_time", bean.getUpdatetime());
		return values;
	}
}
