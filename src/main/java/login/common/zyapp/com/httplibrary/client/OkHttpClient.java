/*
 * Sends the requests of HttpUtil through one shared OkHttp client that all bound instances reuse.
 * buildRequest merges the global NetConfig with the request's own and chooses a query or a form.
 * parse reads the answer's JSON envelope, falling back to the HTTP status. enqueue reports through
 * deliver on HttpUtil's handler, while execute returns the envelope directly on the calling
 * thread. Failures become NET_ERROR with a message, and code 0 is the only success.
 */
package login.common.zyapp.com.httplibrary.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.ralsario.lib.web.UrlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import login.common.zyapp.com.httplibrary.callback.AbsCallback;
import login.common.zyapp.com.httplibrary.config.NetConfig;
import login.common.zyapp.com.httplibrary.cookie.ReadCookieInterceptor;
import login.common.zyapp.com.httplibrary.cookie.SaveCookiesInterceptor;
import login.common.zyapp.com.httplibrary.intercept.LogInterceptor;
import login.common.zyapp.com.httplibrary.request.BaseRequest;
import login.common.zyapp.com.httplibrary.response.BaseResponse;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.httplibrary.util.UrlUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IClient over OkHttp: the url is the global base url joined with the request's api (through the
 * baomu.server setting), global and request params and headers are merged, a GET carries the params
 * in its query, a POST as a form. Stored cookies go out and received ones are kept; the callback
 * runs on HttpUtil's main-thread handler.
 */
public class OkHttpClient implements IClient {

    /**
     * Code used when the transport fails or the envelope's data can't be parsed.
     */
    private static final int NET_ERROR = -1;

    private final okhttp3.OkHttpClient client;
    private final BaseRequest request;

    /**
     * The shared client is built on the first getInstance call. It has the default timeouts and
     * the cookie and log interceptors. Its request is null, so it is meant to be bound through
     * addRequest.
     */
    private static final class SingletonHolder {
        private static final OkHttpClient INSTANCE = new OkHttpClient(new okhttp3.OkHttpClient.Builder()
                .connectTimeout(NetConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(NetConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(NetConfig.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(new ReadCookieInterceptor())
                .addInterceptor(new SaveCookiesInterceptor())
                .addInterceptor(new LogInterceptor())
                .build(), null);
    }

    private OkHttpClient(okhttp3.OkHttpClient client, BaseRequest request) {
        this.client = client;
        this.request = request;
    }

    public static OkHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public IClient addRequest(BaseRequest request) {
        // The new instance shares the same OkHttp client, and so the same dispatcher and
        // interceptors, but it is bound to this one request.
        return new OkHttpClient(client, request);
    }

    @Override
    public <T> void enqueue(final AbsCallback<T> callback) {
        // onBefore runs on the calling thread before the call is queued, not through the handler.
        callback.onBefore();
        client.newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new BaseResponse(NET_ERROR, "网络请求失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse answer = parse(response);
                T data = null;
                // Only a success envelope's data is converted, passed as its toString or as null
                // when absent. A JsonParseException turns the answer into NET_ERROR, so onFail
                // runs instead of onSuccess.
                if (answer.getCode() == 0) {
                    try {
                        data = callback.convertResponse(answer.getData() == null ? null : answer.getData().toString());
                    } catch (JsonParseException e) {
                        answer = new BaseResponse(NET_ERROR, "数据解析失败");
                    }
                }
                deliver(callback, data, answer);
            }
        });
    }

    @Override
    public BaseResponse execute() {
        try {
            return parse(client.newCall(buildRequest()).execute());
        } catch (IOException e) {
            return new BaseResponse(NET_ERROR, "网络请求失败");
        }
    }

    @Override
    public void cancelRequest(Object tag) {
        // Queued calls and running calls are both scanned, so a call is found in whichever list it
        // is in. A null tag cancels nothing.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    @Override
    public void cancelAllRequest() {
        client.dispatcher().cancelAll();
    }

    private Request buildRequest() {
        NetConfig global = HttpUtil.getInstance().getGlobalConfig();
        NetConfig config = request.getNetConfig();
        String base = global.getBaseUrl() == null ? "" : global.getBaseUrl();
        String api = config.getApi() == null ? "" : config.getApi();
        String url = UrlUtils.applyServerSetting(base.endsWith("/") || api.startsWith("/") ? base + api : base + "/" + api);

        // The request's params and headers are put after the global ones, so a key the request
        // sets overrides the same global key.
        Map<String, Object> params = new HashMap<>(global.getParams());
        params.putAll(config.getParams());
        Map<String, Object> headers = new HashMap<>(global.getHeaders());
        headers.putAll(config.getHeaders());

        Request.Builder builder = new Request.Builder().tag(request.getTag());
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            // Headers with a null key or value are skipped, and values are sent as their toString.
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue().toString());
            }
        }
        // GET is matched regardless of case. Any other method gets a form body, where a null param
        // value is sent as an empty string.
        if ("GET".equalsIgnoreCase(config.getMethod())) {
            return builder.url(UrlUtil.createUrlFromParams(url, params)).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getKey() != null) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue().toString());
            }
        }
        return builder.url(url).method(config.getMethod(), form.build()).build();
    }

    /** The envelope of the answer; without one, the HTTP status and its message. */
    private static BaseResponse parse(Response response) {
        try {
            BaseResponse answer = new Gson().fromJson(response.body().string(), BaseResponse.class);
            if (answer != null) {
                return answer;
            }
        } catch (IOException | JsonParseException e) {
            // falls through to the status line
        } finally {
            // The body is closed whatever happens. The code and message used below come from the
            // response's status line, not its body.
            response.close();
        }
        return new BaseResponse(response.code(), response.message());
    }

    private static <T> void deliver(final AbsCallback<T> callback, final T data, final BaseResponse answer) {
        HttpUtil.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only code 0 counts as success. onAfter runs after either branch.
                if (answer.getCode() == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail(answer.getCode(), answer.getCodeMsg());
                }
                callback.onAfter();
            }
        });
    }
}
