/*
 * Holds one helper that sets a PopupWindow's touch-modal flag by reflection and prints, then
 * swallows, any failure.
 */
package com.welrovik.tools;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * PopupWindow工具类
 */
public class PopopWindowUIUtils {

	/**
	 * With touchModal false, touches outside the window reach the views underneath (the filter
	 * bar), so another button can be pressed while the window is open. setTouchModal is hidden
	 * below API 29 and is therefore called by reflection; where it is missing nothing happens.
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		try {
			// getDeclaredMethod looks only at PopupWindow itself, so a missing method throws
			// NoSuchMethodException, which the catch below absorbs.
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
