package com.ralsario.baomu.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HelpersTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(MyHelp.isMobile("13800000001"));
        assertFalse(MyHelp.isMobile("1380000000"));
        assertFalse(MyHelp.isMobile("138000000012"));
        assertFalse(MyHelp.isMobile("23800000001"));
        assertFalse(MyHelp.isMobile("138 0000 001"));
        assertFalse(MyHelp.isMobile(""));
        assertFalse(MyHelp.isMobile(null));
    }

    @Test
    public void pagerAsksForOnePageAtATime() {
        LoadMoreUtil pager = new LoadMoreUtil();
        int asked = 0;
        // two scrolls to the end while the first page is on its way, as the list fragments' onLoadMore does
        for (int i = 0; i < 2; i++) {
            if (pager.getCanLoadMore()) {
                pager.setCanLoadMore(false);
                asked++;
            }
        }
        assertEquals(1, asked);
        // the answer (or a failure) opens the gate again
        pager.setCanLoadMore(true);
        assertTrue(pager.getCanLoadMore());
    }
}
