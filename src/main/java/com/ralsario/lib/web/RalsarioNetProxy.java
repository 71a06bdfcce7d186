/*
 * Static HTTP layer built on OkHttp that runs GET, form POST, file upload and file download
 * requests described by a RalsarioRequset. Public entry points store the callbacks on the request
 * and pick a client: the shared one, or a copy with the request's connect timeout. They build a
 * Request tagged with the request's tag, then either enqueue it on OkHttp's queue or run a
 * blocking call on a new thread. Response body strings and download status words go to
 * ExecutorDelivery.postResponse, and failures go to deliverError. The shared client is static
 * state: setCache replaces it, and cancleByTag searches its dispatcher.
 */
package com.ralsario.lib.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import okio.ForwardingSource;
import okio.Okio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求 代理
 * */
public class RalsarioNetProxy {
    /**
     * 10 MiB, that is 1024 * 1024 * 10 = 10,485,760 bytes, the size given to the disk cache in
     * setCache.
     */
    protected static final long cacheSize = 1024 * 1024 * 10;

    /**
     * Base client for all requests: the other paths use it directly or through a newBuilder copy
     * of it, and setCache replaces it with a cached copy.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Built once with a Handler on the main looper; every success result and download status in
     * this class is handed to its postResponse.
     */
    private static final ExecutorDelivery executorDelivery = new ExecutorDelivery(
            new Handler(Looper.getMainLooper()));

