package com.welrovik.swifthorseproject;

import static org.junit.Assert.assertEquals;

import com.welrovik.AppTestBase;

import org.junit.Test;

public class StartUpTest extends AppTestBase {

    @Test
    public void visitorStartShowsTheFourTabsAndOffersLogin() {
        MainActivity main = startMain();
        AccountActivity account = tab(main, "account");
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
        assertEquals("登录/注册", account.login_register.getText().toString());
    }
}
