package login.common.zyapp.com.httplibrary.cache;

/**
 * 请求缓存的模式. NetConfig only carries it; no mode is named yet, and the client caches nothing.
 */
public enum CacheMode {
}
