/*
 * Shows the page for users who are not logged in, with a login button and a register button that
 * each open the matching activity; afterSetContentView wires both after the base class has
 * finished its own setup.
 */
package com.welrovik.swifthorseproject;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welrovik.activity.AbstractNavActivity;

/**
 * 用户没有登录时默认显示的
 *
 */
public class TrackerNoLoginActivity extends AbstractNavActivity implements
        View.OnClickListener {
    private Button loginBtn;
    private Button registBtn;

    @Override
    public void afterSetContentView() {
        super.afterSetContentView();
        loginBtn = (Button) findViewById(R.id.tracker_login);
        registBtn = (Button) findViewById(R.id.tracker_register);
        loginBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
    }

    @Override
    public int getNavigationViewId() {
        return R.id.nav_tracker_nologin;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_tracker_no_login;
    }

    @Override
    public void onClick(View v) {
        // Within this class only the two buttons register this listener, so one of the two cases
        // sets the intent before startActivity.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.tracker_login:
            intent = new Intent(this, LoginActivity.class);
            break;
        case R.id.tracker_register:
            intent = new Intent(this, RegisterActivity.class);
            break;

        }
        startActivity(intent);
    }
}
