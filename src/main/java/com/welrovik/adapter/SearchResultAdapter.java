/*
 * Lists SearchResultModel rows showing category id, title, area and upload time, recycled through
 * a ViewHolder in the view's tag. Each row's collect icon, when tapped, builds request parameters
 * from LOGIN_KEY and the row's numeric id. It then sends them to add_to_favorites.jsp through
 * AsyncHttpRequestConnect, with a SearchResultDetailHandler for the IndexActivity and the label
 * 收藏中. No local favourite state or star image is changed here.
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
import com.welrovik.handler.SearchResultDetailHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.SearchResultModel;
import com.welrovik.swifthorseproject.IndexActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private IndexActivity activity;
	private ArrayList<SearchResultModel> searchResultModels;

	public SearchResultAdapter() {
		super();
	}

	/**
	 * The context is used only to get the inflater; the activity is kept for the handler built on
	 * each click.
	 */
	public SearchResultAdapter(Context context, IndexActivity activity,
			ArrayList<SearchResultModel> searchResultModels) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.searchResultModels = searchResultModels;
	}

	@Override
	public int getCount() {

		return searchResultModels.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResultModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not identify rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vholder = null;
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_search_result_item,
					null);

			vholder.iv_collect = (ImageView) convertView
					.findViewById(R.id.iv_connect);
			vholder.title = (TextView) convertView
					.findViewById(R.id.tv_search_reuslt_title);
			vholder.address = (TextView) convertView
					.findViewById(R.id.tv_search_reuslt_address);
			vholder.date = (TextView) convertView
					.findViewById(R.id.tv_search_reuslt_date);
			vholder.type = (TextView) convertView
					.findViewById(R.id.tv_search_reuslt_type);

			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// All four fields are rewritten on each bind, because recycled rows keep the previous
		// model's text.
		vholder.type.setText(searchResultModels.get(position).getCatid());
		vholder.title.setText(searchResultModels.get(position).getTitle());
		vholder.address.setText(searchResultModels.get(position).getArea());
		vholder.date.setText(searchResultModels.get(position).getUptime());
		// num - 1 gives back position, so row 2 gives num 3 and reads index 2. The final local
		// lets the anonymous listener use it.
		final int num = position + 1;
		// A new listener is set on every bind, so a recycled row's icon always refers to the row
		// it currently shows.
		vholder.iv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model's int id is read at click time and sent as text through id + "".
				int id = searchResultModels.get(num - 1).getId();
				RequestParams params = new RequestParams();
				params.add("key", HttpMethodUtils.LOGIN_KEY);
				params.add("favoritesid", id + "");
				AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
						"add_to_favorites.jsp",
						new SearchResultDetailHandler(activity, "收藏中"), params);
				// Only the request is sent; any response is left to the handler passed above.
				connect.sendPostRequest();
			}

		});
		return convertView;
	}

	class ViewHolder { // 其实就是一个容器
		private ImageView iv_collect;
		private TextView title;
		private TextView address;
		private TextView date;
		private TextView type;
	}

}
