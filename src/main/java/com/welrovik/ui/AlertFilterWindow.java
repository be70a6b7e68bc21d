/*
 * A popup window that shows a titled single-choice list of strings and reports the tapped row to a
 * registered listener. Callers construct it and then call initAlertFilterWindow, which inflates
 * the layout and runs initView, initWindow and initWindowChose in that order, because the list
 * view must exist before a row can be checked. On a tap, onItemClick maps the row position into a
 * code and a display name through StaticUtil arrays chosen by choseType. It then passes these to
 * the listener together with choseType and the position.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.StaticUtil;

public class AlertFilterWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Context context;
	private LayoutInflater inflater;
	private View root;
	private String title;
	private String[]items;
	private int width;
	private ListView itemListView;
	private TextView titleTextView;
	/**
	 * Row that is checked when the window is set up; it must be a valid index into items.
	 */
	private int index;
	/**
	 * Selects which StaticUtil arrays onItemClick reads; the handled values are 0 to 5 and 11 to
	 * 16.
	 */
	private int choseType;
	private OnWindowItemClickListener onWindowItemClickListener;
	/**
	 * itemName and itemCode persist between taps, so any value a case does not assign is sent as
	 * left by the previous tap, or as null or 0 before the first.
	 */
	private String itemName;
	private int itemCode;
	public AlertFilterWindow(Context context) {
		super(context);
		this.context = context;
	}

	public void initAlertFilterWindow(int width,String title, int choseType,String[] items, int index) {
		this.width = width;
		this.title = title;
		this.items = items;
		this.index = index;
		this.choseType = choseType;
		this.inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.activity_filter_popup_window,
				null);
		initView();
		initWindow();
		initWindowChose();
	}

	public void initWindow() {
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Giving the window a background lets setOutsideTouchable take effect, so a touch outside
		// the popup closes it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void initView() {
		titleTextView = (TextView) root.findViewById(R.id.tv_alert_window_title);
		titleTextView.setText(title);
		itemListView = (ListView) root.findViewById(R.id.lv_chose_filter_item);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items);
		itemListView.setAdapter(adapter);
		itemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		itemListView.setOnItemClickListener(this);
	}
	
	public void initWindowChose(){
		System.out.println("index:"+index);
		// In single-choice mode, checking this row leaves it as the only checked row.
		itemListView.setItemChecked(index, true);
	}
	
	public interface OnWindowItemClickListener {
		public void onWindowItemClick(int choseType,int itemCode,String itemName,int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position must index the arrays picked here, so those arrays must line up with the
		// items shown; for example, choseType 1 and position 2 give TYPE_CODE[2] and TYPE_ITEM[2],
		// while cases 0, 3, 13 and 14 use the position itself as the code.
		switch (choseType) {
		case 0:
			itemCode=position;
			itemName=StaticUtil.AREA_ITEM[position];
			break;
		case 1:
			itemCode=StaticUtil.TYPE_CODE[position];
			itemName=StaticUtil.TYPE_ITEM[position];
			break;
		case 2:
			itemCode=StaticUtil.DATE_CODE[position];
			itemName=StaticUtil.DATE_ITEM[position];
			break;
		case 3:
			itemCode=position;
			itemName=StaticUtil.LIMIT_ITEM[position];
			break;
		case 4:
			itemCode=StaticUtil.MODEL_CODE[position];
			itemName=StaticUtil.MODEL_ITEM[position];
			
			break;
		case 5:
			itemCode=StaticUtil.SEARCH_MODEL_CODE[position];
			itemName=StaticUtil.SEARCH_MODEL_ITEM[position];
			break;	
		case 11:
			itemCode=StaticUtil.LEIBIE_CODE[position];
			itemName=StaticUtil.LEIBIE[position];
			break;
		case 12:
			itemCode=StaticUtil.YEZHU_CODE[position];
			itemName=StaticUtil.TYPE_IT[position];
			break;
			
		case 13:
			itemCode=position;
			itemName=StaticUtil.AREA_ITEM[position];
			break;
			
		case 14:
			itemName=StaticUtil.XIANGMU[position];
			itemCode=position;
			break;
			
		case 15:
			itemCode=StaticUtil.ZHUANGXIU_CODE[position];
			itemName=StaticUtil.HENGYE_ITEM[position];
			break;
			
		case 16:
			// Only the code changes here, so the listener receives the name kept from the previous
			// tap.
			itemCode=position;
			break;	
		}
		// A listener must be set before the first tap; the window stays open, so closing it is
		// left to the caller.
		onWindowItemClickListener.onWindowItemClick(choseType,itemCode,itemName,position);
	}
	
	public void setOnWindowItemClickListener(
			OnWindowItemClickListener onWindowItemClickListener) {
		this.onWindowItemClickListener = onWindowItemClickListener;
	}

}
