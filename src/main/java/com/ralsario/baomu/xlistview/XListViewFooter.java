/*
 * Builds the load-more row of XListView. setState swaps the hint text and shows or hides the
 * spinner. setBottomMargin stretches the content as the list is pulled up, and hide and show
 * collapse or restore the content's height. XListView reads getBottomMargin to decide whether
 * releasing starts loading.
 */
package com.ralsario.baomu.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsario.baomu.R;

/**
 * The load-more row below XListView's items (R.layout.xlistview_footer). Pulling up past the last item
 * raises its bottom margin; while loading is off it has no height.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated without a parent, so the layout's root attributes don't set its params; the
        // params passed to addView apply instead.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * STATE_LOADING shows the spinner with the loading text; STATE_READY and any other value hide
     * the spinner and show the ready or normal hint.
     */
    public void setState(int state) {
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mHintView.setText(state == STATE_READY
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Negative pulls are clamped to 0, so the margin never goes below its resting value.
        lp.bottomMargin = Math.max(height, 0);
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /** No height: the row takes no room while loading more is off. */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
