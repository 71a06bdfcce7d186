package login.common.zyapp.com.httplibrary.callback;

import login.common.zyapp.com.httplibrary.converter.Converter;

/**
 * What a request reports to, on the main thread: onBefore when it is sent, then onSuccess with the
 * envelope's data turned into T by convertResponse, or onFail with a code and message, then onAfter.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore() {
    }

    public void onAfter() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(int code, String msg);
}
