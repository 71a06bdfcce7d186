/*
 * Covers launch routing from WelcomeAcvitity, SMS-code login in LoginActivity, the sign-in dialog
 * and forced logout on SelectWorkStateActivity, and registration through AddBaseInfoActivity and
 * CityListActivity, all against the test server's state. Before each test the local login row is
 * deleted, so each test starts logged out unless it calls loggedIn. Small helpers find a server
 * seller by mobile, wait for the next activity through start.Start, and ask for a code, reading
 * back the one the server recorded. The UserUtil SID, -1 when no login is stored, shows whether a
 * login was saved.
 */
package com.ralsario.baomu.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash routing), the SMS-code login, the work-state screen and registration, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends ServerTestBase {

    private Application app;

    @Before
    public void noLoginRow() {
        app = RuntimeEnvironment.getApplication();
        // Without this, a login saved by an earlier test would change where the start screen sends
        // the user and what UserUtil reports.
        LoginDataBase.getInstance().delete(app);
    }

    /**
     * Linear search of the server's sellers; gives null when no mobile matches, which the
     * refused-registration test relies on.
     */
    private JsonObject sellerByMobile(String mobile) {
        for (JsonElement e : server.state.getAsJsonArray("sellers")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String started(Activity activity) throws Exception {
        // Waits until the activity starts another one and gives that activity's class name.
        return start.Start.waitForNext(activity).getComponent().getClassName();
    }

    /**
     * Overload taking an Activity that returns the TextView itself, so tests can both set and read
     * it.
     */
    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Asks for a code for the mobile and gives the one the server sent. */
    private String askCode(LoginActivity login, String mobile) throws Exception {
        text(login, R.id.login_username).setText(mobile);
        login.findViewById(R.id.activity_login_timer).performClick();
        // The code is taken from the server's record of what it sent for this mobile.
        String code = start.Start.sentCode(server, mobile);
        // Waiting for the success toast lets the login screen finish handling the answer before
        // the caller goes on.
        idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return code;
    }

    @Test
    public void freshStartWithoutLoginRowLandsOnLogin() throws Exception {
        // The application class has been created and has set up its location client at start.
        assertTrue(app instanceof BaoMuApplication);
        assertNotNull(BaoMuApplication.mLocationClient);
        // Finds the launcher activity declared for this package.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        assertEquals(WelcomeAcvitity.class.getName(), launchers.get(0).activityInfo.name);

        WelcomeAcvitity welcome = Robolectric.buildActivity(WelcomeAcvitity.class).setup().get();
        // With no login row, the start screen goes to login and finishes itself.
        assertEquals(LoginActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void codeForMalformedPhoneShowsTheCheckMessageAndWithoutServerTheNetworkOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A number starting with 2 is refused on the device, so no code is stored on the server.
        text(login, R.id.login_username).setText("23800000002");
        login.findViewById(R.id.activity_login_timer).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state.getAsJsonObject("smsCodes").size());

        // With the server stopped the request fails, and the timer button stays enabled so the
        // user can try again.
        server.stop();
        text(login, R.id.login_username).setText("13800000002");
        login.findViewById(R.id.activity_login_timer).performClick();
        idleUntil(() -> "请检查你的网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.activity_login_timer).isEnabled());
    }

    @Test
    public void workerWithoutCompleteDetailsIsSentToNoCardWithTheStorePhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Worker 13800000004 lacks complete details, so login leads to NoCardActivity.
        text(login, R.id.login_password).setText(askCode(login, "13800000004"));
        login.findViewById(R.id.login_submit).performClick();
        Intent next = start.Start.waitForNext(login);
        assertEquals(NoCardActivity.class.getName(), next.getComponent().getClassName());
        // No login is saved for her.
        assertEquals(-1, UserUtil.getSID(app));
        // Built from the intent login started, which holds what the screen shows.
        NoCardActivity noCard = Robolectric.buildActivity(NoCardActivity.class, next).setup().get();
        assertEquals("02038765432", text(noCard, R.id.nocard_phone).getText().toString());
    }

    @Test
    public void loginWithTheSentCodeFromTheSmsStoresTheWorkerAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askCode(login, "13800000003");
        // While the code is valid the timer button is disabled and shows a countdown ending in 秒.
        assertFalse(login.findViewById(R.id.activity_login_timer).isEnabled());
        assertTrue(text(login, R.id.activity_login_timer).getText().toString().endsWith("秒"));

        // An incoming SMS holding the code fills the code field by itself.
        start.Start.sms("106900001234", "【保姆】您的验证码是" + code + "，5分钟内有效。");
        assertEquals(code, text(login, R.id.login_password).getText().toString());
        login.findViewById(R.id.login_submit).performClick();

        assertEquals("com.ralsario.baomu.activity.MainActivity", started(login));
        assertTrue(login.isFinishing());
        // The worker's id and phone are stored after a successful login.
        assertEquals(1003, UserUtil.getSID(app));
        assertEquals("13800000003", UserUtil.getLoginPhone(app));
    }

    @Test
    public void workerNotSignedInLogsInToTheWorkStateScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.login_password).setText(askCode(login, "13800000002"));
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(SelectWorkStateActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals(1002, UserUtil.getSID(app));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askCode(login, "13800000003");
        // Chooses a code sure to differ from the one sent: 111111 if the sent one is 000000,
        // otherwise 000000.
        text(login, R.id.login_password).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_submit).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A wrong code starts nothing and stores no login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, UserUtil.getSID(app));
    }

    @Test
    public void workStateScreenSignsInThenJiedanSetsTheConditionAndOpensMain() throws Exception {
        // Worker 1002 has not signed in today, so the screen offers the sign-in dialog by itself.
        loggedIn(app, 1002, "13800000002");
        SelectWorkStateActivity screen = Robolectric.buildActivity(SelectWorkStateActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sign = ShadowDialog.getLatestDialog();
        sign.findViewById(R.id.bt_signup).performClick();
        View signed = screen.findViewById(R.id.sign_success);
        idleUntil(() -> signed.getVisibility() == View.VISIBLE);
        // A successful sign-in closes the dialog and shows the success view.
        assertFalse(sign.isShowing());
        // she had signed in yesterday only; today is added to her days
        assertEquals("[\"" + LocalDate.now().minusDays(1) + "\",\"" + LocalDate.now() + "\"]",
                server.state.getAsJsonObject("signDays").get("1002").toString());

        screen.findViewById(R.id.jiedan).performClick();
        assertEquals("com.ralsario.baomu.activity.MainActivity", started(screen));
        // The server's workcondition and the plugin provider's value are checked separately and
        // hold different numbers.
        assertEquals(1, seller(1002).get("workcondition").getAsInt());
        assertEquals(2, ((IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class))
                .getNannyWorkCondition());
    }

    @Test
    public void forcedLogoutDialogClearsTheLoginAndOpensLogin() throws Exception {
        // Flags seller 1003 for a re-login with a message that the screen shows in its dialog.
        seller(1003).addProperty("reLoginState", 1);
        seller(1003).addProperty("reLoginStateMsg", "您的账号已在其他设备登录，请重新登录");
        loggedIn(app, 1003, "13800000003");
        SelectWorkStateActivity screen = Robolectric.buildActivity(SelectWorkStateActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ll_bt_single).performClick();
        assertEquals(LoginActivity.class.getName(), started(screen));
        // Confirming the dialog removes the stored login.
        assertEquals(-1, UserUtil.getSID(app));
    }

    /**
     * Opens registration for the phone given as the "phone" extra.
     */
    private AddBaseInfoActivity registration(String phone) {
        Intent intent = new Intent(app, AddBaseInfoActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(AddBaseInfoActivity.class, intent).setup().get();
    }

    @Test
    public void registrationWithANameAndTheLocatedCityPostsTheWorkerAndShowsSuccess() throws Exception {
        // A point whose located city the server serves, shown as 北京 with city id 1.
        locatedAt(39.9800, 116.3200);
        AddBaseInfoActivity add = registration("13900000009");
        idleUntil(() -> "北京".equals(text(add, R.id.add_base_info_citys).getText().toString()));
        text(add, R.id.add_base_info_name).setText("赵丽");
        add.findViewById(R.id.add_base_info_submit).performClick();

        Intent next = start.Start.waitForNext(add);
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        JsonObject worker = sellerByMobile("13900000009");
        assertEquals("赵丽", worker.get("name").getAsString());
        assertEquals(1, worker.get("cityid").getAsInt());
        assertEquals("13900000009", UserUtil.getLoginPhone(app));
        // The stored id is the one the server gave the new seller.
        assertEquals(worker.get("id").getAsLong(), UserUtil.getSID(app));

        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        assertEquals("北京市海淀区中关村大街27号", text(success, R.id.address).getText().toString());
        assertEquals("01062567890", text(success, R.id.phone_num).getText().toString());
        assertEquals("开始接单", text(success, R.id.start_button).getText().toString());
    }

    @Test
    public void registrationLeftBeforeTheFirstFixLocatesOnceBack() throws Exception {
        locatedAt(39.9800, 116.3200);
        Intent intent = new Intent(app, AddBaseInfoActivity.class).putExtra("phone", "13900000009");
        ActivityController<AddBaseInfoActivity> add = Robolectric.buildActivity(AddBaseInfoActivity.class, intent)
                .create().start().resume();
        // Leaving the screen before the first location fix keeps the placeholder text.
        add.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位中...", text(add.get(), R.id.add_base_info_citys).getText().toString());

        // Coming back to the screen starts locating again and fills in the city.
        add.restart().start().resume();
        idleUntil(() -> "北京".equals(text(add.get(), R.id.add_base_info_citys).getText().toString()));
    }

    @Test
    public void outsideTheServiceAreaSubmitIsRefusedUntilACityIsPickedFromTheList() throws Exception {
        // A point in a city the server does not serve, so submitting is refused and no seller is
        // created.
        locatedAt(30.5928, 114.3055);
        AddBaseInfoActivity add = registration("13900000008");
        idleUntil(() -> "当前城市暂未开通服务".equals(text(add, R.id.add_base_info_citys).getText().toString()));
        text(add, R.id.add_base_info_name).setText("钱芳");
        add.findViewById(R.id.add_base_info_submit).performClick();
        assertEquals("当前城市暂未开通服务", ShadowToast.getTextOfLatestToast());
        assertNull(sellerByMobile("13900000008"));

        add.findViewById(R.id.ly_add_base_info_citys).performClick();
        Intent open = shadowOf(add).getNextStartedActivity();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list_cities);
        idleUntil(() -> list.getAdapter() != null);
        // Three cities, not counting header rows.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position 2 with a null view returns city id 2 and finishes the list.
        list.performItemClick(null, 2, 0);
        assertTrue(cities.isFinishing());
        assertEquals(2, shadowOf(cities).getResultIntent().getIntExtra("cityid", 0));

        // Feeds the list's result back to registration, which then shows 上海 and lets the submit go
        // through with city id 2.
        shadowOf(add).receiveResult(open, 1, shadowOf(cities).getResultIntent());
        assertEquals("上海", text(add, R.id.add_base_info_citys).getText().toString());
        add.findViewById(R.id.add_base_info_submit).performClick();
        assertEquals(RegisterSuccessActivity.class.getName(), started(add));
        assertEquals(2, sellerByMobile("13900000008").get("cityid").getAsInt());
    }
}
