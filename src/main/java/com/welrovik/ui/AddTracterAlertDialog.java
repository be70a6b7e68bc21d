/*
 * Declares an Activity subclass with one static method whose body is empty.
 */
package com.welrovik.ui;

import android.app.Activity;

public class AddTracterAlertDialog extends Activity {

	public static void AlertDialog() {
	}
}
