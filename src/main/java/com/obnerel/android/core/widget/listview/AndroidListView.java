/*
 * Extends ListView with a pull-down refresh header and a load-more footer that works by pulling up
 * or by a tap. onTouchEvent turns vertical drags into the header container's height at the top of
 * the list, or into the footer content's bottom margin at the end. Both values live in layout
 * params. On release, passing mHeaderHeight or PULL_LOAD_MORE_DELTA calls startRefresh or
 * startLoadMore. These set mPullRefreshing or mPullLoading, which block repeats until stopRefresh
 * or stopLoadMore clears them.
 */
package com.obnerel.android.core.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.util.AndroidTimeUtils;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的列表
 */
public class AndroidListView extends ListView {

	/**
	 * 手指移动距离与头部/底部拉开距离之比
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * 底部上拉超过这个距离(px)后松开即加载更多
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * 上一次触摸的纵坐标，-1 表示还没有
	 */
	float mLastY = -1;

	/**
	 * May be null; refresh and load still change state, but nothing is told.
	 */
	AndroidListViewListener mListViewListener;

	View mHeaderContainer;
	TextView mHeaderHint;
	TextView mHeaderTime;
	View mHeaderProgress;
	/**
	 * 头部内容的高度，拉开超过它松开就刷新
	 */
	int mHeaderHeight;
	boolean mEnablePullRefresh = true;
	boolean mPullRefreshing = false;

	View mFooterContent;
	TextView mFooterHint;
	View mFooterProgress;
	boolean mEnablePullLoad = false;
	boolean mPullLoading = false;

	public AndroidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.obnerel_listview_header, null);
		mHeaderContainer = header.findViewById(R.id.obnerel_listview_header_container);
		mHeaderHint = (TextView) header.findViewById(R.id.obnerel_listview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.obnerel_listview_header_time);
		mHeaderProgress = header.findViewById(R.id.obnerel_listview_header_progress);
		// The refresh threshold is the declared layout height of the header content, not a
		// measured size.
		mHeaderHeight = header.findViewById(R.id.obnerel_listview_header_content).getLayoutParams().height;
		// Not selectable, so the caller's item listeners never get the header or the footer.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.obnerel_listview_footer, null);
		mFooterContent = footer.findViewById(R.id.obnerel_listview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.obnerel_listview_footer_hint);
		mFooterProgress = footer.findViewById(R.id.obnerel_listview_footer_progress);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	public void setAndroidListViewListener(AndroidListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * Enabling clears mPullLoading and resets the footer, so a load in progress is forgotten.
	 * Disabling collapses the margin before hiding the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			showFooterNormal();
		} else {
			setFooterMargin(0);
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 结束刷新，收起头部，底部回到普通状态
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			showHeaderHint(R.string.obnerel_listview_header_hint_normal, false);
			resetHeaderHeight();
			// Also resets the footer, so stopRefresh replaces any text set by setFooterMessage.
			showFooterNormal();
		}
	}

	/**
	 * 结束加载更多，底部回到普通状态
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			showFooterNormal();
		}
	}

	/**
	 * 在头部显示上次刷新的时间
	 */
	public void setRefreshTime(long millis) {
		mHeaderTime.setText(getContext().getString(R.string.obnerel_listview_header_last_time,
				AndroidTimeUtils.getYearHourAndMin(millis)));
	}

	/**
	 * 底部显示的文字，到下一次加载结束前保持
	 */
	public void setFooterMessage(String msg) {
		// The text is replaced when showFooterNormal runs, that is on stopRefresh, stopLoadMore or
		// enabling loading. startLoadMore only hides it behind the progress view.
		mFooterHint.setText(msg);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Rows take the DOWN, so the first event seen here may be a MOVE.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a finger moving 18 px down at the top of the list grows the header by 18 /
			// 1.8 = 10 px.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch is checked first. At the top it runs while the header is open or
			// the finger moves down, so moving up while the header is open shrinks it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing mLastY makes the next gesture take its first event as the starting point.
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A release past the threshold starts a refresh. resetHeaderHeight then settles
				// the header at mHeaderHeight while refreshing, or at 0 otherwise.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getFooterMargin() > 0) {
				// More than 50 px of margin starts a load; the margin returns to 0 either way.
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		// The list still scrolls normally from the same events.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		showHeaderHint(R.string.obnerel_listview_header_hint_loading, true);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards the footer click as well as the pull, so a load never starts while loading is
		// disabled or already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The int cast truncates, so a move under 1.8 px changes nothing; for example 1.5 px gives
		// 0.83, which becomes 0.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			if (getHeaderHeight() > mHeaderHeight) {
				showHeaderHint(R.string.obnerel_listview_header_hint_ready, false);
			} else {
				showHeaderHint(R.string.obnerel_listview_header_hint_normal, false);
			}
		}
		// keep the list at the top while the header is pulled
		setSelection(0);
	}

	/**
	 * 松开后头部收起；正在刷新时保留头部内容的高度
	 */
	private void resetHeaderHeight() {
		setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Clamped at 0, so pushing up on a closed header never gives a negative height.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void showHeaderHint(int resId, boolean refreshing) {
		mHeaderHint.setText(resId);
		mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
	}

	private void updateFooterMargin(float delta) {
		setFooterMargin((int) delta + getFooterMargin());
		if (!mPullLoading) {
			if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
				mFooterHint.setText(R.string.obnerel_listview_footer_hint_ready);
			} else {
				mFooterHint.setText(R.string.obnerel_listview_footer_hint_normal);
			}
		}
	}

	private int getFooterMargin() {
		// The footer content must have MarginLayoutParams, or this cast fails.
		return ((MarginLayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		MarginLayoutParams lp = (MarginLayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void showFooterNormal() {
		mFooterHint.setText(R.string.obnerel_listview_footer_hint_normal);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface AndroidListViewListener {
		/**
		 * Both are called from touch or click handling on the UI thread. Each should end with
		 * stopRefresh or stopLoadMore, or further pulls are ignored.
		 */
		void onRefresh();

		void onLoadMore();
	}

}
