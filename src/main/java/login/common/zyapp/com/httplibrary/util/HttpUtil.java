/*
 * A lazily created singleton that holds the Application, the shared IClient, a global NetConfig, a
 * main-thread Handler and the debug flag. The private constructor fills the static config and
 * client, so they exist only after getInstance has run once. init needs a non-null Application.
 * Only the first call stores the application, base URL and debug flag; later calls just return the
 * same global config. get and post build a new request on each call, and the cancel methods
 * forward to the current client.
 */
package login.common.zyapp.com.httplibrary.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import login.common.zyapp.com.httplibrary.client.IClient;
import login.common.zyapp.com.httplibrary.client.OkHttpClient;
import login.common.zyapp.com.httplibrary.config.NetConfig;
import login.common.zyapp.com.httplibrary.request.BaseRequest;
import login.common.zyapp.com.httplibrary.request.GetRequest;
import login.common.zyapp.com.httplibrary.request.PostRequest;

public class HttpUtil {

    private static Application mApplication;
    private static IClient iClient;
    private static NetConfig mGlobalConfig;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isDebug = false;

    private HttpUtil() {
        mGlobalConfig = new NetConfig();
        iClient = OkHttpClient.getInstance();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is built
     * lazily and only once.
     */
    private static final class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public NetConfig init(Application application, String baseUrl) {
        // The two-argument form turns logging on by passing true for isDebug.
        return init(application, baseUrl, true);
    }

    public NetConfig init(Application application, String baseUrl, boolean isDebug) {
        if (application == null) {
            throw new NullPointerException("初始化异常");
        }

        if (mApplication == null) {
            synchronized (HttpUtil.class) {
                if (mApplication == null) {
                    mApplication = application;
                    mGlobalConfig.setBaseUrl(baseUrl);
                    this.isDebug = isDebug;
                }
            }
        }
        return mGlobalConfig;
    }

    public boolean isLog() {
        return isDebug;
    }

    public void setClient(IClient client) {
        iClient = client;
    }

    public static void cancel(Object tag) {
        if (iClient != null)
            iClient.cancelRequest(tag);
    }

    public static void cancelAll() {
        if (iClient != null)
            iClient.cancelAllRequest();
    }

    public Context getContext() {
        return mApplication;
    }

    public NetConfig getGlobalConfig() {
        return mGlobalConfig;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static IClient getClient() {
        return iClient;
    }

    public static BaseRequest get(String api) {
        return new GetRequest<>().setApi(api);
    }

    public static BaseRequest post(String api) {
        return new PostRequest<>().setApi(api);
    }

}
