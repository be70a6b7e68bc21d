/*
 * Builds the popup content from popwindow_listview_layout and keeps its list view for subclasses.
 * Callers set the title and the OK listener, then call show(true) to centre the window over
 * mRootView; show(false) or the OK button dismisses it.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

import java.util.List;

/**
 * Choice list popup with a title and an OK button, shown in the middle of rootView. Subclasses
 * give mListView its adapter. The OK button runs the OK listener, then closes the window.
 */
public abstract class AbstractChoicePopWindow extends PopupWindow implements View.OnClickListener {

	protected Context mContext;
	protected View mRootView;
	/**
	 * Kept for subclasses; this class never reads it.
	 */
	protected List<String> mList;
	protected ListView mListView;
	private TextView mTitleView;
	private View.OnClickListener mOnOKButtonListener;

	public AbstractChoicePopWindow(Context context, View rootView, List<String> list) {
		super(context);
		mContext = context;
		mRootView = rootView;
		mList = list;
		View root = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_layout, null);
		mTitleView = (TextView) root.findViewById(R.id.tvTitle);
		mListView = (ListView) root.findViewById(R.id.listView);
		root.findViewById(R.id.btnOK).setOnClickListener(this);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable and outside-touchable lets a touch outside
		// the window or the back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setOnOKButtonListener(View.OnClickListener listener) {
		mOnOKButtonListener = listener;
	}

	public void show(boolean bShow) {
		if (bShow) {
			showAtLocation(mRootView, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, so it can still read the list's state; with no
		// listener the button only closes the window.
		if (mOnOKButtonListener != null) {
			mOnOKButtonListener.onClick(v);
		}
		dismiss();
	}
}
