/*
 * Adapter for check rows whose checked state lives in a boolean array kept parallel to the
 * objects. The constructor ignores listView, so the caller must register the adapter as the list's
 * item click listener for taps to toggle anything. getSelectItem returns that same array.
 */
package com.welrovik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import java.util.List;

/**
 * Rows of item text with a check mark drawn by checkDrawable. The flags array is the caller's own
 * and is changed in place: a row click toggles its flag.
 */
public class MultiChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private List<T> mObjects;
	private boolean[] mFlags;
	private int mCheckDrawable;

	public MultiChoicAdapter(Context context, ListView listView, List<T> objects, boolean[] flags,
			int checkDrawable) {
		mInflater = LayoutInflater.from(context);
		mObjects = objects;
		// flags must be at least as long as objects, or getView and onItemClick throw
		// ArrayIndexOutOfBoundsException.
		mFlags = flags;
		mCheckDrawable = checkDrawable;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choice_list_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(getItem(position).toString());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		checkBox.setButtonDrawable(mCheckDrawable);
		checkBox.setChecked(mFlags[position]);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the flags directly, so the list must have no header views, or every
		// toggle lands one row off per header.
		mFlags[position] = !mFlags[position];
		// Redraws the rows so that the toggled check box shows its new state.
		notifyDataSetChanged();
	}

	public boolean[] getSelectItem() {
		return mFlags;
	}
}
