package login.common.zyapp.com.httplibrary.intercept;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;

import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Buffer buffer = new Buffer();
        // The body is written to the buffer before the isLog check, so this runs even with logging
        // off. A request without a body (a GET) has nothing to write.
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        // Depends on the isDebug flag, which only the first successful HttpUtil.init sets.
        if (HttpUtil.getInstance().isLog()) {
            Log.i("tag", "发送请求 url=" + request.url() + ", header=" + request.headers() + ", param=" + buffer.readUtf8());
        }

        Response response = chain.proceed(request);

        ResponseBody body = response.peekBody(1024 * 1024);

        if (HttpUtil.getInstance().isLog()) {
            Log.i("tag", "接收响应: url=" + response.request().url() + ", header=" + response.headers() + ", 返回数据=" + body.string());
        }

        return response;
    }
}
