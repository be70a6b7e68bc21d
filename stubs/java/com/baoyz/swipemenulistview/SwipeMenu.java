// Small replacement for the SwipeMenuListView library, written for this project from its callers
// (TrackerFragment, HelperMonitorFragment, TrackerActivity).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items shown behind one row. */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
