/*
 * Exercises the login library through its demo under ZYApplication. The demo screen's fields set
 * service 101 and the source, and its button starts the library's LoginActivity. A code requested
 * there is read back from the server's "loginlib" state. The tests cover a successful login
 * (callback, token, cookies, then a refused exchange), a wrong code, the code button's countdown,
 * a plain GET request, a login started from the application context, and storing the token when
 * SDK_INT reads 26.
 */
package login.common.zyapp.com.zyapplication;

import android.os.Build;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.ralsario.baomu.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import login.common.zyapp.com.httplibrary.response.BaseResponse;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;
import login.common.zyapp.com.zyapplication.config.LoginConfig;
import login.common.zyapp.com.zyapplication.login.LoginActivity;
import login.common.zyapp.com.zyapplication.util.TokenUtil;
import start.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login library as its demo drives it: the demo screen configures it, its login screen logs in with a code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZYApplication.class)
public class LoginLibraryTest extends ServerTestBase {

    /** A user of service 101, not the demo's fixed exchange phone (16512345678, service 104). */
    private static final String PHONE = "13912345678";

    /** Fills the demo screen, taps its button and opens the login screen it starts; asks for a code there. */
    private LoginActivity loginScreenWithCodeSent() throws Exception {
        MockServiceLineActivity demo = Robolectric.setupActivity(MockServiceLineActivity.class);
        ((EditText) demo.findViewById(R.id.service_id)).setText("101");
        ((EditText) demo.findViewById(R.id.source)).setText("bm");
        demo.findViewById(R.id.button).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(demo).getNextStartedActivity())
                .setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        final Button codeButton = (Button) login.findViewById(R.id.btn_ver_code);
        codeButton.performClick();
        // Text ending in "s" (a countdown such as "30s") means the code request was sent, so the
        // server's code can be read once this returns.
        idleUntil(() -> codeButton.getText().toString().endsWith("s"));
        return login;
    }

    private JsonObject serverUser() {
        synchronized (server) {
            // Index 2 of the server's users array is the user the tests take for PHONE. It is read
            // under the server's lock like the other state reads.
            return server.state.getAsJsonObject("loginlib").getAsJsonArray("users").get(2).getAsJsonObject();
        }
    }

    @Test
    public void loginWithTheSentCodeReachesTheDemoCallbackAndStoresTheToken() throws Exception {
        final LoginActivity login = loginScreenWithCodeSent();
        // Keeps the demo's callback and wraps it, so the test records the user bean while the demo
        // still gets its call.
        final LoginConfig.CallBack demoCallBack = LoginManager.getInstance().getCallBack();
        final UserInfoBean[] reached = new UserInfoBean[1];
        LoginManager.getInstance().getLoginConfig().setCallBack(new LoginConfig.CallBack() {
            public void loginSuccessCallBack(UserInfoBean bean) {
                reached[0] = bean;
                demoCallBack.loginSuccessCallBack(bean);
            }
        });

        ((EditText) login.findViewById(R.id.login_code)).setText(Start.libCode(server, PHONE));
        login.findViewById(R.id.login_btn).performClick();
        // Once this toast shows, the exchange after login has answered, so the asserts below see
        // its result.
        idleUntil(() -> ShadowToast.showedToast("置换登录成功！"));

        assertEquals("赵建国", reached[0].getName());
        assertEquals(serverUser().get("djcpasstoken").getAsString(), reached[0].getDjcpasstoken());
        // The token the callback received is the one stored under djcpasstoken in the library's
        // cookie map.
        assertEquals(reached[0].getDjcpasstoken(), CookieManager.getInstance().getCookieMap().get("djcpasstoken"));
        assertTrue(ShadowToast.showedToast("登录成功！"));
        assertTrue(login.isFinishing());

        // A later answer sets one cookie of its own, '='-padded: the stored ones stay, its value whole.
        CookieManager.getInstance().saveCookie(Collections.singletonList("sess=YWJjZA==; Path=/; HttpOnly"));
        // The saved value ends in '=', so only the first '=' of the pair may split name from value
        // for YWJjZA== to stay whole.
        Map<String, String> cookies = CookieManager.getInstance().getCookieMap();
        assertEquals(reached[0].getDjcpasstoken(), cookies.get("djcpasstoken"));
        assertEquals("YWJjZA==", cookies.get("sess"));

        // A later login elsewhere gave the user another token: an exchange with the kept one is refused.
        synchronized (server) {
            // Replacing the server's token makes the kept one stale, so the exchange below must
            // end in the expired-login toast.
            serverUser().addProperty("djcpasstoken", "another");
        }
        // exchangeLoginInfo's result feeds exchangeMerchantInfo, repeating the exchange with the
        // stored token.
        LoginManager.getInstance().exchangeMerchantInfo(LoginManager.getInstance().exchangeLoginInfo());
        idleUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        final LoginActivity login = loginScreenWithCodeSent();
        // Reads the real code so the field gets a different six-digit one: 111111 if the real code
        // is 000000, otherwise 000000.
        String code = Start.libCode(server, PHONE);
        ((EditText) login.findViewById(R.id.login_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowToast.showedToast("验证码错误"));

        assertFalse(login.isFinishing());
        // A wrong code leaves no token on the server's user.
        assertFalse(serverUser().has("djcpasstoken"));
    }

    @Test
    public void theCodeButtonCountsDownAndComesBack() throws Exception {
        LoginActivity login = loginScreenWithCodeSent();
        Button codeButton = (Button) login.findViewById(R.id.btn_ver_code);
        assertFalse(codeButton.isEnabled());

        // After 30 seconds of looper time the countdown reads 30s or 29s, the one-tick spread
        // allowing for where it stood when the request returned. Another 31 seconds, 61 in all,
        // takes it past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().matches("(29|30)s"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isEnabled());
        assertEquals("重新获取", codeButton.getText().toString());
    }

    /** A library user's GET request, and the login screen opened from the application context. */
    @Test
    public void aGetRequestAndALoginFromTheApplicationContextGoThrough() throws Exception {
        BaseResponse answer = HttpUtil.get("/custom/getcode").addParam("phone", PHONE).addParam("serviceId", "101").execute();
        // A code of 0 in the answer and a six-digit code on the server show the GET reached the
        // code endpoint with both parameters.
        assertEquals(0, answer.getCode());
        assertEquals(6, Start.libCode(server, PHONE).length());

        // Starting login from the application context, not an activity, must still start
        // LoginActivity.
        new LoginManager.Builder("101").create().login(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** On Android 8 (no "Crypto" provider for an app targeting it) the token cookie is still stored. */
    @Test
    public void theTokenIsKeptOnAndroid8() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is set by reflection and put back in finally;
        // otherwise later tests would run as SDK 26.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            UserInfoBean bean = new UserInfoBean();
            bean.setDjcpasstoken("t26");
            TokenUtil.addNewToken(bean);
            assertEquals("t26", TokenUtil.getCookie().get("djcpasstoken"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
