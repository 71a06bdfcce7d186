/*
 * Robolectric tests of NetworkProxy and of the RalsarioNetProxy library beneath it, run against
 * the test server. send turns NetworkProxy's callback into a blocking call by polling with
 * idleUntil, and also asserts the callback ran on the main thread. The library tests cover
 * synchronous requests that fail and are retried, a file upload, and whether connections return to
 * the pool after requests without callbacks and after downloads. That last check reads the
 * library's private static OkHttpClient through reflection.
 */
package com.ralsario.baomu.network;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.bean.UserLoginResultBean;
import com.ralsario.lib.web.DownloadCallBack;
import com.ralsario.lib.web.RalsarioNetProxy;
import com.ralsario.lib.web.RalsarioRequset;
import com.ralsario.lib.web.UrlUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkProxyTest extends ServerTestBase {

    /**
     * The Robolectric application, passed to NetworkProxy and used for cache-directory files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends one request and waits for its answer; also checks it came on the main thread. */
    private CommonBean send(String url, HashMap<String, String> params, boolean post) throws Exception {
        // Filled by the listener; idleUntil polls until the first answer is added.
        final List<CommonBean> answers = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        OnSuccessListener listener = new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                answers.add(bean);
                threads.add(Thread.currentThread());
            }
        };
        // The GET path passes a UserLoginResultBean, the POST path passes null, matching how the
        // two methods are called here.
        if (post) {
            NetworkProxy.getInstance().postProxy(context, params, url, null, listener);
        } else {
            NetworkProxy.getInstance().getProxy(context, params, url, new UserLoginResultBean(), listener);
        }
        idleUntil(() -> !answers.isEmpty());
        // Only the first answer's thread is checked; any later answers are ignored.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        return answers.get(0);
    }

    /**
     * Takes key and value pairs; an odd count fails on the last key, e.g. params("a", "1", "b")
     * reads kv[3] and throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void answersTheEnvelopeOnTheMainThreadForGetAndFormPost() throws Exception {
        // The answer's raw body is parsed as JSON; its data object echoes the mobile sent.
        CommonBean sent = send("https://worker.example/api/worker/verification/code", params("mobile", "13800000001", "imei", "abc"), false);
        assertEquals(0, sent.getCode());
        assertEquals("13800000001", new JSONObject(sent.getsHttpResult()).getJSONObject("data").getString("mobile"));

        CommonBean info = send("https://service.example//api/sys/sellerinfo", params("sid", "1001", "mobile", "13800000001"), true);
        assertEquals(0, info.getCode());
        // The data field is decoded into SelleriInfoBean, where the mobile is a long.
        SelleriInfoBean seller = new Gson().fromJson(new JSONObject(info.getsHttpResult()).getString("data"), SelleriInfoBean.class);
        assertEquals(13800000001L, seller.getMobile());
    }

    // The library under NetworkProxy (com.ralsario.lib.web), called as its other callers call it.

    private static RalsarioRequset libRequest(String url, String... kv) {
        // Copied into a HashMap<Object, Object> because that is the type the builder's params
        // takes.
        return new RalsarioRequset.Builder().url(url).params(new HashMap<Object, Object>(params(kv))).build();
    }

    @Test
    public void synchronousRequestsReportAFailedConnectionAndARetryKeepsItsQuery() throws Exception {
        // Synchronized because the callbacks may run off the test thread.
        List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
        RalsarioRequset get = libRequest("https://worker.example/api/worker/verification/code", "mobile", "13800000001");
        RalsarioRequset post = libRequest("https://worker.example/api/sys/question", "sid", "1001", "content", "周末有空");
        // Both requests are made synchronous before any call is sent.
        get.setSynchronousRequest(true);
        post.setSynchronousRequest(true);
        serverUnreachable();
        RalsarioNetProxy.getProxy(get, r -> outcomes.add("get " + r), m -> outcomes.add("get failed"));
        RalsarioNetProxy.postProxy(post, r -> outcomes.add("post " + r), m -> outcomes.add("post failed"));
        idleUntil(() -> outcomes.size() == 2);
        // containsAll checks both failures without depending on the order they finished in.
        assertTrue(outcomes.containsAll(Arrays.asList("get failed", "post failed")));

        // Points the library back at the test server so the retry of the same request object can
        // succeed.
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        outcomes.clear();
        RalsarioNetProxy.getProxy(get, r -> outcomes.add("get " + r), m -> outcomes.add("get failed"));
        idleUntil(() -> outcomes.size() == 1);
        // substring(4) drops the "get " prefix, leaving the server's JSON body.
        assertEquals(0, new JSONObject(outcomes.get(0).substring(4)).getInt("code"));
        // After a failure and a retry the URL carries the query once, "?mobile=13800000001", not
        // twice.
        assertEquals("https://worker.example/api/worker/verification/code?mobile=13800000001", get.getParamUrl());
    }

    @Test
    public void aFileIsUploadedWithoutHeaders() throws Exception {
        // A one-line log file in the cache directory; the server is expected to store exactly one
        // event from it.
        File log = new File(context.getCacheDir(), "events.log");
        Files.write(log.toPath(), "{\"event\":\"open\"}\n".getBytes(StandardCharsets.UTF_8));
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // The same list receives success and failure, so either ends the wait; the code check
        // tells them apart.
        RalsarioNetProxy.postFile(new RalsarioRequset.Builder().url("https://log.example/logcollector/androidsdk/upload")
                .filePath(log.getPath()).build(), answers::add, answers::add);
        idleUntil(() -> !answers.isEmpty());
        assertEquals(0, new JSONObject((String) answers.get(0)).getInt("code"));
        // One line uploaded gives one stored event.
        assertEquals(1, server.state.getAsJsonObject("logs").getAsJsonArray("events").size());
    }

    /** Whether every connection of the library's client is back in its pool, none held by an unclosed answer. */
    private static boolean connectionsBack() throws Exception {
        // Depends on the private static field being named okHttpClient; renaming it breaks this
        // helper.
        Field shared = RalsarioNetProxy.class.getDeclaredField("okHttpClient");
        shared.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) shared.get(null)).connectionPool();
        // Equal counts mean no connection is in use by an unclosed response.
        return pool.idleConnectionCount() == pool.connectionCount();
    }

    @Test
    public void requestsWithoutCallbacksAndFailedDownloadsGiveTheirConnectionBack() throws Exception {
        // With null callbacks nothing reports completion, so the wait is on the server storing the
        // question.
        RalsarioNetProxy.postProxy(libRequest("https://worker.example/api/sys/question", "sid", "1001", "content", "周末有空"), null, null);
        idleUntil(() -> server.state.getAsJsonObject("news").getAsJsonArray("questions").size() == 1);
        idleUntil(NetworkProxyTest::connectionsBack);

        File apk = new File(context.getCacheDir(), "update/baomu.apk");
        List<String> states = Collections.synchronizedList(new ArrayList<>());
        DownloadCallBack callBack = new DownloadCallBack() {
            public void onDownloadStart(long totalSize) {
            }

            public void onUpdateProgress(long currentSize, long totalSize) {
            }

            public void onDownloadCompleted() {
                states.add("completed");
            }

            public void onDownloadFailure() {
                states.add("failed");
            }
        };
        // an address the server does not have: 404 with a body
        RalsarioNetProxy.downloadFile(new RalsarioRequset.Builder().url("https://update.example/api/sys/grayrelease/pkg")
                .filePath(apk.getPath()).build(), callBack);
        idleUntil(() -> !states.isEmpty());
        // Exactly one failure and no completion for the missing address.
        assertEquals("[failed]", states.toString());
        // The failed download must still return its connection to the pool.
        idleUntil(NetworkProxyTest::connectionsBack);

        states.clear();
        RalsarioNetProxy.downloadFile(new RalsarioRequset.Builder().url("https://update.example/api/sys/grayrelease/package?version=3.2.1")
                .filePath(apk.getPath()).build(), callBack);
        idleUntil(() -> !states.isEmpty());
        assertEquals("[completed]", states.toString());
        // The file on disk has the full 200000 bytes the server sends.
        assertEquals(200000, apk.length());
    }
}
