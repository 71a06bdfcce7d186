package com.ralsario.baomu.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ralsario.baomu.R;

/**
 * A ListView that refreshes when pulled down past its header row and loads more when pulled up past
 * its footer row (or when the footer is tapped). The header is a header view, so it takes item position
 * 0 and getAdapter() returns a HeaderViewListAdapter around the adapter that was set.
 */
public class XListView extends ListView {
    /** A pull moves the rows by the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private int mHeaderViewHeight;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mHeaderView = new XListViewHeader(context);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        mPullLoadMoreDelta = getResources().getDimensionPixelSize(R.dimen.xlistview_pull_load_more_delta);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        addFooterView(mFooterView);
        // loading more is off until a caller turns it on
        mFooterView.hide();
    }

    /** Turns loading more (the footer row) on or off. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Ends a refresh: the header row closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /** Ends loading more: the footer row shows its hint again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /** The text after the header's "last refreshed" label. */
    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    /**
     * Shows the header row in its refreshing state, as if the list had been pulled, for a load the
     * caller starts itself (the listener is not called); stopRefresh() closes it.
     */
    public void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        mHeaderView.setVisiableHeight(mHeaderViewHeight);
        setSelection(0);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (!mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        setSelection(0);
    }

    /** Closes the header, or leaves it at its full height while refreshing. */
    private void resetHeaderHeight() {
        mHeaderView.setVisiableHeight(mPullRefreshing ? mHeaderViewHeight : 0);
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (!mPullLoading) {
            mFooterView.setState(height > mPullLoadMoreDelta
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        mFooterView.setBottomMargin(0);
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // at the top and pulled down, or the header is already showing
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // at the bottom and pulled up, or the footer is already raised
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // released
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** What the list's owner does when it is pulled down (refresh) or up (load the next page). */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
