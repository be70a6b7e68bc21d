/*
 * Shows a drop-down popup listing the given trackers through the adapter passed in, with taps on
 * its items ignored; showPopupWindow toggles it open and shut under an anchor view.
 */
package com.welrovik.swifthorseproject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrovik.adapter.ManageTrackerAdapter;
import com.welrovik.model.TrackerModel;

import java.util.ArrayList;

public class AddPopWindow extends PopupWindow {

	public final int RESULT_CODE_MODYFY = 0x00000032;

	private Context mContext;

	private Button button;
	private View conentView;
	ListView mlListView;

	private ManageTrackerAdapter mAdapter;

	private ArrayList<TrackerModel> trackerList;
	private NewTrackerActivity mActivity;

	/**
	 * The window is fixed at 400 pixels wide, sized to its content in height, focusable and given
	 * a transparent background.
	 */
	@SuppressWarnings("deprecation")
	public AddPopWindow(Context context, NewTrackerActivity activity,
			ArrayList<TrackerModel> list, ManageTrackerAdapter adapter) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_popup_dialog, null);
		mAdapter = adapter;
		mContext = context;
		trackerList = list;
		mActivity = activity;
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(400);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		mlListView = (ListView) conentView.findViewById(R.id.lv_tracker_yi);

		mAdapter = new ManageTrackerAdapter(mActivity, mContext, trackerList);
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// The list is bound to the adapter argument, so changes made through that adapter show
		// here.
		mlListView.setAdapter(adapter);
		// A zero cache color hint keeps the list background transparent while it scrolls.
		mlListView.setCacheColorHint(0);

	}

	/**
	 * A call while showing dismisses the popup, so one trigger both opens and closes it; it opens
	 * 100 pixels to the right of the anchor's left edge, directly below it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {

			this.showAsDropDown(parent, 100, 0);
		} else {
			this.dismiss();
		}

	}

}
