/*
 * Shows JiankongListModel entries in activity_shouyer_item rows with type, title, area name and
 * time, plus a side stripe that cycles through four colours. Every call inflates a new row;
 * convertView is not reused.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.model.JiankongListModel;
import com.welrovik.swifthorseproject.R;

import java.util.List;

public class JioankonglistAdapter extends BaseAdapter {

	/**
	 * Stripe drawables picked by position % 4.
	 */
	private int[] mLeftColors = {R.drawable.icon_color_1,
			R.drawable.icon_color_2, R.drawable.icon_color_3,
			R.drawable.icon_color_4};
	
	private LayoutInflater inflater;
	private Context context;

	private List<JiankongListModel> trackerModels;

	public JioankonglistAdapter(Context context,
			List<JiankongListModel> trackerModels) {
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
		// Position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated with no parent each time, so no view is recycled.
		View view = inflater.inflate(R.layout.activity_shouyer_item, null);
		TextView title = (TextView) view.findViewById(R.id.tv_search_reuslt_title);
		TextView address = (TextView) view.findViewById(R.id.tv_search_reuslt_address);
		TextView date = (TextView) view.findViewById(R.id.tv_search_reuslt_date);
		TextView type = (TextView) view.findViewById(R.id.tv_search_reuslt_type);
		//侧边线
		ImageView iv_silde = (ImageView) view.findViewById(R.id.iv_slide);
		// Example: position 6 gives 6 % 4 = 2, icon_color_3; the pattern repeats every four rows.
		iv_silde.setBackgroundDrawable(context.getResources().getDrawable(mLeftColors[position%4]));
		
		// Fields are set as returned, with no check for blank values.
		type.setText(trackerModels.get(position).getType());
		title.setText(trackerModels.get(position).getTitle());
		address.setText(trackerModels.get(position).getAreaName());
		date.setText(trackerModels.get(position).getTime());
		return view;
	}

}
