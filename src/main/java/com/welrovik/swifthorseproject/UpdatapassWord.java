/*
 * Lets a user set a new password for the phone number passed in the "phone" extra. Tapping finish
 * trims both fields and, when the new password is non-blank and matches the repeat, posts the
 * phone and password to check_yzm_pwd_edit.jsp through UpdatepassHandler. onResponseSuccess turns
 * the server's numeric result into a tip or an alert.
 */
package com.welrovik.swifthorseproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welrovik.handler.UpdatepassHandler;
import com.welrovik.helper.DialogManager;
import com.welrovik.http.AsyncHttpRequestConnect;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户修改密码界面
 *
 */
public class UpdatapassWord extends Activity implements View.OnClickListener {
    private EditText et_new;
    private EditText et_repeat;
    private TextView tv_back, tv_finish;
    private String mPhone = "";// 手机号
    private String newpass = null;
    private String repeatpass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatae_passwod_actoivity);
        et_new = (EditText) findViewById(R.id.et_newpass);
        et_repeat = (EditText) findViewById(R.id.et_repeatPassword);
        tv_back = (TextView) findViewById(R.id.tv_back_update);
        tv_finish = (TextView) findViewById(R.id.tv_wancheng);
        tv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        mPhone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_update:
                UpdatapassWord.this.finish();
                break;
            case R.id.tv_wancheng:
                getNext();
                break;
            default:
                break;
        }
    }

    private void getNext() {
        System.out.println("进入getNext方法");
        newpass = et_new.getText().toString().trim();
        repeatpass = et_repeat.getText().toString().trim();

        // Blank input shows a tip; non-blank entries that differ send nothing and show no message.
        // Example: new "abc" and repeat "abc " match after trimming, so the request is sent.
        if (StringUtils.isNotBlank(newpass)) {
            if (newpass.equals(repeatpass)) {
                sendRequest(mPhone, newpass);
            }
        } else {
            DialogManager.showTipMessage(getApplicationContext(), "不能为空");
        }
    }

    public void sendRequest(String phon, String pass) {
        System.out.println(phon);
        RequestParams params = new RequestParams();
        params.put("phone", phon);
        // The password is sent under the key fistpassword.
        params.put("fistpassword", pass);
        AsyncHttpRequestConnect connect = new AsyncHttpRequestConnect(
                "check_yzm_pwd_edit.jsp", new UpdatepassHandler(this,
                "正在提交中"), params);
        connect.sendPostRequest();
    }

    public void onResponseSuccess(String result) {
        // The result must be a plain integer string, or parseInt throws NumberFormatException;
        // codes other than those listed show nothing.
        switch (Integer.parseInt(result)) {
            case 200:// 手机号验证通过，并且发送短信验证
                DialogManager.showTipMessage(this, "发送验证码");
                DialogManager.showAlertDialog(this, "提示", "发送成功");
                break;
            case -5:
                DialogManager.showTipMessage(this, "手机号有误");
                break;
            case -9:
                DialogManager.showTipMessage(this, "验证码校验出错");
                break;
            case -7:
                DialogManager.showTipMessage(this, "手机对应验证码失效或不正确");
                break;
            case -8:
                DialogManager.showTipMessage(this, "手机未接收验证码");
                break;
            case -11:
                DialogManager.showTipMessage(this, "注册失败");
                break;
        }
    }
}
