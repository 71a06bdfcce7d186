package login.common.zyapp.com.httplibrary.intercept;

import android.util.Log;

import c.aa;
import c.ac;
import c.ad;
import c.u;

import d.c_2;

import java.io.IOException;

import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class LogInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        aa request = chain.a();
        c_2 buffer = new c_2();
        // The body is written to the buffer before the isLog check, so this runs even with logging
        // off.
        request.d().writeTo(buffer);
        // Depends on the isDebug flag, which only the first successful HttpUtil.init sets.
        if (HttpUtil.getInstance().isLog()) {
            Log.i("tag", "发送请求 url=" + request.a() + ", header=" + request.c() + ", param=" + buffer.p());
        }

        ac response = chain.a(request);

        ad body = response.a(1024 * 1024);

        if (HttpUtil.getInstance().isLog()) {
            Log.i("tag", "接收响应: url=" + response.a().a() + ", header=" + response.g() + ", 返回数据=" + body.string());
        }

        return response;
    }
}
