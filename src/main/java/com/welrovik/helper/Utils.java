/*
 * Gives filter buttons a displayable label by mapping a null item name to an empty string.
 */
package com.welrovik.helper;

/**
 * 筛选按钮文字工具类
 */
public class Utils {

	/**
	 * The label a filter button shows for a chosen item: the item's name, or "" for none.
	 */
	public static String getText(String text) {
		return text == null ? "" : text;
	}
}
