// Small replacement for the SwipeMenuListView library, written for this project from its callers
// (TrackerFragment, HelperMonitorFragment, TrackerActivity).
package com.baoyz.swipemenulistview;

/** Fills the menu of a row. */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
