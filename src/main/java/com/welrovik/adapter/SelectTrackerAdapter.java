/*
 * Feeds a list view from a list of SelectTrackerModel items. Each row is inflated from one layout,
 * given a left strip drawable chosen by its position, and filled with the item's category id,
 * title, area and update time. The list is stored as passed rather than copied, so changes to it
 * appear once the adapter is notified.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.model.SelectTrackerModel;
import com.welrovik.swifthorseproject.R;

import java.util.List;

public class SelectTrackerAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater = null;
	private List<SelectTrackerModel> trackerModels;
	
	/**
	 * Four strip drawables cycled by position % 4: rows 0, 4 and 8 share the first, and row 5 gets
	 * the second.
	 */
	private int[] mLeftColors = { 
			    R.drawable.icon_color_1,
			    R.drawable.icon_color_2,
			    R.drawable.icon_color_3,
			    R.drawable.icon_color_4 };
	
	/**
	 * Sets nothing, so only the two-argument constructor prepares the fields that getCount and
	 * getView read.
	 */
	public SelectTrackerAdapter(){}
	
	public SelectTrackerAdapter(Context context, List<SelectTrackerModel> trackerModels) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.trackerModels = trackerModels;
	}
	
	
	@Override
	public int getCount() {
		return trackerModels.size();
	}

	@Override
	public Object getItem(int position) {
		return trackerModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call; convertView is not reused.
		View view = inflater.inflate(R.layout.activity_shouyer_item, null);
		TextView title = (TextView) view.findViewById(R.id.tv_search_reuslt_title);
		TextView address = (TextView) view.findViewById(R.id.tv_search_reuslt_address);
		TextView date = (TextView) view.findViewById(R.id.tv_search_reuslt_date);
		TextView type=(TextView) view.findViewById(R.id.tv_search_reuslt_type);
		ImageView iv_silde=(ImageView)view.findViewById(R.id.iv_slide);
		iv_silde.setBackgroundDrawable( context.getResources().getDrawable(mLeftColors[position%4]));

		type.setText(trackerModels.get(position).getCatid());
		title.setText(trackerModels.get(position).getTitle());
		address.setText(trackerModels.get(position).getArea());
		date.setText(trackerModels.get(position).getUptime());
		return view;
	}
}
