/*
 * Flows the visible children left to right, starting a new row when the next child would pass the
 * width inside the padding, with the same space gap between children and between rows. onMeasure
 * and onLayout apply the same wrapping rule, so the row breaks chosen while measuring match where
 * children are placed. GONE children take no room in either pass.
 */
package com.ralsario.baomu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralsario.baomu.R;

/**
 * Lays its children (the order's service-content labels) out left to right and wraps them onto a new
 * row when the width runs out, with a small gap between labels and between rows.
 */
public class WarpLinearLayout extends ViewGroup {
    private int space;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = getResources().getDimensionPixelSize(R.dimen.warp_linear_layout_space);
    }

    /** Labels are added without LayoutParams: they keep their own size. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child stays on one row; otherwise the room is the given size
        // less the horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child that does not fit starts a new row unless the row is empty, so a child wider
            // than maxWidth still gets a row to itself. With maxWidth 200, space 10, a row at 150
            // and a child of 50: 150 + 10 + 50 = 210 > 200, so it wraps.
            if (rowWidth > 0 && rowWidth + space + w > maxWidth) {
                // next row
                height += rowHeight + space;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? space : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        height += rowHeight;
        // An exact width is kept as given; otherwise the widest row plus padding goes to
        // resolveSize, which caps it at an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int left = 0;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (left > 0 && left + space + w > maxWidth) {
                top += rowHeight + space;
                left = 0;
                rowHeight = 0;
            }
            if (left > 0) {
                left += space;
            }
            child.layout(getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + w, getPaddingTop() + top + h);
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
