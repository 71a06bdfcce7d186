package com.ralsario.baomu.utils;

/**
 * The load-more gate of a paged list: open at first, closed while a page is on its way, opened again by its answer
 * (success or failure), so one scroll to the end asks for one page only.
 */
public class LoadMoreUtil {
    private boolean canLoadMore = true;

    public boolean getCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
}
