/*
 * Adds no behaviour to RelativeLayout; it has only the XML-inflation constructor, so it cannot be
 * built in code from a Context alone.
 */
package com.welrovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the main screen; MainActivity keeps it as the anchor of its overlays.
 */
public class ResizeLayout extends RelativeLayout {

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
