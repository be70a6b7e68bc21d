/*
 * Base list adapter that keeps the caller's list by reference and builds a LayoutInflater from the
 * given context, so subclasses only need to write getView.
 */
package com.welrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: holds the list and an inflater; subclasses write getView.
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mList;

	public BaseArrayListAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter made before data arrives shows no rows
		// instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
