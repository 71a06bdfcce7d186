package com.ralsario.baomu.network;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.bean.UserLoginResultBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

        CommonBean info = send("https://service.example//api/sys/sellerinfo", params("sid", "1001", "mobile", "13800000001"), true);
        assertEquals(0, info.getCode());
        SelleriInfoBean seller = new Gson().fromJson(new JSONObject(info.getsHttpResult()).getString("data"), SelleriInfoBean.class);
        assertEquals(13800000001L, seller.getMobile());
    }
}
