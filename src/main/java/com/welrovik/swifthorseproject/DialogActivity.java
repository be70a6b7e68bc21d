/*
 * Hosts a fixed-size input dialog over an otherwise plain activity and finishes the activity
 * whenever the dialog goes away. onCreate builds and shows the dialog, hides the keyboard and
 * wires the commit and cancel buttons. Commit validates the trimmed text and passes it to
 * sendRequest, which builds request params with the login key. newTracker maps a status code to a
 * message, a result and finish, and a receiver registered between onStart and onStop finishes the
 * screen when an "account_success" broadcast arrives.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welrovik.helper.DialogManager;
import com.welrovik.tools.HttpMethodUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class DialogActivity extends Activity {

	private Dialog dialog;
	private Context context = this;
	private EditText loginUserName;
	private EditText valueEdit;
	private String name;
	/**
	 * This action is matched by LoginSuccessReceiver, which is registered in onStart and removed
	 * in onStop.
	 */
	private IntentFilter filter = new IntentFilter(
			"account_success");
	private BroadcastReceiver receiver;
	private TextView tvtips;
	private ImageView ivtips;
	public static final String EXTRA_NEED_RETURN_BUTTON = "needReturnButton";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题

		setContentView(R.layout.monitor_activity);

		// 创建dailog对象
		dialog = new Dialog(DialogActivity.this, R.style.MyDialog);
		// 并且指定使用style中的MyDialog dialog显示样式

		dialog.setContentView(R.layout.login_dialog);// 设置dialog显示界面
		// 点击对话框外部时对话框不会自动消失
		dialog.setCanceledOnTouchOutside(false);
		// 得到window；通过window控制布局的位置和大小
		Window dialogWindow = dialog.getWindow();

		// Keeps the keyboard hidden when the dialog opens, and pans rather than resizes the window
		// if the keyboard does appear.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		dialogWindow.getAttributes();

		WindowManager.LayoutParams lp;
		// 设置dialog窗口显示的宽度，高度，位置
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: on a 1080x1920 display the dialog becomes 972 wide and 1248 high, with each
		// product truncated to int.
		lp.height = (int) (d.getHeight() * 0.65); // 高度设置为屏幕的0.65

		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

		dialogWindow.setAttributes(lp);

		dialog.show();

		// Back on the dialog both dismisses it and finishes the activity, so the bare activity is
		// never left on screen.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					DialogActivity.this.finish();
					return true;
				}
				return false;
			}
		});
		valueEdit = (EditText) dialogWindow.findViewById(R.id.login_pwd);

		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);

		Button btn_commit = (Button) dialogWindow
				.findViewById(R.id.btn_login_commit);

		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = valueEdit.getText().toString().trim();
				System.out.println("加密前" + name);
				try {
					if (StringUtils.isNotBlank(name)) {
						// Accepts 1 to 19 characters after trimming. Input of 20 or more
						// characters shows the length toast, blank input shows the empty toast,
						// and neither case sends anything.
						if (name.length()<20) {
							sendRequest(name);
						}else{
							Toast.makeText(getApplicationContext(), "输入不能超过20个字符", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		Button btn_cancle = (Button) dialogWindow
				.findViewById(R.id.btn_login_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DialogActivity.this.finish();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new LoginSuccessReceiver();
		// A new receiver is made on each start to match the unregister in onStop.
		registerReceiver(receiver, filter);
	}

	class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			DialogActivity.this.finish();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);

		}
		// Reset so the null check skips unregistering when no receiver is currently registered.
		receiver = null;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Dismissing here closes the dialog window along with the activity.
		dialog.dismiss();
	}

	public void sendRequest(String str) throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.add("key", HttpMethodUtils.LOGIN_KEY);
		params.add("getName", str);
		System.out.println(params.toString());
	}

	/**
	 * 200 shows a tip, sets result code 12345 with an intent naming TrackerActivity, and finishes.
	 * -1, -4 and 101 show their messages, dismiss the dialog and finish. Any other code leaves the
	 * dialog open.
	 */
	public void newTracker(int type) {
		System.out.println("返回值！！！！！~~~~~~~~" + type);
		switch (type) {
		case 200:
			DialogManager.showTipMessage(this, "添加成功");
			Intent in=new Intent(this,TrackerActivity.class);
			setResult(12345, in);
			System.out.println("DialogActivity");
			finish();
			break;
		case -1:
			DialogManager.showTipMessage(this, "登录信息不正确");
			dialog.dismiss();
			finish();
			break;
		case -4:
			DialogManager.showAlertDialog(getApplicationContext(), "提示",
					"服务器异常");
			dialog.dismiss();
			finish();
			break;
		case 101:
			DialogManager.showTipMessage(this, "该公司名称已添加");
			dialog.dismiss();
			finish();
			break;
		default:
			break;
		}
	}
}
