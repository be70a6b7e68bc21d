/*
 * Shows JingxuanBean entries in activity_jingxuan_item rows, reusing rows through a ViewHolder
 * kept in the view's tag. Unlike JingpinAdapter, it sets fields without hiding blank ones and
 * turns the row's connect icon into a delete button. A click posts the entry's contentId with the
 * login key to del_favorites.jsp. DeleteJingpinHandler, built with the GenjinActivity, receives
 * the response.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.DeleteJingpinHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.swifthorseproject.GenjinActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.util.ArrayList;

public class JingpinCollectAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	
	private GenjinActivity activity;
	private ArrayList<JingxuanBean> collectModels;

	/**
	 * Leaves every field null; the list-reading methods need the other constructor.
	 */
	public JingpinCollectAdapter() {
	}

	public JingpinCollectAdapter(Context context,GenjinActivity activity,ArrayList<JingxuanBean> collectModels) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.collectModels = collectModels;
	}

	@Override
	public int getCount() {
		return collectModels.size();
	}

	@Override
	public Object getItem(int position) {
		return collectModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; items are found by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		// Inflation and view lookup happen only for a new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_jingxuan_item, null);
			
			vholder.jzjdTextView = (TextView) convertView.findViewById(R.id.tv_jzj);
			vholder.title = (TextView) convertView.findViewById(R.id.tv_jingtong_title);
			vholder.date = (TextView) convertView.findViewById(R.id.tv_search_reuslt_date);
			vholder.area = (TextView) convertView.findViewById(R.id.area_name);
			vholder.type = (TextView) convertView.findViewById(R.id.tv_search_reuslt_type);
			// The delete action uses the layout's iv_jingtong_connect icon, restyled below.
			vholder.delete = (ImageView) convertView.findViewById(R.id.iv_jingtong_connect);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		//进度
		vholder.jzjdTextView.setText(collectModels.get(position).getJzjd());
		System.out.println("--------->"+collectModels.get(position).getLb());
		
		vholder.title.setText(collectModels.get(position).getTitle());
		vholder.date.setText(collectModels.get(position).getUpdatetime());
		vholder.area.setText(collectModels.get(position).getDqname());
		vholder.type.setText(collectModels.get(position).getLb());
		// Set on every bind, so a recycled row always shows the collect icon.
		vholder.delete.setBackgroundResource(R.drawable.iv_collect);
		
		// A new listener is set on each bind; num - 1 gives back this position, so a recycled row
		// deletes the entry it currently shows.
		final int num = position+1;
		//删除收藏
		vholder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// contentId is read at click time and is already a string, so it is sent as is.
				String id = collectModels.get(num-1).getContentId();
				System.out.println( "删除" + id + "--" + HttpMethodUtils.LOGIN_KEY);
				RequestParams params = new RequestParams();
				params.put("key", HttpMethodUtils.LOGIN_KEY);
				params.put("favoritesids", id);
				AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
						"del_favorites.jsp",
						new DeleteJingpinHandler(activity, "删除收藏"), params);
				
				// Runs asynchronously; the list is not changed here.
				connect.sendPostRequest();
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		private TextView jzjdTextView;
		private TextView title;
		private TextView date;
		private TextView area;
		private TextView type;
		private ImageView delete;
	}
}
