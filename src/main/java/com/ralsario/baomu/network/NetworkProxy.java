package com.ralsario.baomu.network;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsario.lib.web.FailureCallBack;
import com.ralsario.lib.web.RalsarioNetProxy;
import com.ralsario.lib.web.RalsarioRequset;
import com.ralsario.lib.web.SuccessCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests to the server, over com.ralsario.lib.web (OkHttp): getProxy sends the params as a GET query,
 * postProxy as a form. Every url goes through the baomu.server setting (UrlUtils.applyServerSetting). The listener
 * is called exactly once, on the main thread, with the parsed envelope or with null when the request failed.
 * The bean argument is not used: callers parse "data" from CommonBean.getsHttpResult() themselves.
 */
public class NetworkProxy {

    private static NetworkProxy instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkProxy() {
    }

    public static void init(Application application) {
        getInstance();
    }

    public static synchronized NetworkProxy getInstance() {
        if (instance == null) {
            instance = new NetworkProxy();
        }
        return instance;
    }

    public void getProxy(Context context, Map<String, String> params, String url, Object bean, OnSuccessListener listener) {
        Answer answer = new Answer(listener);
        RalsarioNetProxy.getProxy(request(params, url), answer, answer);
    }

    public void postProxy(Context context, Map<String, String> params, String url, Object bean, OnSuccessListener listener) {
        Answer answer = new Answer(listener);
        RalsarioNetProxy.postProxy(request(params, url), answer, answer);
    }

    private static RalsarioRequset request(Map<String, String> params, String url) {
        RalsarioRequset request = new RalsarioRequset();
        request.setUrl(url);
        request.setParams(params == null ? null : new HashMap<Object, Object>(params));
        return request;
    }

    static CommonBean parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            CommonBean bean = new CommonBean();
            bean.code = json.getInt("code");
            bean.codeMsg = json.optString("codeMsg", null);
            bean.vCode = json.optInt("vCode");
            bean.vCodeMsg = json.optString("vCodeMsg", null);
            bean.vData = json.isNull("vData") ? null : String.valueOf(json.get("vData"));
            bean.sHttpResult = body;
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /** One request's outcome, handed once to the listener on the main thread. */
    private class Answer implements SuccessCallBack, FailureCallBack {
        private final OnSuccessListener listener;

        Answer(OnSuccessListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object result) {
            deliver(result instanceof String ? parse((String) result) : null);
        }

        @Override
        public void onFailure(String message) {
            deliver(null);
        }

        private void deliver(final CommonBean bean) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(bean);
                }
            });
        }
    }
}
