/*
 * Touch moves resize the header through updateHeaderHeight, which also switches the header between
 * its normal and ready states. On release a ready header starts a refresh and stays open until the
 * caller calls stopRefresh. Loading more sets mPullLoading and calls onLoadMore, and further loads
 * are blocked until stopLoadMore. The caller enables the footer with setPullLoadEnable(true) and
 * receives both callbacks through setJListViewListener.
 */
package com.welrovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovik.swifthorseproject.R;

/**
 * Pull-to-refresh, load-more ListView. The JListViewHeader is header view 0, so item positions
 * seen by click listeners are shifted by one. Pulling the header past its content height and
 * releasing refreshes; a tap on the footer, or a scroll that stops at the end, loads more.
 */
public class JListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {
	/**
	 * The drag is divided by this, so a 90 px finger move opens the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	private JListViewHeader mHeaderView;
	private TextView mHeaderTimeView;
	/**
	 * The content height taken from the header content's layout params; a pull past it arms the
	 * refresh, and a running refresh holds the header open at this height.
	 */
	private int mHeaderViewHeight;
	// Visible header height as last set here; the header's own getVisiableHeight waits for layout.
	private int mHeaderHeight = 0;
	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;

	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	/**
	 * Load more is off until setPullLoadEnable(true), while pull refresh is on by default.
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private IJListViewListener mListViewListener;

	public interface IJListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public JListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public JListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public JListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new JListViewHeader(context);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = mHeaderView.findViewById(R.id.xlistview_header_content)
				.getLayoutParams().height;
		addHeaderView(mHeaderView);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.jlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(this);
		// The footer row stays in the list, but its content is hidden until load more is enabled.
		mFooterContent.setVisibility(GONE);
		addFooterView(mFooterView);
		setOnScrollListener(this);
	}

	public void setJListViewListener(IJListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		if (!enable) {
			// Disabling also ends a load in progress and puts back the footer's idle text.
			stopLoadMore();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(JListViewHeader.STATE_NORMAL);
			// Closes the header completely from whatever height it had.
			updateHeaderHeight(-mHeaderHeight);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(GONE);
			mFooterHintView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void updateHeaderHeight(float delta) {
		// Clamped at zero, so an upward push never makes the height negative; the int cast drops
		// the fraction of each step.
		mHeaderHeight = Math.max(0, mHeaderHeight + (int) delta);
		mHeaderView.setVisiableHeight(mHeaderHeight);
		// While a refresh runs, the header keeps its refreshing state whatever its height.
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderHeight > mHeaderViewHeight ? JListViewHeader.STATE_READY
					: JListViewHeader.STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		// Keeps a second onLoadMore from firing while one is pending; only stopLoadMore or
		// disabling clears mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(VISIBLE);
		mFooterHintView.setText("加载中…");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when a gesture arrives here without its DOWN event.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Works only while the header row is on screen: a downward drag opens the header, and
			// once it is open an upward drag shrinks it. setSelection(0) keeps the list pinned to
			// the top while the header grows.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				setSelection(0);
			}
			break;
		// Every other action, UP and CANCEL among them, ends the drag. With a content height of
		// 100 and the header pulled to 130, release starts a refresh and
		// updateHeaderHeight(100-130) settles the header at 100; pulled only to 80, it is closed
		// with -80.
		default:
			mLastY = -1;
			if (mHeaderHeight > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderHeight > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(JListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// A refresh keeps the header open at its content height until stopRefresh.
				updateHeaderHeight((mPullRefreshing ? mHeaderViewHeight : 0) - mHeaderHeight);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The footer is a list row, so a tap on it can arrive as an item click; it is consumed
		// here so item listeners never see the footer's position.
		if (view == mFooterView) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public void onClick(View v) {
		// The footer's own click listener; startLoadMore's guard stops a second trigger from
		// calling onLoadMore twice.
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a list longer than the screen (header scrolled away) loads on reaching its end.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
