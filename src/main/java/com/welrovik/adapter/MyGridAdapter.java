/*
 * Shows a grid of text tags plus one trailing "add" cell. Every list entry except the last is
 * drawn as an orange tag with its text. The last position is always a white cell labelled 添加 with
 * an icon on its left. Rows are recycled through a Holder stored in each view's tag.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import java.util.List;

public class MyGridAdapter extends BaseAdapter{	
private Context context;
private List<String> lists;

/**
 * Caches the TextViews of one inflated row, so a recycled row skips findViewById.
 */
class Holder{
	TextView ll_adds;
	TextView tvs;
}

public MyGridAdapter(Context context,List<String> lists) {
	this.context=context;
	this.lists=lists;

}
	@Override
	public int getCount() {
		
		return lists.size();
	}
	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, boxed, rather than the string at that position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a fresh row that must be inflated and tagged. Otherwise the
		// holder is read back from the tag set on its first bind.
		if(convertView==null){
		holder =new Holder();
		convertView=View.inflate(context, R.layout.gridsitems, null);
		holder.ll_adds=(TextView) convertView.findViewById(R.id.ll_addtvs);
		holder.tvs=(TextView) convertView.findViewById(R.id.tv_texts);
		convertView.setTag(holder);
	}else {
		holder=(Holder) convertView.getTag();
	}
		
		// The last index is reserved for the add cell. With lists = ["a","b","x"], positions 0 and
		// 1 show "a" and "b", while position 2 shows 添加 and "x" is never displayed.
		if (lists != null && position != (lists.size() - 1)) {
			holder.tvs.setText(lists.get(position));
			
			holder.tvs.setBackgroundResource(R.drawable.tv_bg_orange);
			
			Resources res =context.getResources();
			Drawable img_off= res.getDrawable(R.drawable.add_tv);
			img_off.setBounds(0,0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
			// Clears any left icon that a recycled view may still carry from having been the add
			// cell.
			holder.tvs.setCompoundDrawables(null, null, null, null);

		}else{
			holder.tvs.setText("添加");
			Resources res =context.getResources();
			Drawable img_off= res.getDrawable(R.drawable.add_tv);
			img_off.setBounds(0,0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size first.
			holder.tvs.setCompoundDrawables(img_off, null, null, null);
			
			holder.tvs.setBackgroundResource(R.drawable.tv_bg_white);
 		}
		return convertView;
	}

}
