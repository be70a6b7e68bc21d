/*
 * Binds a list of CollectModel entries to rows of activity_collect_item, reusing rows through a
 * ViewHolder kept in each view's tag. Each row's delete icon posts its entry's id with the login
 * key to del_favorites.jsp. DeleteCollectHandler, built with the collection activity, receives the
 * response. The adapter keeps the caller's list itself, not a copy.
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
import com.welrovik.handler.DeleteCollectHandler;
import com.welrovik.http.AsyncHttpRequestConnect;
import com.welrovik.model.CollectModel;
import com.welrovik.swifthorseproject.CollectionActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.HttpMethodUtils;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	
	private CollectionActivity activity;
	private ArrayList<CollectModel> collectModels;

	/**
	 * Leaves every field null; the list-reading methods need the other constructor.
	 */
	public CollectAdapter() {
	}

	public CollectAdapter(Context context,CollectionActivity activity,ArrayList<CollectModel> collectModels) {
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
		// Every row reports id 0, so items are located by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		// Rows are inflated and looked up only when there is no recycled view; otherwise the
		// cached holder is taken from the tag.
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_collect_item, null);
			
			vholder.jzjdTextView = (TextView) convertView.findViewById(R.id.tv_jzjd);
			vholder.lbTextView = (TextView) convertView.findViewById(R.id.tv_lb);
			vholder.yzTextView = (TextView) convertView.findViewById(R.id.tv_yz);
			
			vholder.title = (TextView) convertView.findViewById(R.id.tv_collect_title);
			vholder.date = (TextView) convertView.findViewById(R.id.tv_collect_date);
			vholder.area = (TextView) convertView.findViewById(R.id.tv_collect_area);
			vholder.type = (TextView) convertView.findViewById(R.id.tv_collect_type);
			vholder.delete = (ImageView) convertView.findViewById(R.id.iv_delte);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		//进度
		vholder.jzjdTextView.setText(collectModels.get(position).getJzjd());
		System.out.println("--------->"+collectModels.get(position).getLb());
		//类别
		vholder.lbTextView.setText(collectModels.get(position).getLb());
		vholder.yzTextView.setText(collectModels.get(position).getYz());
		
		vholder.title.setText(collectModels.get(position).getTitle());
		vholder.date.setText(collectModels.get(position).getUptime());
		vholder.area.setText(collectModels.get(position).getArea());
		vholder.type.setText(collectModels.get(position).getCatid());
		
		// A new listener is set on every bind, so a recycled row always deletes the entry it now
		// shows; num - 1 in the listener recovers this position.
		final int num = position+1;
		//删除收藏
		vholder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The id is read from the list when clicked, so whatever entry sits at that index
				// then is the one deleted.
				int id = collectModels.get(num-1).getId();
				System.out.println( "删除" + id + "--" + HttpMethodUtils.LOGIN_KEY);
				RequestParams params = new RequestParams();
				params.put("key", HttpMethodUtils.LOGIN_KEY);
				// The int id is sent as a string.
				params.put("favoritesids", id + "");
				AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
						"del_favorites.jsp",
						new DeleteCollectHandler(activity, "删除收藏"), params);
				
				// The request runs asynchronously; this listener does not remove the entry from
				// the list.
				connect.sendPostRequest();
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private TextView jzjdTextView;
		private TextView lbTextView;
		private TextView yzTextView;
		private TextView title;
		private TextView date;
		private TextView area;
		private TextView type;
		private ImageView delete;
	}
}
