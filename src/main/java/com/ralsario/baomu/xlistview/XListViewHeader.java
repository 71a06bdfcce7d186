/*
 * Builds the pull-to-refresh row of XListView. The inflated content is the container, and its
 * height, set by setVisiableHeight, is how far the list has been pulled. Bottom gravity keeps the
 * content at the bottom of the row, so it slides in from above. setState switches the arrow,
 * spinner and hint between normal, ready and refreshing.
 */
package com.ralsario.baomu.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsario.baomu.R;

/**
 * The pull-to-refresh row above XListView's items. Its content (R.layout.xlistview_header) sits at the
 * bottom of a container whose height is how far the list has been pulled down.
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Starts with height 0, so the header is hidden until the list is pulled.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
    }

    public void setState(int state) {
        // A repeat of the current state is skipped, so the calls made on every move event don't
        // reset the texts and views again.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHintTextView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            // the arrow points down while pulling, up once releasing would refresh
            mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
            mHintTextView.setText(state == STATE_READY
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Clamped at 0: pushing back up past closed leaves the header closed, and
        // getVisiableHeight never reads a negative value.
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the height last set in the params, not the measured height, so the value is
        // current before the next layout pass.
        return mContainer.getLayoutParams().height;
    }

    public void setTime(String time) {
        mTimeTextView.setText(time);
    }
}
