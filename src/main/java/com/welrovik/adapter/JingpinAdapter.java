/*
 * Shows a list of JingxuanBean in activity_jingxuan_item rows, inflating a fresh row on every call
 * rather than reusing convertView. Four optional fields are hidden when blank, while title and
 * date are always set. A side stripe cycles through four colours by position. setlists swaps in a
 * new list and redraws.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.welrovik.swifthorseproject.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JingpinAdapter extends BaseAdapter {

	private List<JingxuanBean> mList;
	private Context mContext;
	private RequestQueue queque;
	private String url;
	/**
	 * Indexed by position % 4: position 5 uses index 1, icon_color_2.
	 */
	private int[] mLeftColors = {R.drawable.icon_color_1,
			R.drawable.icon_color_2, R.drawable.icon_color_3,
			R.drawable.icon_color_4};

	public JingpinAdapter(List<JingxuanBean> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	/**
	 * Stores the given reference, not a copy, then notifies the list view to redraw.
	 */
	public void setlists(List<JingxuanBean> mList){
		this.mList = mList;
		this.notifyDataSetChanged();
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
		// Position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup partent) {
		// The parent is not passed and convertView is ignored, so every row is built from scratch.
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_jingxuan_item, null);
		ImageView iv_silde = (ImageView) view.findViewById(R.id.iv_slide);
		TextView jzjd = (TextView)view.findViewById(R.id.tv_jzj);
		TextView title = (TextView) view.findViewById(R.id.tv_jingtong_title);
		TextView address = (TextView) view.findViewById(R.id.area_name);
		TextView date = (TextView) view.findViewById(R.id.tv_search_reuslt_date);
		TextView tv_yz = (TextView) view.findViewById(R.id.tv_yz);
		TextView type = (TextView) view.findViewById(R.id.tv_search_reuslt_type);
		String tv_yzs  = mList.get(position).getYz();
		String tv_lb  = mList.get(position).getLb();
		String tv_dqname  = mList.get(position).getDqname();
		String tv_jzjb  = mList.get(position).getJzjd();

		// isNotBlank is false for null, empty and whitespace-only strings; GONE also frees the
		// field's space in the row.
		if(StringUtils.isNotBlank(tv_yzs)){
			tv_yz.setText(tv_yzs);
			tv_yz.setVisibility(View.VISIBLE);
		}else{
			tv_yz.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotBlank(tv_lb)){
			type.setText(tv_lb);
			type.setVisibility(View.VISIBLE);
		}else{
			type.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotBlank(tv_dqname)){
			address.setText(tv_dqname);
			address.setVisibility(View.VISIBLE);
		}else{
			address.setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotBlank(tv_jzjb)){
			jzjd.setText(tv_jzjb);
			jzjd.setVisibility(View.VISIBLE);
		}else{
			jzjd.setVisibility(View.GONE);
		}
		
		title.setText(mList.get(position).getTitle());
		date.setText(mList.get(position).getUpdatetime());
		// The modulo keeps the index within the four-element array for any position.
		iv_silde.setBackgroundDrawable(mContext.getResources().getDrawable(mLeftColors[position%4]));
		return view;
	}
}
