/*
 * A full-screen popup that lists strings through a Typeadapter and is toggled as a drop-down below
 * a stored anchor view. initAlertpopWindow stores the anchor and the choices, inflates the layout,
 * builds the list, configures the window and checks the starting row. A tap marks the row in the
 * adapter and maps it through StaticUtil arrays chosen by choseType. The result goes to the
 * listener while the window stays open; tapping the layout's root view closes it.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welrovik.adapter.Typeadapter;
import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.StaticUtil;

import java.util.ArrayList;

public class AlertpopWindow extends PopupWindow implements AdapterView.OnItemClickListener{

	private final Context context;
	private LayoutInflater inflater;
	private View root;
	private String[]items;
	private ListView itemListView;
	private int index;
	private int choseType;
	private OnWindowItemClickListener onWindowItemClickListener;
	private String itemName;
	private int itemCode;
	private Typeadapter popadapter;
	private View showView;
	public AlertpopWindow(Context context) {
		super(context);
		this.context = context;
	}

	public void initAlertpopWindow(View showView,int choseType,String[] items, int index) {
		this.items = items;
		this.showView=showView;
		this.index = index;
		this.choseType = choseType;
		this.inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.layout_industry_list,
				null);
		initView();
		initWindow();
		initWindowChose();
	}

	public void initWindow() {
		setContentView(root);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Outside touches do not close the window; it closes through the root layout's click
		// listener, popDismiss or popUP.
		setOutsideTouchable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void initView() {
		itemListView = (ListView) root.findViewById(R.id.industry_list);

		RelativeLayout rl_paLayout = (RelativeLayout) root.findViewById(R.id.alertpop_window);
		rl_paLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		// The array is copied into a list because Typeadapter is built from a list.
		ArrayList<String> mtypeList=new ArrayList<String>();
		
		for (int i = 0; i < items.length; i++) {
			mtypeList.add(items[i]);
		}
		popadapter=new Typeadapter(context, mtypeList);
		itemListView.setAdapter(popadapter);
		itemListView.setOnItemClickListener(this);
	}
	
	
	public void initWindowChose(){
		System.out.println("index:"+index);
		itemListView.setItemChecked(index, true);
	}
	
	public interface OnWindowItemClickListener {
		public void onWindowItemClick(int choseType,int itemCode,
								String itemName,int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is told the tapped row before the mapping, so its highlight tracks the
		// latest tap.
		popadapter.setSellected(position);
		// Case 2 sets only the name, so its code is whatever the previous tap left. As an example
		// of a full mapping, choseType 4 at position 1 gives TYPE_CODE[1] and TYPE_ITEM[1].
		switch (choseType) {
		case 1:
			itemCode=StaticUtil.LEIBIE_CODE[position];
			itemName=StaticUtil.LEIBIE[position];
			break;
		case 2:
			itemName=StaticUtil.XIANGMU[position];
			break;
		case 3:
			itemCode=StaticUtil.DATE_CODE[position];
			itemName=StaticUtil.DATE_ITEM[position];
			break;
		case 4:
			itemCode=StaticUtil.TYPE_CODE[position];
			itemName=StaticUtil.TYPE_ITEM[position];
			break;		
		}
		// A listener must be registered before the first tap.
		onWindowItemClickListener.onWindowItemClick(choseType,itemCode,itemName,position);
	}
	
	public void setOnWindowItemClickListener(
			OnWindowItemClickListener onWindowItemClickListener) {
		this.onWindowItemClickListener = onWindowItemClickListener;
	}
	
	public void popDismiss(){
		if(isShowing()){
			dismiss();
		}
	}

	/**
	 * Toggles the window: it closes if showing and otherwise opens below the anchor stored by
	 * initAlertpopWindow.
	 */
	public void popUP(){
		if(isShowing()){
			dismiss();
		}else{
			showAsDropDown(showView);
		}
	}
	
}
