/*
 * Renders LocationData names as single text rows and highlights one selected row, styled by the
 * type given at construction.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.LocationData;

import java.util.List;

public class LocationAdapter extends BaseArrayListAdapter<LocationData>{

	/**
	 * Selected position; it starts at 0, so the first row is highlighted until setSellected is
	 * called.
	 */
	private int last_item = 0;
	/**
	 * 1 colours only the selected row; 2 gives every row a selector and the selected one light
	 * gray; other values change no background.
	 */
	private int type = 1;
	private Context context;
	
	public LocationAdapter(Context context, List<LocationData> datas,int type)
	{
		super(context, datas);
		this.context = context;
		this.type = type;
	}
	
	/**
	 * Redraws all rows so the old highlight clears.
	 */
	public void setSellected(int position)
	{
		last_item = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationData location = getItem(position);
		TextView locationView = (TextView)mInflater.inflate(R.layout.layout_text_list_item, parent, false);
		
		if (last_item == position && this.type == 1)
		{
			locationView.setBackgroundResource(R.color.papayawhip);
		}
		else if(this.type == 2)
		{
			locationView.setBackgroundResource(R.drawable.list_shi_selector);
			if (last_item == position)
			{
				locationView.setBackgroundResource(R.color.lightgray);
			}
		}
				
		locationView.setText(location.getName());
		return locationView;
	}

}
