/*
 * Lists DataInfo03 entries as tracker rows built from the activity_tracker_item layout. Each row
 * shows the entry's name as its title and getLastInfo as the keyword line. A colour bar beside the
 * row cycles through four colours by position. Views are recycled through a ViewHolder kept in the
 * row's tag.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import java.util.List;

public class MyMOniAdapter extends BaseAdapter {
		private Context mContext;
		private List<DataInfo03> mList;

		public MyMOniAdapter(Context mContext, List<DataInfo03> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids do not tell rows apart.
			return 0;
		}
		/**
		 * Colour resource ids that getView cycles through by row position.
		 */
		private int[] initcolors = new int[]{R.color.no_brown,R.color.no_know, R.color.no_think,R.color.no_grayblue};
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vholder = null;
			if (convertView == null) {
				vholder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.activity_tracker_item, null);

				vholder.iv_change = (ImageView) convertView.findViewById(R.id.iv_change_trackers);
				vholder.tvTitle=(TextView) convertView.findViewById(R.id.tv_tracker_conetent_titte);
				vholder.tvKeyWord=(TextView) convertView.findViewById(R.id.tv_tracker_keywords);
				vholder.ivcolor=(ImageView) convertView.findViewById(R.id.helper_tracker_line);
				
				vholder.view_line = convertView.findViewById(R.id.monit_views_line);
				vholder.view_lines= convertView.findViewById(R.id.monit_views_lines);
				convertView.setTag(vholder);
			} else {
				vholder = (ViewHolder) convertView.getTag();
			}
			// Title and keyword are written on every call, because a recycled view still holds the
			// previous row's text.
			vholder.tvTitle.setText(mList.get(position).getName());
			vholder.tvKeyWord.setText(mList.get(position).getLastInfo());
		    // position % 4 picks the colour: rows 0 to 3 get brown, know, think and grayblue, and
		    // row 5 gets no_know again.
		    vholder.ivcolor.setBackgroundResource(initcolors[position%(initcolors.length)]);
			return convertView;
		}

		class ViewHolder { // 其实就是一个容器
			private ImageView iv_change;
			private TextView tvTitle;
			private TextView tvKeyWord;
			private View view_line;
			private View view_lines;
			private ImageView ivcolor;
		}


}
