/*
 * Popup holding a filter layout with a title and a single-choice list. The constructor inflates
 * the layout once and keeps it as root. initWindow makes root the content, sizes it to wrap, and
 * makes it focusable and closable by outside touches. initView binds the title and list from root,
 * so both methods depend on construction having run first.
 */
package com.welrovik.swifthorseproject;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 显示省的弹出框
 */
public class ShengFilterWindow extends PopupWindow implements AdapterView.OnItemClickListener
{	
	private View root;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private ListView itemListView;
	
	private TextView titleTextView;
	
	private String itemName;//选项的名称
	
	public ShengFilterWindow(Context context,LayoutInflater inflater
			,ListView listView,TextView textView,String itemName)
	{
		this.context = context;
		
		this.inflater = inflater;
		
		this.itemName = itemName;
		
		this.root = this.inflater.inflate(R.layout.activity_filter_popup_window, null);
	}
    
	public void initWindow()
	{
		this.setContentView(root);
		
		this.setWidth(LayoutParams.WRAP_CONTENT);
		
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// A non-null background is what lets outside touches dismiss the popup together with
		// setOutsideTouchable.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);
		
		// The window resizes when the soft keyboard opens.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void initView()
	{
		this.titleTextView = (TextView) root.findViewById(R.id.tv_alert_window_title);
		
		this.itemListView = (ListView) root.findViewById(R.id.lv_chose_filter_item);
		
		// At most one row can be checked at a time.
		this.itemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		this.itemListView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		
	}
}
