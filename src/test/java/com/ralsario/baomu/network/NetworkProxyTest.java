package com.ralsario.baomu.network;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.bean.UserLoginResultBean;
import com.ralsario.lib.web.UrlUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NetworkProxyTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends one request and waits for its answer; also checks it came on the main thread. */
    private CommonBean send(String url, HashMap<String, String> params, boolean post) throws Exception {
        final List<CommonBean> answers = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        OnSuccessListener listener = new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                answers.add(bean);
                threads.add(Thread.currentThread());
            }
        };
        if (post) {
            NetworkProxy.getInstance().postProxy(context, params, url, null, listener);
        } else {
            NetworkProxy.getInstance().getProxy(context, params, url, new UserLoginResultBean(), listener);
        }
        idleUntil(() -> !answers.isEmpty());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        return answers.get(0);
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void answersTheEnvelopeOnTheMainThreadForGetAndFormPost() throws Exception {
        CommonBean sent = send("https://worker.example/api/worker/verification/code", params("mobile", "13800000001", "imei", "abc"), false);
        assertEquals(0, sent.getCode());
        assertEquals("13800000001", new JSONObject(sent.getsHttpResult()).getJSONObject("data").getString("mobile"));
        assertEquals(6, server.state.getAsJsonObject("smsCodes").get("13800000001").getAsString().length());

        CommonBean info = send("https://service.example//api/sys/sellerinfo", params("sid", "1001", "mobile", "13800000001"), true);
        assertEquals(0, info.getCode());
        SelleriInfoBean seller = new Gson().fromJson(new JSONObject(info.getsHttpResult()).getString("data"), SelleriInfoBean.class);
        assertEquals("王秀英", seller.getName());
        assertEquals(13800000001L, seller.getMobile());
        assertEquals("已有2封推荐信", seller.getRecommendInfo().getTip());
        assertEquals("3200.50", seller.getWalletInfo().getTip2());

        CommonBean unknown = send("https://app.example/api/sys/sellerinfo", params("sid", "999"), false);
        assertNotEquals(0, unknown.getCode());
    }

    @Test
    public void closedPortAnswersNullOnce() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(UrlUtils.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        final List<CommonBean> answers = new ArrayList<>();
        NetworkProxy.getInstance().getProxy(context, params("sid", "1001"), "https://housekeeper.example/api/sys/sellerinfo",
                new SelleriInfoBean(), new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        answers.add(bean);
                    }
                });
        idleUntil(() -> !answers.isEmpty());
        Thread.sleep(200);
        idleUntil(() -> true);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void loginTakesOnlyTheLastCodeSentToThatMobile() throws Exception {
        send("https://worker.example/api/worker/verification/code", params("mobile", "13800000002", "imei", "abc"), false);
        String first = server.state.getAsJsonObject("smsCodes").get("13800000002").getAsString();
        send("https://worker.example/api/worker/verification/code", params("mobile", "13800000002", "imei", "abc"), false);
        String code = server.state.getAsJsonObject("smsCodes").get("13800000002").getAsString();
        String wrong = code.equals("000000") ? "111111" : "000000";

        CommonBean refused = send("https://worker.example/api/worker/user/login", params("mobile", "13800000002", "code", wrong), false);
        assertNotEquals(0, refused.getCode());
        assertEquals("验证码错误", refused.getCodeMsg());
        if (!first.equals(code)) {
            assertNotEquals(0, send("https://worker.example/api/worker/user/login", params("mobile", "13800000002", "code", first), false).getCode());
        }

        CommonBean ok = send("https://worker.example/api/worker/user/login", params("mobile", "13800000002", "code", code), false);
        assertEquals(0, ok.getCode());
        UserLoginResultBean user = new Gson().fromJson(new JSONObject(ok.getsHttpResult()).getString("data"), UserLoginResultBean.class);
        assertEquals(1002, user.getId());
        assertEquals("13800000002", user.getLogin_name());
        assertEquals(2, user.getCityid());
        assertEquals(1, user.getSellerState());
        assertEquals(0, user.getSignIn());
        assertEquals(1, user.getInformationPerfect());
        assertEquals("02158881234", user.getShoptel());
    }
}
