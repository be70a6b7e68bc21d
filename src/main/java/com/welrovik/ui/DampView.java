/*
 * setImageView must be called before the stretch works; without an image, every touch goes
 * straight to ScrollView.
 */
package com.welrovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView whose image above the content stretches while the content is pulled down from the
 * top, and springs back to its own height on release.
 */
public class DampView extends ScrollView {
	private ImageView mImageView;
	private int mImageHeight;
	private int mImageLpHeight;
	private float mStartY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The first MOVE of a gesture records the start point and both the measured and
				// the layout height; DOWN is not used, so the pull is measured from the first
				// move.
				if (mStartY == -1) {
					mStartY = ev.getY();
					mImageHeight = mImageView.getHeight();
					mImageLpHeight = mImageView.getLayoutParams().height;
				}
				float dy = ev.getY() - mStartY;
				if (getScrollY() == 0 && dy > 0) {
					// Half the pull is added, so dragging 200 px down on a 300 px image makes it
					// 400 px; returning true keeps ScrollView from also scrolling the content.
					setImageHeight(mImageHeight + (int) (dy / 2));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mStartY != -1) {
					mStartY = -1;
					// Restores the recorded layout height, which may be WRAP_CONTENT or
					// MATCH_PARENT rather than the measured pixel height.
					setImageHeight(mImageLpHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
		lp.height = height;
		mImageView.setLayoutParams(lp);
	}
}
