package com.welrovik.swifthorseproject;

import android.app.Activity;

/**
 * 跟踪器管理(订阅设置)。其功能已由TrackerFragment承担；本类只是MailDYHandler、PhoneDYHandler、
 * SmsMailDYHandler的类型参数和NewTrackerActivity返回Intent中的目标类。
 */
public class ManageTrackerActivity extends Activity {
}
