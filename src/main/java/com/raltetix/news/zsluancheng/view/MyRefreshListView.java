/*
 * A list with a hidden text header used as a pull-to-refresh indicator. onTouchEvent records where
 * a drag starts, shows pull or release hints while the list is at the top, and on release past
 * mPullDistance calls instantLoad, which marks the list as refreshing and notifies the listener.
 * The page must call onRefreshHeaderComplete to clear mRefreshing and hide the header; until then
 * no new pull is tracked. Every touch event is also passed on to ListView.
 */
package com.raltetix.news.zsluancheng.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新的列表：在顶部下拉超过一定距离后松开即刷新，instantLoad() 立即刷新，
 * 刷新完由页面调用 onRefreshHeaderComplete()。addIgnoredView 的视图上开始的拖动不算下拉。
 */
public class MyRefreshListView extends ListView {
	private final TextView mHeader;
	/**
	 * 60 dp in pixels, e.g. 180 at density 3; the header padding is a quarter of this.
	 */
	private final int mPullDistance;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private OnRefreshListener mListener;
	private boolean mPullRefreshEnable = true;
	private boolean mRefreshing;
	/**
	 * Raw Y of the drag start, or -1 when no pull is being tracked.
	 */
	private float mDownY = -1;

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header TextView is wrapped in a LinearLayout, so hiding the TextView collapses the
		// space while the header view stays in the list; it is added as not selectable.
		LinearLayout box = new LinearLayout(context);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, mPullDistance / 4, 0, mPullDistance / 4);
		mHeader.setVisibility(View.GONE);
		box.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(box, null, false);
	}

	public void setOnRefreshHeaderListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void addIgnoredView(View view) {
		mIgnoredViews.add(view);
	}

	/** 立即刷新（显示“正在刷新”并通知页面） */
	public void instantLoad(Context context, boolean... isRefresh) {
		mRefreshing = true;
		mHeader.setText(R.string.refresh_loading);
		mHeader.setVisibility(View.VISIBLE);
		setSelection(0);
		if (mListener != null) {
			// The varargs array is passed on as is: a touch release passes {true}, and a call with
			// no flags passes an empty array.
			mListener.onRefresh(isRefresh);
		}
	}

	public void onRefreshHeaderComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when pulling is enabled, no refresh is running and the
				// touch is not on an ignored view.
				mDownY = mPullRefreshEnable && !mRefreshing && !onIgnoredView(ev) ? ev.getRawY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only downward moves made while the first item is visible update the hint.
				if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() > mDownY) {
					mHeader.setText(ev.getRawY() - mDownY > mPullDistance ? R.string.refresh_release : R.string.refresh_pull);
					mHeader.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a real UP past the distance starts a refresh. CANCEL always ends the drag,
				// and the header hides unless a refresh is already running.
				if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > mPullDistance
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					instantLoad(getContext(), true);
				} else if (!mRefreshing) {
					mHeader.setVisibility(View.GONE);
				}
				mDownY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * True when the raw touch point lies inside the on-screen visible area of any shown ignored
	 * view.
	 */
	private boolean onIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : mIgnoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
