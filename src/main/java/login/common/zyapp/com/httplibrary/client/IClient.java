package login.common.zyapp.com.httplibrary.client;

import login.common.zyapp.com.httplibrary.callback.AbsCallback;
import login.common.zyapp.com.httplibrary.request.BaseRequest;
import login.common.zyapp.com.httplibrary.response.BaseResponse;

/**
 * Sends the requests of HttpUtil. addRequest gives a client bound to that one request.
 */
public interface IClient {

    IClient addRequest(BaseRequest request);

    <T> void enqueue(AbsCallback<T> callback);

    BaseResponse execute();

    void cancelRequest(Object tag);

    void cancelAllRequest();
}
