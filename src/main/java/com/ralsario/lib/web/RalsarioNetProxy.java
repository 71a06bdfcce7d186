package com.ralsario.lib.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.aa;
import c.ab;
import c.ac;
import c.ad;
import c.c_2;
import c.d_2;
import c.e;
import c.f;
import c.q;
import c.s;
import c.u;
import c.v;
import c.x;

import d.h;
import d.l;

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
     * 1024 * 1024 * 10 = 10,485,760 bytes, the cap setCache uses.
     */
    protected static final long cacheSize = 1024 * 1024 * 10;

    /**
     * Shared instance. setCache and per-request timeouts build new instances from it rather than
     * changing it in place.
     */
    private static x okHttpClient = new x();

    /**
     * Uses a Handler on the main looper. The main-thread callback paths hand results to it.
     */
    private static final ExecutorDelivery executorDelivery = new ExecutorDelivery(
            new Handler(Looper.getMainLooper()));

    /**
     * Every upload in postFile is sent with this type, whatever the file contains.
     */
    public static final v MEDIA_TYPE_MARKDOWN = v.a("text/x-markdown; charset=utf-8");

    /**
     * 异步Get请求
     * */
    private static void asynchronousRequestGetProxy(x client,
                                                    final RalsarioRequset ralsarioRequset) throws Exception {

        // 创建一个Request
        aa request = getRequest(ralsarioRequset, false);
        // With neither callback set, the request is fire-and-forget and both outcomes are
        // discarded.
        if (ralsarioRequset.getSuccessCallBack() == null
                && ralsarioRequset.getFailureCallBack() == null) {
            enqueue(client, request);
        } else {
            // 主线程回调
            enqueue(client, request, new f() {

                @Override
                public void onFailure(e arg0, IOException arg1) {
                    // Failure goes through deliverError. Success reads the whole body as a string
                    // on the callback thread before posting it.
                    ralsarioRequset.deliverError(arg1);
                }

                @Override
                public void onResponse(e arg0, ac response)
                        throws IOException {
                    executorDelivery.postResponse(ralsarioRequset, response.h().string());
                }
            });
        }
    }

    /**
     * 异步post方式请求
     * */
    private static void asynchronousRequestPostProxy(x client,
                                                     final RalsarioRequset ralsarioRequset) throws Exception {

        // 创建一个Request
        aa request = getRequest(ralsarioRequset, true);
        // Same callback rule as the GET path. Only the request body differs.
        if (ralsarioRequset.getSuccessCallBack() == null
                && ralsarioRequset.getFailureCallBack() == null) {
            enqueue(client, request);
        } else {
            // 主线程回调
            enqueue(client, request, new f() {

                @Override
                public void onFailure(e arg0, IOException arg1) {
                    ralsarioRequset.deliverError(arg1);
                }

                @Override
                public void onResponse(e arg0, ac response)
                        throws IOException {
                    executorDelivery.postResponse(ralsarioRequset, response.h().string());
                }
            });
        }
    }

    /**
     * 按tag取消请求
     */
    public static void cancleByTag(String tag) {
        // 等待队列中的请求
        for (e callWa : getOkHttpClient().s().c()) {
            // Matches the tag set when the request was built, using equals. Waiting and running
            // calls are both scanned because a tagged call can be in either list.
            if (callWa.a().e().equals(tag)) {
                callWa.c();
            }
        }

        // 正在执行的
        for (e calling : getOkHttpClient().s().d()) {
            if (calling.a().e().equals(tag)) {
                calling.c();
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
            // A separate client derived from the shared one. Its interceptor wraps every response
            // body to count bytes, and the shared client stays unchanged.
            x client = okHttpClient.y().a(new u() {

                // 拦截器，添加响应拦截器，传入downloadCallBack
                @Override
                public ac intercept(u.a_2 chain) throws IOException {

                    ac originalResponse = chain.a(chain.a());
                    return originalResponse.i()
                            .a(new ProgressResponseBody(originalResponse.h(), ralsarioRequset, downloadCallBack))
                            .a();
                }
            }).b();
            // Only URL, tag and optional heads are set. Params, body and the cache rule are not
            // applied to downloads.
            aa.a_2 aB = new aa.a_2().a(ralsarioRequset.url).a((Object) ralsarioRequset.tag);
            if (ralsarioRequset.heads != null) {
                aB.a(s.a(ralsarioRequset.heads));
            }

            aa request = aB.b();

            enqueue(client, request, new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    // Network failures are posted as the "downloadFail" state, not through
                    // deliverError.
                    executorDelivery.postResponse(ralsarioRequset, "downloadFail");
                }

                @Override
                public void onResponse(e call, ac response) throws IOException {
                    try {
                        InputStream is = response.h().byteStream();
                        File file = new File(ralsarioRequset.filePath);
                        // Parent directories and the file are created first. Errors here are
                        // swallowed, so they surface as "downloadFail" when the stream opens.
                        if (!file.exists()) {
                            try {
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                file.createNewFile();
                            } catch (Exception e) {
                            }
                        }

                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buff = new byte[2048];
                        // The total is set before "downloadStart" so the start state already
                        // carries the size.
                        ralsarioRequset.setTotalSize(response.h().contentLength());
                        executorDelivery.postResponse(ralsarioRequset, "downloadStart");
                        int index = 0;
                        // Each read goes through ProgressResponseBody, which posts
                        // "downloadProgress" per read and "downloadCompleted" at end of stream.
                        while ((index = is.read(buff)) != -1) {
                            fos.write(buff, 0, index);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        executorDelivery.postResponse(ralsarioRequset, "downloadFail");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * okhttp请求队列
     */
    private static void enqueue(x client, aa request) {
        // The callback is empty, so responses and failures are dropped.
        client.a(request).a(new f() {

            @Override
            public void onResponse(e call, ac response) throws IOException {

            }

            @Override
            public void onFailure(e call, IOException e) {

            }
        });
    }

    /**
     * okhttp请求队列
     */
    private static void enqueue(x client, aa request, f callBack)
            throws Exception {

        client.a(request).a(callBack);
    }

    /**
     * 请求
     */
    private static ac execute(x client, aa request)
            throws IOException {

        // Blocks until the call finishes. Callers run it on a new thread, never the main thread.
        return client.a(request).b();
    }

    /**
     * 获得okhttpclient
     */
    private static x getOkHttpClient() {
        // Rebuilds a default instance if the field is null.
        if (okHttpClient == null) {
            okHttpClient = new x();
        }
        return okHttpClient;
    }

    /**
     * 网络请求get方式
     */
    private static void getProxy(RalsarioRequset ralsarioRequset) throws Exception {
        // A derived client is built only when the request's connectTimeout, in seconds, differs
        // from a() of the shared client.
        if (getOkHttpClient().a() != ralsarioRequset.connectTimeout) {
            // 返回一个设置了连接超时时间的OkHttpClient
            x client = getOkHttpClient().y().a(ralsarioRequset.connectTimeout, TimeUnit.SECONDS).b();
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
            // This failure path calls failureCallBack directly on the caller's thread, not via
            // executorDelivery.
            failureCallBack.onFailure("Request failed");
        }
    }

    /**
     * 网络请求get方式
     */
    public static void getProxy(String url, Map<Object, Object> param, Map<String, String> heads,
                                JsonParser jsonParser, SuccessCallBack successCallBack,
                                FailureCallBack failureCallBack) {
        try {
            RalsarioRequset ralsarioRequset = new RalsarioRequset();
            ralsarioRequset.setHeads(heads);
            ralsarioRequset.setUrl(url);
            ralsarioRequset.setJsonParser(jsonParser);
            // 初始化回调值
            ralsarioRequset.setSuccessCallBack(successCallBack);
            ralsarioRequset.setFailureCallBack(failureCallBack);

            // Exceptions in this overload are swallowed and neither callback is told.
            ralsarioRequset.setParams(param);
            getProxy(ralsarioRequset);
        } catch (Exception e) {
        }
    }

    /**
     * 得到一个Request对象
     */
    private static aa getRequest(RalsarioRequset ralsarioRequset, boolean isPost) {
        aa request = null;
        // Every request carries its tag so cancleByTag can find it.
        aa.a_2 aB = new aa.a_2().a((Object) ralsarioRequset.tag).a(ralsarioRequset.getParamUrl());

        if (ralsarioRequset.heads != null) {
            aB.a(s.a(ralsarioRequset.heads));
        }
        // Without cache, d_2.a is added for both GET and POST. With cache, GET adds nothing and
        // POST adds only the body.
        if (isPost) {
            // 缓存
            if (ralsarioRequset.cache) {

                aB.a(getRequestBody(ralsarioRequset));
            } else {
                // 无缓存
                aB.a(getRequestBody(ralsarioRequset)).a(d_2.a);
            }
        } else {
            // 无缓存
            if (!ralsarioRequset.cache) {
                aB.a(d_2.a);
            }
        }
        request = aB.b();

        return request;
    }

    /**
     * post 请求参数
     */
    private static ab getRequestBody(RalsarioRequset ralsarioRequset) {

        q.a_2 body = new q.a_2();
        // Null or empty params give an empty form body. Keys and values are stringified, so null
        // becomes "null".
        if (ralsarioRequset.params == null || ralsarioRequset.params.isEmpty()) {
        } else {
            for (Map.Entry map : ralsarioRequset.getParams().entrySet()) {
                body.a("" + map.getKey(), "" + map.getValue());
            }
        }
        return body.a();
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
                // A missing file is reported through deliverError and no request is sent.
                ralsarioRequset.deliverError(new Exception("上传的文件不存在"));
            } else {
                aa request = new aa.a_2().a(ralsarioRequset.url)
                        .a(s.a(ralsarioRequset.heads))
                        .a((Object) ralsarioRequset.tag)
                        .a(ab.create(MEDIA_TYPE_MARKDOWN, file))
                        .b();

                // Same callback rule as the GET and POST paths.
                if (ralsarioRequset.getSuccessCallBack() == null && ralsarioRequset.getFailureCallBack() == null) {
                    enqueue(getOkHttpClient(), request);
                } else {
                    // 主线程回调
                    enqueue(getOkHttpClient(), request, new f() {

                        @Override
                        public void onFailure(e arg0, IOException arg1) {
                            ralsarioRequset.deliverError(arg1);
                        }

                        @Override
                        public void onResponse(e arg0, ac response) throws IOException {
                            executorDelivery.postResponse(ralsarioRequset, response.h().string());
                        }
                    });
                }

            }
        } catch (Exception e) {
            // Other errors are only printed and no callback fires.
            e.printStackTrace();
        }

    }

    /**
     * 网络请求post方式
     */
    private static void postProxy(RalsarioRequset ralsarioRequset) throws Exception {
        // Same timeout rule as the GET path.
        if (getOkHttpClient().a() != ralsarioRequset.connectTimeout) {
            // 返回一个设置了连接超时时间的OkHttpClient
            x client = getOkHttpClient().y().a(ralsarioRequset.connectTimeout, TimeUnit.SECONDS).b();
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
            failureCallBack.onFailure("Request failed");
        }
    }

    /**
     * 网络请求get
     */
    private static void requsetGetProxy(x client, RalsarioRequset ralsarioRequset)
            throws Exception {
        if (ralsarioRequset.synchronousRequest) {// 同步
            synchronousRequestGetProxy(client, ralsarioRequset);
        } else {// 异步
            asynchronousRequestGetProxy(client, ralsarioRequset);
        }
    }

    /**
     * 网络请求post
     */
    private static void requsetPostProxy(x client,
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
                .y()
                .a(new c_2(cacheDir, cacheSize))
                .b();

    }

    /**
     * 同步get请求
     */
    private static void synchronousRequestGetProxy(
            final x client, final RalsarioRequset ralsarioRequset)
            throws Exception {
        // okhttp 执行同步请求不能在主线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    aa request = getRequest(ralsarioRequset, false);
                    ac response = execute(client, request);
                    executorDelivery.postResponse(ralsarioRequset, response.h().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 同步post请求
     */
    private static void synchronousRequestPostProxy(
            final x client, final RalsarioRequset ralsarioRequset)
            throws Exception {
        // okhttp 执行同步请求不能在主线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    aa request = getRequest(ralsarioRequset, true);
                    ac response = execute(client, request);
                    executorDelivery.postResponse(ralsarioRequset, response.h().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Wraps a body so reading it reports progress. Type and length come from the wrapped body.
     */
    private static class ProgressResponseBody extends ad {
        private ad responseBody;
        private d.e bufferedSource;
        private RalsarioRequset ralsarioRequset;
        private DownloadCallBack downloadCallBack;

        private ProgressResponseBody(ad responseBody, RalsarioRequset ralsarioRequset, DownloadCallBack downloadCallBack) {
            this.responseBody = responseBody;
            this.ralsarioRequset = ralsarioRequset;
            this.downloadCallBack = downloadCallBack;
        }

        @Override
        public v contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public d.e source() {
            // Wrapped once and cached, so all readers share one counting stream and the total is
            // never reset.
            if (bufferedSource == null) {
                bufferedSource = l.a(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private d.s source(d.s source) {
            return new h(source) {
                long totalBytesRead = 0;

                @Override
                public long read(d.c_2 sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read()返回读取的字节数，如果没有更多要读的字节则返回-1
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (bytesRead == -1) {
                        // 读取完毕
                        executorDelivery.postResponse(ralsarioRequset, "downloadCompleted");
                    } else {
                        // Both sizes are set before posting, so the receiver sees a matching pair.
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
