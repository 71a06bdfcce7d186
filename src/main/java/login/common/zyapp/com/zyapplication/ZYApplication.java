/*
 * Sets up the shared HttpUtil client once at process start, with the test base URL and common
 * headers and parameters, before any activity sends a request.
 */
package login.common.zyapp.com.zyapplication;

import android.app.Application;

import java.util.Map;

import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class ZYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HttpUtil.getInstance().init(this, "http://api-test.example")
                .addHeaders(getCommonHeader())
                .addParams(getCommonparam());
    }

    private Map<String, Object> getCommonparam() {
        return null;
    }

    private Map<String, Object> getCommonHeader() {
        return null;
    }
}