    /**
     * Content type sent for every uploaded file in postFile, whatever the file holds.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * 异步Get请求
     * */
    private static void asynchronousRequestGetProxy(OkHttpClient client,
                                                    final RalsarioRequset ralsarioRequset) throws Exception {

        // 创建一个Request
        Request request = getRequest(ralsarioRequset, false);
        // With neither callback set, the call is sent fire-and-forget through the two-argument
        // enqueue.
        if (ralsarioRequset.getSuccessCallBack() == null
                && ralsarioRequset.getFailureCallBack() == null) {
            enqueue(client, request);
        } else {
            // 主线程回调
            enqueue(client, request, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures go straight to deliverError on OkHttp's callback thread,
                    // while responses pass through executorDelivery.
                    ralsarioRequset.deliverError(e);
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    // OkHttp calls onResponse for any HTTP status, so a 404 or 500 body is
                    // delivered here like a success; string() reads the whole body into memory and
                    // closes it.
                    executorDelivery.postResponse(ralsarioRequset, response.body().string());
                }
            });
        }
    }

    /**
     * 异步post方式请求
     * */
    private static void asynchronousRequestPostProxy(OkHttpClient client,
                                                     final RalsarioRequset ralsarioRequset) throws Exception {

        // 创建一个Request
        Request request = getRequest(ralsarioRequset, true);
        // Same flow as the GET path; only getRequest's isPost flag differs, and that flag adds the
        // form body.
        if (ralsarioRequset.getSuccessCallBack() == null
                && ralsarioRequset.getFailureCallBack() == null) {
            enqueue(client, request);
        } else {
            // 主线程回调
            enqueue(client, request, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    ralsarioRequset.deliverError(e);
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    executorDelivery.postResponse(ralsarioRequset, response.body().string());
                }
            });
        }
    }

    /**
     * 按tag取消请求
     */
    public static void cancleByTag(String tag) {
        // 等待队列中的请求
        for (Call waiting : getOkHttpClient().dispatcher().queuedCalls()) {
            // tag must not be null, and a call matches when its request tag equals it; queued
            // calls are cancelled before they start.
            if (tag.equals(waiting.request().tag())) {
                waiting.cancel();
            }
        }

        // 正在执行的
        for (Call calling : getOkHttpClient().dispatcher().runningCalls()) {
            // Cancelling a running call makes OkHttp report onFailure with an IOException, so
            // callers with callbacks get deliverError.
            if (tag.equals(calling.request().tag())) {
                calling.cancel();
            }
        }
    }

    /**
     * 异步下载
     */
    public static void downloadFile(final RalsarioRequset ralsarioRequset, DownloadCallBack downloadCallBack) {

        try {
            // 将downloadCallBack绑定到daojiaRequset
            ralsarioRequset.downloadCallBack = downloadCallBack;
            // Each download gets its own client copy whose interceptor swaps the response body for
            // a ProgressResponseBody, so the read loop in onResponse below drives the progress
            // posts.
            OkHttpClient client = okHttpClient.newBuilder().addInterceptor(new Interceptor() {

                // 拦截器，添加响应拦截器，传入downloadCallBack
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {

                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), ralsarioRequset, downloadCallBack))
                            .build();
                }
            }).build();
            // The URL comes from url through applyServerSetting, not from getParamUrl as in
            // getRequest.
            Request.Builder builder = new Request.Builder().url(UrlUtils.applyServerSetting(ralsarioRequset.url)).tag(ralsarioRequset.tag);
            if (ralsarioRequset.heads != null) {
                builder.headers(Headers.of(ralsarioRequset.heads));
            }

            Request request = builder.build();

            enqueue(client, request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection failures, like write errors below, reach the caller only as the
                    // "downloadFail" status string through postResponse.
                    executorDelivery.postResponse(ralsarioRequset, "downloadFail");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    FileOutputStream fos = null;
                    try {
                        // A non-2xx status is turned into an exception, so it ends in the same
                        // downloadFail post as I/O errors.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        InputStream is = response.body().byteStream();
                        File file = new File(ralsarioRequset.filePath);
                        // Errors while creating the directory or file are ignored here; if the
                        // file still cannot be opened, the FileOutputStream constructor throws and
                        // downloadFail is posted.
                        if (!file.exists()) {
                            try {
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                file.createNewFile();
                            } catch (Exception e) {
                            }
                        }

                        fos = new FileOutputStream(file);
                        // The body is copied in 2048-byte chunks; each read from the wrapped
                        // source posts downloadProgress, and the final read returning -1 posts
                        // downloadCompleted.
                        byte[] buff = new byte[2048];
                        // contentLength() is -1 when the server sends no length, so totalSize can
                        // be -1; downloadStart is posted before any bytes are read.
                        ralsarioRequset.setTotalSize(response.body().contentLength());
                        executorDelivery.postResponse(ralsarioRequset, "downloadStart");
                        int count = 0;
                        while ((count = is.read(buff)) != -1) {
                            fos.write(buff, 0, count);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        executorDelivery.postResponse(ralsarioRequset, "downloadFail");
                    } finally {
                        // The response and the file stream are closed on every path, success or
                        // failure.
                        response.close();
                        if (fos != null) fos.close();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * okhttp请求队列
     */
    private static void enqueue(OkHttpClient client, Request request) {
        // Responses are closed unread and failures are dropped.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the unread response frees its connection.
                response.close();

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * okhttp请求队列
     */
    private static void enqueue(OkHttpClient client, Request request, Callback callBack)
            throws Exception {

        // Unlike the two-argument form, every outcome goes to the given callback.
        client.newCall(request).enqueue(callBack);
    }

    /**
     * 请求
     */
    private static Response execute(OkHttpClient client, Request request)
            throws IOException {

        // Blocks until the response arrives, so it is only called from the threads started by the
        // synchronous helpers below.
        return client.newCall(request).execute();
    }

    /**
     * 获得okhttpclient
     */
    private static OkHttpClient getOkHttpClient() {
        // Recreates a plain client with no cache if the field is null.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 网络请求get方式
     */
    private static void getProxy(RalsarioRequset ralsarioRequset) throws Exception {
        // A derived client is built only when the request's connectTimeout, in milliseconds, differs
        // from connectTimeoutMillis() of the shared client.
        if (getOkHttpClient().connectTimeoutMillis() != ralsarioRequset.connectTimeout) {
            // 返回一个设置了连接超时时间的OkHttpClient
            OkHttpClient client = getOkHttpClient().newBuilder().connectTimeout(ralsarioRequset.connectTimeout, TimeUnit.MILLISECONDS).build();
            // For example, with OkHttp's default 10000 ms connect timeout and a request asking for
            // 15000, a copy with 15000 ms is built; copies from newBuilder share the dispatcher,
            // so cancleByTag still finds their calls.
            requsetGetProxy(client, ralsarioRequset);
        } else {
            requsetGetProxy(getOkHttpClient(), ralsarioRequset);
        }
        return;
    }

    /**
     * 网络请求get方式
     */
    public static void getProxy(final RalsarioRequset ralsarioRequset, SuccessCallBack successCallBack,
                                FailureCallBack failureCallBack) {

        try {
            // 初始化回调值
            ralsarioRequset.setSuccessCallBack(successCallBack);
            ralsarioRequset.setFailureCallBack(failureCallBack);
            getProxy(ralsarioRequset);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while starting the request are reported with this fixed text instead
            // of through deliverError.
            failureCallBack.onFailure("Request failed");
        }
    }

    /**
     * 网络请求get方式
     */
    public static void getProxy(String url, Map<Object, Object> param, Map<String, String> heads,
                                JsonParser jsonParser, SuccessCallBack successCallBack,
                                FailureCallBack failureCallBack) {
        // Only heads, url, parser, callbacks and params are set; every other request field keeps
        // its initial value.
        try {
            RalsarioRequset ralsarioRequset = new RalsarioRequset();
            ralsarioRequset.setHeads(heads);
            ralsarioRequset.setUrl(url);
            ralsarioRequset.setJsonParser(jsonParser);
            // 初始化回调值
            ralsarioRequset.setSuccessCallBack(successCallBack);
            ralsarioRequset.setFailureCallBack(failureCallBack);

            ralsarioRequset.setParams(param);
            getProxy(ralsarioRequset);
        } catch (Exception e) {
        }
    }

    /**
     * 得到一个Request对象
     */
    private static Request getRequest(RalsarioRequset ralsarioRequset, boolean isPost) {
        // The URL is getParamUrl() passed through applyServerSetting, and the tag lets cancleByTag
        // find the call.
        Request.Builder builder = new Request.Builder().tag(ralsarioRequset.tag).url(UrlUtils.applyServerSetting(ralsarioRequset.getParamUrl()));

        if (ralsarioRequset.heads != null) {
            // Headers.of builds the header set from the map and throws if any name or value is
            // null.
            builder.headers(Headers.of(ralsarioRequset.heads));
        }
        // Without cache, FORCE_NETWORK is added for both GET and POST. With cache, GET adds nothing and
        // POST adds only the body.
        if (isPost) {
            // 缓存
            if (ralsarioRequset.cache) {

                builder.post(getRequestBody(ralsarioRequset));
            } else {
                // 无缓存
                builder.post(getRequestBody(ralsarioRequset)).cacheControl(CacheControl.FORCE_NETWORK);
            }
        } else {
            // 无缓存
            if (!ralsarioRequset.cache) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
        }
        return builder.build();
    }

    /**
     * post 请求参数
     */
    private static RequestBody getRequestBody(RalsarioRequset ralsarioRequset) {

        FormBody.Builder body = new FormBody.Builder();
        // A null or empty map still yields an empty form body, so the POST always has a body.
        if (ralsarioRequset.params == null || ralsarioRequset.params.isEmpty()) {
        } else {
            for (Map.Entry entry : ralsarioRequset.getParams().entrySet()) {
                // Keys and values are turned into text by concatenation, so a key 1 with a null
                // value is sent as 1=null.
                body.add("" + entry.getKey(), "" + entry.getValue());
            }
        }
        return body.build();
    }

    /**
     * 上传文件
     */
    public static void postFile(final RalsarioRequset ralsarioRequset, SuccessCallBack successCallBack,
                                FailureCallBack failureCallBack) {
        try {
            ralsarioRequset.setSuccessCallBack(successCallBack);
            ralsarioRequset.setFailureCallBack(failureCallBack);
            // 直接把要上传的文件转化为RequestBody
            File file = new File(ralsarioRequset.filePath);
            if (!file.exists()) {
                // A missing file is reported through deliverError, and nothing is sent.
                ralsarioRequset.deliverError(new Exception("上传的文件不存在"));
            } else {
                // The raw file bytes are the body, and null heads become an empty header set.
                Request request = new Request.Builder().url(UrlUtils.applyServerSetting(ralsarioRequset.url))
                        .headers(ralsarioRequset.heads == null ? Headers.of() : Headers.of(ralsarioRequset.heads))
                        .tag(ralsarioRequset.tag)
                        .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                        .build();

                // Same callback choice as the GET and POST paths.
                if (ralsarioRequset.getSuccessCallBack() == null && ralsarioRequset.getFailureCallBack() == null) {
                    enqueue(getOkHttpClient(), request);
                } else {
                    // 主线程回调
                    enqueue(getOkHttpClient(), request, new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            ralsarioRequset.deliverError(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            executorDelivery.postResponse(ralsarioRequset, response.body().string());
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络请求post方式
     */
    private static void postProxy(RalsarioRequset ralsarioRequset) throws Exception {
        // Same timeout rule as the GET path.
        if (getOkHttpClient().connectTimeoutMillis() != ralsarioRequset.connectTimeout) {
            // 返回一个设置了连接超时时间的OkHttpClient
            OkHttpClient client = getOkHttpClient().newBuilder().connectTimeout(ralsarioRequset.connectTimeout, TimeUnit.MILLISECONDS).build();
            requsetPostProxy(client, ralsarioRequset);
        } else {
            requsetPostProxy(getOkHttpClient(), ralsarioRequset);
        }
        return;
    }

    /**
     * 网络请求post方式
     */
    public static void postProxy(RalsarioRequset ralsarioRequset, SuccessCallBack successCallBack,
                                 FailureCallBack failureCallBack) {
        try {
            // 初始化回调值
            ralsarioRequset.setSuccessCallBack(successCallBack);
            ralsarioRequset.setFailureCallBack(failureCallBack);
            postProxy(ralsarioRequset);
        } catch (Exception e) {
            e.printStackTrace();
            // Like the GET variant, setup errors bypass deliverError and use this fixed message.
            failureCallBack.onFailure("Request failed");
        }
    }

    /**
     * 网络请求get
     */
    private static void requsetGetProxy(OkHttpClient client, RalsarioRequset ralsarioRequset)
            throws Exception {
        // synchronousRequest still does not block the caller; it only decides whether OkHttp's
        // queue or a new thread with a blocking call runs the request.
        if (ralsarioRequset.synchronousRequest) {// 同步
            synchronousRequestGetProxy(client, ralsarioRequset);
        } else {// 异步
            asynchronousRequestGetProxy(client, ralsarioRequset);
        }
    }

    /**
     * 网络请求post
     */
    private static void requsetPostProxy(OkHttpClient client,
                                         RalsarioRequset ralsarioRequset) throws Exception {

        if (ralsarioRequset.synchronousRequest) {// 同步
            synchronousRequestPostProxy(client, ralsarioRequset);
        } else {// 异步
            asynchronousRequestPostProxy(client, ralsarioRequset);
        }
    }

    /**
     * 开启设置缓存
     */
    public static void setCache(Context context, boolean isForce) {
        // 设置缓存
        File cacheDir = context.getExternalCacheDir();
        // 设置缓存大小
        okHttpClient = okHttpClient
                .newBuilder()
                .cache(new Cache(cacheDir, cacheSize))
                .build();

    }

    /**
     * 同步get请求
     */
    private static void synchronousRequestGetProxy(
            final OkHttpClient client, final RalsarioRequset ralsarioRequset)
            throws Exception {
        // okhttp 执行同步请求不能在主线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The request is built inside the new thread, so getRequest sees the request
                    // fields as they are when the thread runs.
                    Request request = getRequest(ralsarioRequset, false);
                    Response response = execute(client, request);
                    // HTTP error statuses are not checked, so their bodies are posted as responses
                    // too; exceptions, including network errors, go to deliverError.
                    executorDelivery.postResponse(ralsarioRequset, response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                    ralsarioRequset.deliverError(e);
                }
            }
        }).start();
    }

    /**
     * 同步post请求
     */
    private static void synchronousRequestPostProxy(
            final OkHttpClient client, final RalsarioRequset ralsarioRequset)
            throws Exception {
        // okhttp 执行同步请求不能在主线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Same as the GET thread, with a form body from getRequest.
                    Request request = getRequest(ralsarioRequset, true);
                    Response response = execute(client, request);
                    executorDelivery.postResponse(ralsarioRequset, response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                    ralsarioRequset.deliverError(e);
                }
            }
        }).start();
    }

    /**
     * Response body wrapper that passes contentType and contentLength through and counts bytes as
     * the body is read, posting progress on the request.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private ResponseBody responseBody;
        private okio.BufferedSource bufferedSource;
        private RalsarioRequset ralsarioRequset;
        private DownloadCallBack downloadCallBack;

        private ProgressResponseBody(ResponseBody responseBody, RalsarioRequset ralsarioRequset, DownloadCallBack downloadCallBack) {
            this.responseBody = responseBody;
            this.ralsarioRequset = ralsarioRequset;
            this.downloadCallBack = downloadCallBack;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public okio.BufferedSource source() {
            // The wrapped source is made once and reused, so the byte count does not restart if
            // source() is called again.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private okio.Source source(okio.Source source) {
            return new ForwardingSource(source) {
                // Running total of bytes read from this body.
                long totalBytesRead = 0;

                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read()返回读取的字节数，如果没有更多要读的字节则返回-1
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // A read of -1 adds nothing to the total and marks the end.
                    if (bytesRead == -1) {
                        // 读取完毕
                        executorDelivery.postResponse(ralsarioRequset, "downloadCompleted");
                    } else {
                        // For example, after reads totalling 4096 bytes from a 10000-byte body,
                        // totalSize is 10000 and currentSize is 4096 before downloadProgress is
                        // posted.
                        ralsarioRequset.setTotalSize(responseBody.contentLength());// 总字节
                        ralsarioRequset.setCurrentSize(totalBytesRead);//当前字节
                        executorDelivery.postResponse(ralsarioRequset, "downloadProgress");
                    }
                    return bytesRead;
                }

            };


        }

    }
}
