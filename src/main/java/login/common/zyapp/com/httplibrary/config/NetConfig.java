/*
 * Holds the settings for HTTP requests: base URL, API path, method, retry count, cache mode and
 * time, three timeouts, and shared header and parameter maps. Every setter and add method returns
 * the same instance, so calls can be chained. The getters hand out the live maps rather than
 * copies, so whoever holds the map from getHeaders or getParams writes straight into this config.
 * Fields that are never set keep their defaults.
 */
package login.common.zyapp.com.httplibrary.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import login.common.zyapp.com.httplibrary.cache.CacheMode;

/**
 * 各种配置，并提供getter setter
 */

public class NetConfig {

    public static final int DEFAULT_MILLISECONDS = 20000;
    /**
     * Gives mRetryCount its starting value of 3.
     */
    public static final int RETRY_COUNT = 3;

    /*请求地址*/
    private String baseUrl;
    /*请求api*/
    private String api;
    /*请求方式 POST GET*/
    private String method;

    /*错误后的重试次数*/
    private int mRetryCount = RETRY_COUNT;
    /*请求缓存的模式*/
    private CacheMode mCacheMode;
    /*请求缓存的时间*/
    private long mCacheTime = -1;
    /*连接超时时间*/
    private long connectTimeout = 0;
    /*读取服务端返回数据超时时间*/
    private long readTimeout = 0;
    /*写数据到服务端时，超时时间*/
    private long writeTimeout = 0;

    /*公共请求参数*/
    private Map<String, Object> mCommonParams = new HashMap<>();
    /*公共请求头*/
    private Map<String, Object> mCommonHeaders = new HashMap<>();

    /**
     * Stores one shared header. A null or empty key is dropped silently, because TextUtils.isEmpty
     * is true for both. A null value is stored, and a repeated key replaces the earlier value.
     */
    public NetConfig addHeader(String key, Object value) {
        if (!TextUtils.isEmpty(key))
            mCommonHeaders.put(key, value);
        return this;
    }

    /**
     * Copies all entries of the given map at once, and a null or empty map leaves the headers
     * unchanged. Unlike addHeader, this does not check keys for emptiness.
     */
    public NetConfig addHeaders(Map<String, Object> mHeaders) {
        if (mHeaders != null && mHeaders.size() > 0) {
            mCommonHeaders.putAll(mHeaders);
        }
        return this;
    }

    /**
     * Follows the same rules as addHeader, applied to the shared parameter map.
     */
    public NetConfig addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key))
            mCommonParams.put(key, value);
        return this;
    }

    public NetConfig addParams(Map<String, Object> mParams) {
        if (mParams != null && mParams.size() > 0) {
            mCommonParams.putAll(mParams);
        }
        return this;
    }

    public String getApi() {
        return api;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    /**
     * Returns -1 until setCacheTime is called.
     */
    public long getCacheTime() {
        return mCacheTime;
    }

    /**
     * Returns 0 until setConnectTimeout is called; the read and write timeouts likewise start at
     * 0.
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Returns the live map, not a copy. BaseRequest adds to it directly through this getter, which
     * skips the key check in addHeader.
     */
    public Map<String, Object> getHeaders() {
        return mCommonHeaders;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return mCommonParams;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public NetConfig setApi(String api) {
        this.api = api;
        return this;
    }

    public NetConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public NetConfig setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public NetConfig setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public NetConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public NetConfig setMethod(String method) {
        this.method = method;
        return this;
    }

    public NetConfig setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public NetConfig setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public NetConfig setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }
}
