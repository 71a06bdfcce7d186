/*
 * Fixes the method to GET in its constructor. Both enqueue and execute pass this request to
 * HttpUtil's shared client through addRequest and call enqueue or execute on what that returns.
 */
package login.common.zyapp.com.httplibrary.request;

import login.common.zyapp.com.httplibrary.callback.AbsCallback;
import login.common.zyapp.com.httplibrary.response.BaseResponse;
import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest() {
        setMethod("GET");
    }

    @Override
    public void enqueue(AbsCallback<T> callback) {
        HttpUtil.getClient().addRequest(this).enqueue(callback);
    }

    @Override
    public BaseResponse execute() {
        return HttpUtil.getClient().addRequest(this).execute();
    }

}
