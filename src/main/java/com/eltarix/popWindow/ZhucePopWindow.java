/*
 * Pop-up window built from popwindow_item that shows a phone number with confirm and cancel
 * buttons below a given view. The constructor inflates the layout, stores the phone, context and
 * activity, configures the window, and wires both buttons to the window's own onClick. Cancel
 * shows a toast and closes; confirm closes and builds a request carrying the phone.
 */
package com.eltarix.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welrovik.swifthorseproject.AccountActivity;
import com.welrovik.swifthorseproject.R;

/**
 * 自定义PopupWindow实现
 * @ClassName: ZhucePopWindow
 */
public class ZhucePopWindow extends PopupWindow implements
		OnClickListener{

	
	public final int RESULT_CODE_MODYFY  = 50;          //返回码
	
	private View conentView;
	private Context mContext;
	ListView mlListView;
	private AccountActivity mActivity;
	private Button btn_queding;
	private Button btn_quxiao;
	private TextView tv_myphone;
	private String mpass;
	private String phone;

	public ZhucePopWindow(Context context,AccountActivity activity,String mphone,String pass) {
					
					
				LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the window's own width and height settings below size
			// it.
			conentView = inflater.inflate(R.layout.popwindow_item, null);
			phone = mphone;
			mContext = context;
			mActivity = activity;
			mpass = pass;
		// 设置弹出窗体的View  
		setContentView(conentView);	
		// 设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT); 
		// 设置弹出窗体的高  
		this.setHeight(LayoutParams.WRAP_CONTENT);  
		// 设置弹出窗体可点击  
		this.setFocusable(true);  
		// Focusable, with outside touches allowed; ADJUST_RESIZE lets the window resize when a
		// keyboard appears.
		this.setOutsideTouchable(true);  
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(null);
			
		// Must run after conentView is inflated and phone is set, because it looks up views in
		// that layout and displays the phone.
		inView();
	}
		
	private void inView(){  
	
		btn_queding = (Button) conentView.findViewById(R.id.btn_queding);
		btn_quxiao = (Button) conentView.findViewById(R.id.btn_quxiao);
		tv_myphone = (TextView)conentView.findViewById(R.id.tv_myPhone);
		tv_myphone.setText(phone);
		
		btn_queding.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
	}

	/** 显示 PopupWindow */  
	public void showPopupWindow(View parent) {
		// Acts as a toggle: a call while the window is showing dismisses it instead.
		if (!this.isShowing()) {		
			// 以下拉方式显示popupwindow  
			this.showAsDropDown(parent,0,0);
		} else {
			this.dismiss();
		}
	}  
	public void sendRequest(String phone){
	
		System.out.println("-"+phone);
		RequestParams mPara = new RequestParams();
		mPara.put("phone", phone);
		
	
	}

	/**  
	 * 点击事件 */  
	@Override
	public void onClick(View v) {

		// Both buttons share this listener, so the view id picks the action; any other id does
		// nothing.
		switch (v.getId()) {
			case R.id.btn_quxiao:
				Toast.makeText(mContext, "取消验证", Toast.LENGTH_LONG).show();
				this.dismiss();
				break;
			case R.id.btn_queding:
				this.dismiss();
				sendRequest(phone);
				break;

	
			default:  
				break;
		}
		
	}  
}
