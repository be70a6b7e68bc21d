/*
 * Shows a list of strings as text rows and highlights one selected row, whose position is kept in
 * last_item and applied each time a row is bound.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import java.util.List;

public class Typeadapter extends BaseArrayListAdapter<String> {
	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int last_item=-1;
	private Context context;
	public Typeadapter(Context context, List<String> datas) {
		super(context, datas);
		this.context=context;
	}
	
	/**
	 * 设定被选中的item
	 * @param position
	 */
	public void setSellected(int position){
		last_item=position;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String industry = getItem(position);
		// A recycled row may carry an old highlight, so one of the two backgrounds is always set
		// below to overwrite it.
		TextView industryView = (TextView) convertView;
		if (industryView == null) {
			industryView = (TextView) mInflater.inflate(
					R.layout.layout_text_list_item, parent, false);
		}
		
		if(last_item==position){
			industryView.setBackgroundResource(R.color.papayawhip);
		}else{
			industryView.setBackgroundResource(R.color.ivory);
		}
		industryView.setText(industry);
		return industryView;
	}

}
