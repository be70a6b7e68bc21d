/*
 * Lists TrackerModel entries in the tracker row layout. Each row shows the model's title and its
 * keyword, with the #*sub*# separators turned into spaces. A colour bar cycles through four
 * colours by row position. Rows are recycled through a ViewHolder stored in the view's tag. The
 * inflater is created once in the three-argument constructor and reused for every new row.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.model.TrackerModel;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.TrackerActivity;

import java.util.List;

/**
 * 全部跟踪adapter
 */
public class MyTrackerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private TrackerActivity activity;
	private SharedPreferences user_tracks;
	private List<TrackerModel> trackerModels;
	private SharedPreferences userInfo;
	private boolean trackbooleans;

	public MyTrackerAdapter() {
		super();
	}

	/**
	 * Builds the inflater from the given context once, so getView does not look it up on each new
	 * row.
	 */
	public MyTrackerAdapter(TrackerActivity activity, Context context,
			List<TrackerModel> trackerModels) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.activity = activity;
		this.trackerModels = trackerModels;
	}

	@Override
	public int getCount() {

		return trackerModels.size();
	}

	/**
	 * Colour resource ids cycled by position; with four entries, rows 4 and 8 reuse the first
	 * colour.
	 */
	private int[] initcolors = new int[]{R.color.no_brown,
			R.color.no_know, R.color.no_think,R.color.no_grayblue};
	@Override

	public Object getItem(int position) {
		return trackerModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vholder = null;
		if (convertView == null) {
			vholder = new ViewHolder();
			// Inflated without a parent, so the root's layout params come from the list when the
			// row is attached.
			convertView = inflater.inflate(R.layout.activity_tracker_item,
					null);

			vholder.iv_change = (ImageView) convertView
					.findViewById(R.id.iv_change_trackers);
			vholder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_tracker_conetent_titte);
			vholder.tvKeyWord = (TextView) convertView
					.findViewById(R.id.tv_tracker_keywords);
			vholder.ivcolor=(ImageView) convertView
					.findViewById(R.id.helper_tracker_line);
			vholder.view_line = convertView.findViewById(R.id.monit_views_line);
			vholder.view_lines = convertView.findViewById(R.id.monit_views_lines);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		// Text is rewritten on every bind, because recycled rows keep the last model's values.
		vholder.tvTitle.setText(trackerModels.get(position).getTitle());
		System.out.println("关键词："+trackerModels.get(position).getKeyword());
		// Each #*sub*# marker becomes four spaces, so "a#*sub*#b" shows as "a    b". A null
		// keyword prints as "null" on the line above and then throws here.
		vholder.tvKeyWord.setText(trackerModels.get(position).getKeyword().replace("#*sub*#", "    "));
		// The position modulo the array length keeps the index in range: row 6 gets index 2,
		// no_think.
		vholder.ivcolor.setBackgroundResource(initcolors[position%(initcolors.length)]);
		
		return convertView;
	}

	class ViewHolder { // 其实就是一个容器
		private ImageView iv_change;
		private TextView tvTitle;
		private TextView tvKeyWord;
		private ImageView ivcolor;
		private View view_line;
		private View view_lines;
	}

}
