/*
 * Base for a single HTTP request built by chained calls. Each instance owns a fresh NetConfig made
 * in the constructor, and every setter or add method forwards into that config and returns this.
 * Subclasses fix the method and implement enqueue, which takes a callback, and execute, which
 * returns a BaseResponse. The chain methods return the raw BaseRequest type, so T is not carried
 * through the chain.
 */
package login.common.zyapp.com.httplibrary.request;

import java.util.Map;

import login.common.zyapp.com.httplibrary.cache.CacheMode;
import login.common.zyapp.com.httplibrary.callback.AbsCallback;
import login.common.zyapp.com.httplibrary.config.NetConfig;
import login.common.zyapp.com.httplibrary.response.BaseResponse;

public abstract class BaseRequest<T> {

    protected Object tag;
    protected NetConfig mConfig;
    /**
     * Kept on the request itself, not in NetConfig, and stays null until setCacheKey is called.
     */
    protected String cacheKey;

    public BaseRequest() {
        mConfig = new NetConfig();
    }

    /**
     * Writes straight into the config's header map, so unlike NetConfig.addHeader, an empty or
     * null key is kept.
     */
    public BaseRequest addHeader(String key, Object value) {
        mConfig.getHeaders().put(key, value);
        return this;
    }

    /**
     * A null map is not skipped as it is in NetConfig.addHeaders; HashMap.putAll throws
     * NullPointerException on it.
     */
    public BaseRequest addHeaders(Map<String, Object> headers) {
        mConfig.getHeaders().putAll(headers);
        return this;
    }

    public BaseRequest addParam(String key, Object value) {
        mConfig.getParams().put(key, value);
        return this;
    }

    public BaseRequest addParams(Map<String, Object> params) {
        mConfig.getParams().putAll(params);
        return this;
    }

    public abstract void enqueue(AbsCallback<T> callback);

    public abstract BaseResponse execute();

    public String getCacheKey() {
        return cacheKey;
    }

    public NetConfig getNetConfig() {
        return mConfig;
    }

    public Object getTag() {
        return tag;
    }

    public BaseRequest setApi(String api) {
        mConfig.setApi(api);
        return this;
    }

    public BaseRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public BaseRequest setCacheMode(CacheMode cacheMode){
        mConfig.setCacheMode(cacheMode);
        return this;
    }

    public BaseRequest setCacheTime(long cacheTime){
        mConfig.setCacheTime(cacheTime);
        return this;
    }

    public BaseRequest setConnectTimeout(long connectTimeout) {
        mConfig.setConnectTimeout(connectTimeout);
        return this;
    }

    public BaseRequest setMethod(String method) {
        mConfig.setMethod(method);
        return this;
    }

    public BaseRequest setReadTimeOut(long readTimeout) {
        mConfig.setReadTimeout(readTimeout);
        return this;
    }

    public BaseRequest setRetryCount(int retryCount) {
        mConfig.setRetryCount(retryCount);
        return this;
    }

    public BaseRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest setWriteTimeOut(long writeTimeout) {
        mConfig.setWriteTimeout(writeTimeout);
        return this;
    }

}
