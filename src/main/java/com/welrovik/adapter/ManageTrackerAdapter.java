/*
 * Lists the titles of TrackerModel entries in my_tracker_item rows, reusing rows through a
 * ViewHolder kept in each view's tag. The list passed in is held by reference and must be non-null
 * before the adapter is shown.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.NewTrackerActivity;
import com.welrovik.swifthorseproject.R;

import java.util.ArrayList;

public class ManageTrackerAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	private NewTrackerActivity activity;

	private ArrayList<TrackerModel> trackerModels;

	/**
	 * Leaves every field null; the list-reading methods need the other constructor.
	 */
	public ManageTrackerAdapter() {
	}
	
	public ManageTrackerAdapter(NewTrackerActivity activity, Context context,
			ArrayList<TrackerModel> trackerModels) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.activity = activity;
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
		// Every row reports id 0; items are found by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		// Only new rows are inflated and looked up; recycled ones read the holder from the tag.
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_tracker_item, null);
			vholder.tvMingcheng = (TextView) convertView
					.findViewById(R.id.tv_mingcheng);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		vholder.tvMingcheng.setText(trackerModels.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView tvMingcheng;
	}
}
