/*
 * A pull-to-refresh header view whose height a parent list sets as the user drags, with an arrow
 * image that plays a frame animation while refreshing. The inflated container starts at zero
 * height and is bottom-aligned, so growing it reveals its content from the bottom edge upward.
 * setState moves between the normal, ready and refreshing states, and the animation is started
 * only on entering the refreshing state.
 */
package com.welrovik.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovik.swifthorseproject.R;

public class JListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private int mState = STATE_NORMAL;
	private final int ROTATE_ANIM_DURATION = 180;
	private AnimationDrawable AniDraw=null;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	public static final String XLISTVIEW_HEADER_HINT_LOADING = "正在加载...";
	public static final String XLISTVIEW_HEADER_LAST_TIME = "上次更新时间";

	public JListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public JListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.jlistview_header, null);
		mContainer.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		// 设置动画
		mArrowImageView.setBackgroundResource(R.anim.anim_refresh_up);
		// The cast requires that anim_refresh_up resolves to an AnimationDrawable.
		AniDraw = (AnimationDrawable) mArrowImageView.getBackground();

	}

	public void setState(int state) {
		// Any running animation is stopped on every call, even if the state does not change;
		// repeating setState(STATE_REFRESHING) while refreshing stops the animation and then
		// returns early.
		if (AniDraw != null && AniDraw.isRunning()) {
			AniDraw.stop();
		}

		if (state == mState)
			return;

		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			if (AniDraw != null) {
				AniDraw.start();
			}

		} else {
			mArrowImageView.setVisibility(VISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Going from ready back to normal hides the arrow.
			if (mState == STATE_READY && mArrowImageView != null) {
				mArrowImageView.setVisibility(INVISIBLE);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}

			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mArrowImageView.clearAnimation();
			}
			break;
		case STATE_REFRESHING:
			if (AniDraw != null) {
				AniDraw.start();
			}
			break;
		default:
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative drag distances are clamped, so a height of -15 becomes 0 and the header
		// collapses.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// This returns the laid-out height, which can lag behind a setVisiableHeight call until
		// the next layout pass.
		return mContainer.getHeight();
	}

}
