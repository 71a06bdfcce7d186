package com.ralsario.lib.web;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrlUtilsTest {

    @After
    public void clearSetting() {
        System.clearProperty(UrlUtils.SERVER_PROPERTY);
    }

    @Test
    public void settingReplacesHostAndCollapsesDoubledSlashes() {
        String url = "https://service.example//api/sys/sellerinfo?sid=1001&mobile=13800000001";
        assertEquals(url, UrlUtils.applyServerSetting(url));

        System.setProperty(UrlUtils.SERVER_PROPERTY, "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/api/sys/sellerinfo?sid=1001&mobile=13800000001", UrlUtils.applyServerSetting(url));
        assertEquals("http://127.0.0.1:8080/api/worker/shareinfo", UrlUtils.applyServerSetting("https://housekeeper.example/api//worker/shareinfo"));
    }
}
