/*
 * Shows a centred login dialog over the activity_account layout as soon as the activity is
 * created, sized from the screen and with the soft keyboard open. The dialog has its own layout,
 * and its views are looked up through the dialog window. The commit button reads only the password
 * field into name, while the cancel button dismisses the dialog and finishes the activity.
 * onDestroy dismisses the dialog as well, so it is closed however the activity ends.
 */
package com.welrovik.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

/**
 * 登录对话框页面
 *
 */
public class LoginDialogActivity extends Activity {


	public static final String EXTRA_NEED_RETURN_BUTTON = "needReturnButton";
	private EditText loginUserName, loginPassWord;
	private TextView tvtips;
	private Dialog dialog;
	private ImageView ivtips;

	private IntentFilter filter;

	private String name;
	private Context context = this;

	public LoginDialogActivity() {
		filter = new IntentFilter("account_success");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.login_dialog);
		Window dialogWindow = dialog.getWindow();
		// ADJUST_PAN moves the dialog up so that the focused field stays above the keyboard, and
		// STATE_VISIBLE opens the keyboard when the dialog takes focus.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				  | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialogWindow.getAttributes();
		// 对话框居中显示.
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取对话框布局管理信息.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.65); // 高度设置为屏幕的0.65
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.90
		// On a 1080x1920 display p becomes 972 wide (0.90*1080) and 1248 tall (0.65*1920), each
		// truncated by the int cast; setAttributes applies both.
		dialogWindow.setAttributes(p);
		// Shown before the buttons are looked up; the views come from the dialog's content layout,
		// not from the activity's.
		dialog.show();

		// 密码输入框.
		loginPassWord = (EditText)dialogWindow.findViewById(R.id.login_pwd);

		// 确定按钮.
		Button btn_commit = (Button) dialogWindow.findViewById(R.id.btn_login_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only stores the trimmed password text in name; commit sends nothing and leaves
				// the dialog open.
				name= loginPassWord.getText().toString().trim();
				System.out.println("加密前");
			}
		});

		// 取消按钮.
		Button btn_cancle = (Button) dialogWindow.findViewById(R.id.btn_login_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here too, so the dialog window is removed when the activity is destroyed on a
		// path other than the cancel button.
		dialog.dismiss();
	}

}
