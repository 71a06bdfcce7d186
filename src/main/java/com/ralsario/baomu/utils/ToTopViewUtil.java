/*
 * Shows or hides a back-to-top button for a list and scrolls the list to its start when the button
 * is tapped. ToTop wires up the click listener and the scroll listener. While the list moves, the
 * scroll listener toggles the button by scroll direction, and when scrolling stops it decides
 * again from where the list rests. setParams names up to two first-visible positions at which the
 * button is hidden once scrolling stops.
 */
package com.ralsario.baomu.utils;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * des:回到顶部处理
 */
public class ToTopViewUtil {
    private Context context;
    /**
     * Stored as a plain RecyclerView, although the constructor takes an XRecyclerView.
     */
    private RecyclerView recyclerView;
    private View toTopBtn;
    private int lastVisibleItemPosition = 0;
    private boolean scrollFlag;
    private int firstVisiblePosition;
    private float y1 = 0,y2 = 0;
    /**
     * Both default to 0, so without setParams the button is hidden whenever the list stops with
     * item 0 first.
     */
    private int position1, position2;
    private LinearLayoutManager manager;

    public ToTopViewUtil(Context context, View toTopBtn, XRecyclerView recyclerView) {
        this.context = context;
        this.toTopBtn = toTopBtn;
        this.recyclerView = recyclerView;
    }
    /**
     * Must be called before any scrolling, because the scroll listener uses manager. The layout
     * manager must be a LinearLayoutManager, or the cast throws. lastVisibleItemPosition is read
     * each time scrolling stops.
     */
    public void ToTop(){
        manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        toTopBtn.setOnClickListener(myClickListener);
        recyclerView.setOnScrollListener(myScrollListener);
    }
    public void setParams(int p1, int p2){
        this.position1 = p1;
        this.position2 = p2;
    }
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setRecyViewPos(0);
        }
    };
    RecyclerView.OnScrollListener myScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Moving toward later items hides the button and moving back toward the start shows
            // it; a dy of 0 leaves it as it was.
            if (dy > 0) {
                // 向下滚动
                toTopBtn.setVisibility(View.GONE);
            } else if (dy < 0) {
                // 向上滚动
                toTopBtn.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:// 停止滚动
                    firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    scrollFlag = false;
                    // 判断滚动到底部
                    int count = recyclerView.getAdapter()!= null ? recyclerView.getAdapter().getItemCount() : 0;
                    // The last item is visible when the last visible position is count - 1.
                    if (lastVisibleItemPosition == count - 1) {
                        // For an empty list, count is 0 and findLastVisibleItemPosition gives -1
                        // (NO_POSITION), which equals count - 1, so the button is shown here as
                        // well.
                        toTopBtn.setVisibility(View.VISIBLE);
                    }
                    // This check runs after the bottom test, so it wins. For example, with
                    // position1 = 0 on a short list where item 0 and the last item are both
                    // visible, the button ends up hidden.
                    if ((firstVisiblePosition == position1) || (firstVisiblePosition == position2)) {
                        toTopBtn.setVisibility(View.GONE);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:// 手指在屏幕上拖动滚动
                    scrollFlag = true;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:// 手指离开屏幕后惯性滚动
                    scrollFlag = false;
                    break;
            }
        }

    };

    /**
     * 滚动
     */
    public void setRecyViewPos(int position) {
        // FROYO is API 8, so on any newer device the list animates to the position, while older
        // ones jump straight there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
