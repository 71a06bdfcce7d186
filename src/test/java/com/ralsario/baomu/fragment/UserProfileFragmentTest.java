/*
 * Robolectric tests of the worker's profile tab in the main screen, run against the test server
 * from ServerTestBase. Each test first writes a login row with login(), which also puts the work
 * condition into the user-info provider. It then opens the tab with openTab and drives views by
 * id, checking their text, the server's stored seller record and the screens that get started.
 * tapDialog and dialogMessage act on whichever dialog ShadowDialog reports as latest, so they only
 * make sense right after the click that shows it. Cookies are cleared before each test so cookie
 * state from one test does not carry into the next.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.H5Activity;
import com.ralsario.baomu.activity.LoginActivity;
import com.ralsario.baomu.activity.NoTitleH5Activity;
import com.ralsario.baomu.activity.NurseWalletActivity;
import com.ralsario.baomu.activity.UserInfoActivity;
import com.ralsario.baomu.activity.UserInfoH5Activity;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.bean.NoticeBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.db.NoticeDataBase;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.ralsario.lib.web.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: the worker from the server, her order state, her wallet and résumé pages, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest extends ServerTestBase {

    /**
     * The Robolectric application, passed to the login and notice databases and to the activity
     * and intent helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance; login writes the work condition through it, and the
     * switching tests read it back to compare with the server's workcondition field.
     */
    private final IUserInfoProvider provider =
            (IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class);
    /**
     * Set only by openTab; text(int) and most tests read views from it, so openTab must run before
     * them.
     */
    private FragmentActivity activity;

    @Before
    public void clearCookies() {
        // Removes every cookie; the null argument means no completion callback is wanted.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** The login row LoginActivity leaves for a signed worker, and the condition the work-state screen set. */
    private void login(long sid, String mobile, int workCondition) {
        // Deleting first leaves the inserted row as the only login, which
        // userInfoRefusedByTheServerOffersRetry relies on when it calls login a second time to
        // switch workers.
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(sid);
        row.setLogin_name(mobile);
        row.setCityid(1);
        row.setZhuangTai("1");
        LoginDataBase.getInstance().insert(row, context);
        // The condition lives in the provider, not in the row; in these tests 2 shows "正在接单" and 1
        // shows "暂不接单" on the tab.
        provider.setNannyWorkCondition(workCondition);
    }

    /** The tab in MainActivity, once the server's worker is shown or the load has failed. */
    private void openTab() throws Exception {
        activity = openMain(R.id.radio_user).get();
        // The wait ends on either outcome, so a test whose server is unreachable does not wait
        // forever for a name that never comes.
        idleUntil(() -> text(R.id.user_name).length() > 0 || activity.findViewById(R.id.load_view).isShown());
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button of the showing dialog that reads label. */
    private static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each pair is the label TextView and the clickable container around it; the click goes to
        // the container, and pairs are tried in the order ok, cancel, single.
        int[][] buttons = {{R.id.bt_ok, R.id.ll_bt_ok}, {R.id.bt_cancel, R.id.ll_bt_cancel}, {R.id.bt_single, R.id.ll_bt_single}};
        for (int[] b : buttons) {
            TextView t = (TextView) dialog.findViewById(b[0]);
            // isShown skips buttons hidden in the current dialog layout, so a hidden button
            // carrying a matching label is never tapped; the first shown match wins.
            if (t.isShown() && label.equals(t.getText().toString())) {
                dialog.findViewById(b[1]).performClick();
                return;
            }
        }
        // Reached only when no shown button carries the label.
        throw new AssertionError("no button " + label);
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog, whether or not it is still showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void tabShowsTheServersWorker() throws Exception {
        // Condition 2 makes the tab show "正在接单"; the name and income figures are those the test
        // server holds for sid 1001.
        login(1001, "13800000001", 2);
        openTab();

        assertEquals("王秀英", text(R.id.user_name));
        assertEquals("累计收入(元)", text(R.id.all_income_text));
        assertEquals("12800.00", text(R.id.all_income_value));
        assertEquals("可提现(元)", text(R.id.enable_income_text));
        assertEquals("3200.50", text(R.id.enable_income_value));
        assertEquals("已有2封推荐信", text(R.id.command_tip));
        assertEquals("正在接单", text(R.id.setorder_state));
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        login(1001, "13800000001", 2);
        // Made unreachable before the tab opens, so the first load fails and the failure view with
        // its network message is shown.
        serverUnreachable();
        openTab();
        assertEquals("请检查你的网络连接", text(R.id.ui_helper_fail_text));

        // Points requests back at the test server, so the switch and the retry below reach it.
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        // switching off works although the worker did not load
        activity.findViewById(R.id.setorder_state).performClick();
        tapDialog("确认切换");
        // The label changes only once the server answers, hence the wait rather than an immediate
        // check.
        idleUntil(() -> text(R.id.setorder_state).equals("暂不接单"));

        // Tapping the failure view reloads the worker; afterwards the name shows and load_view is
        // hidden.
        activity.findViewById(R.id.ui_helper_fail).performClick();
        idleUntil(() -> text(R.id.user_name).length() > 0);
        assertEquals("王秀英", text(R.id.user_name));
        assertFalse(activity.findViewById(R.id.load_view).isShown());
    }

    @Test
    public void switchingOffAndOnChangesTheConditionOnTheServer() throws Exception {
        login(1002, "13800000002", 2);
        openTab();

        activity.findViewById(R.id.setorder_state).performClick();
        tapDialog("确认切换");
        idleUntil(() -> text(R.id.setorder_state).equals("暂不接单"));
        // Server and provider number the states differently: after switching off the server holds
        // 0 and the provider 1; after switching on, 1 and 2.
        assertEquals(0, seller(1002).get("workcondition").getAsInt());
        assertEquals(1, provider.getNannyWorkCondition());

        activity.findViewById(R.id.setorder_state).performClick();
        // The dialog words depend on the current state; when off it asks to confirm and offers
        // "正在接单" rather than "确认切换".
        assertEquals("您现在是暂不接单状态，是否确认切换您的状态？", dialogMessage());
        tapDialog("正在接单");
        idleUntil(() -> text(R.id.setorder_state).equals("正在接单"));
        assertEquals(1, seller(1002).get("workcondition").getAsInt());
        assertEquals(2, provider.getNannyWorkCondition());
    }

    @Test
    public void aPagerMayShowThePageBeforeItsViewIsMade() throws Exception {
        login(1001, "13800000001", 2);
        // A bare FragmentActivity, not MainActivity, so the fragment is added directly with no
        // pager around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileFragment page = new UserProfileFragment();
        // The visible hint is set before the fragment is added, so it arrives before the fragment
        // has a view; the load must still happen once the view exists.
        page.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Reads from page.getView() because the activity field is not set in this test.
        idleUntil(() -> "王秀英".equals(text(page.getView(), R.id.user_name)));
    }

    @Test
    public void takingOrdersWithAnOrderInHandIsRefused() throws Exception {
        // Starts with condition 1, so the tab reads "暂不接单" and the tap below asks to switch on.
        login(1001, "13800000001", 1);
        openTab();
        assertEquals("暂不接单", text(R.id.setorder_state));

        activity.findViewById(R.id.setorder_state).performClick();
        tapDialog("正在接单");
        // the 请稍后... ProgressDialog shows until the answer comes
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()
                && dialogMessage().startsWith("系统已经给您派单了哦"));
        tapDialog("我知道了");
        // Local state, provider value and server record all stay unchanged: the server has no
        // workcondition field for 1001, so no switch was written.
        assertEquals("暂不接单", text(R.id.setorder_state));
        assertEquals(1, provider.getNannyWorkCondition());
        assertFalse(seller(1001).has("workcondition"));
    }

    @Test
    public void walletLoadsItsPageWithTheCookieAndClosesFromThePage() throws Exception {
        login(1001, "13800000001", 2);
        openTab();

        activity.findViewById(R.id.user_wallet_view).performClick();
        NurseWalletActivity wallet = started(activity, NurseWalletActivity.class);
        WebView web = (WebView) wallet.findViewById(R.id.load_h5);
        // The wallet screen loads the worker wallet page under the test server's base URL.
        assertEquals(server.url() + "/h5/worker/wallet", shadowOf(web).getLastLoadedUrl());
        // The body is fetched separately because the shadow WebView only records the URL and does
        // not render it.
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("累计收入(元)：12800.00") && page.contains("可提现(元)：3200.50"));

        // Invokes closeActivity on the "baomu" JavaScript interface, as the page itself would; the
        // screen must then be finishing.
        callBridge(web, "baomu", "closeActivity");
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void resumeLoadsItsPageWithTheCookie() throws Exception {
        login(1001, "13800000001", 2);
        openTab();

        activity.findViewById(R.id.come_user).performClick();
        UserInfoH5Activity resume = started(activity, UserInfoH5Activity.class);
        WebView web = (WebView) resume.findViewById(R.id.webview);
        assertEquals(server.url() + "/h5/worker/resume", shadowOf(web).getLastLoadedUrl());
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("<h3>王秀英</h3>") && page.contains("工作经验：8年"));
        // The resume screen sets its own title bar text.
        assertEquals("保姆简历", ((TextView) resume.findViewById(R.id.common_title_title_tv)).getText().toString());
    }

    @Test
    public void myPostsOpenInTheH5ScreenWhichThePageCloses() throws Exception {
        login(1002, "13800000002", 2);
        openTab();

        activity.findViewById(R.id.my_post).performClick();
        H5Activity posts = started(activity, H5Activity.class);
        // H5Activity reads its title and URL for the posts page from the intent the tab sends.
        assertEquals("我的帖子", ((TextView) posts.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) posts.findViewById(R.id.load_h5);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("很实用，谢谢分享"));

        callBridge(web, "baomu", "closeActivity");
        assertTrue(posts.isFinishing());
    }

    @Test
    public void referralSharesTheServersInvitationThroughTheShareDialog() throws Exception {
        login(1001, "13800000001", 2);
        openTab();

        activity.findViewById(R.id.command_reward).performClick();
        UserInfoH5Activity referral = started(activity, UserInfoH5Activity.class);
        WebView web = (WebView) referral.findViewById(R.id.webview);
        // Referral opens in the same UserInfoH5Activity as the resume, with the recommend page.
        assertEquals(server.url() + "/h5/worker/recommend", shadowOf(web).getLastLoadedUrl());
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("推荐好友来做家政服务"));
        referral.findViewById(R.id.btn_share_friend).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 of the share dialog's list leads to the system chooser checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent chooser = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("王秀英邀请您一起做家政服务", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link ends with the recommend page and ref set to the sid, 1001 here.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/h5/worker/recommend?ref=1001"));
    }

    @Test
    public void referralOffShowsTheServersMessageInstead() throws Exception {
        // The test server holds sid 1003 in a store with referral off, so a message dialog appears
        // and no screen starts.
        login(1003, "13800000003", 2);
        openTab();
        activity.findViewById(R.id.command_reward).performClick();
        assertEquals("您所在的门店暂未开放推荐有奖，开放后再来推荐吧", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void modifyInfoOpensTheEditPageOfTheWorker() throws Exception {
        login(1001, "13800000001", 2);
        openTab();
        activity.findViewById(R.id.come_user).performClick();
        UserInfoH5Activity resume = started(activity, UserInfoH5Activity.class);

        resume.findViewById(R.id.btn_modify_info).performClick();
        // The popup is registered with the application, so it is looked up there rather than on
        // the resume screen.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.bt_modify_page).performClick();
        // Choosing the edit page dismisses the panel.
        assertFalse(panel.isShowing());

        Intent next = shadowOf(resume).getNextStartedActivity();
        // The started intent is only recorded, so the edit screen is built from it here.
        H5Activity edit = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        assertEquals("修改个人信息", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        String page = fetch(shadowOf((WebView) edit.findViewById(R.id.load_h5)).getLastLoadedUrl());
        // The edit form is prefilled with the worker's age from the server.
        assertTrue(page, page.contains("name=\"age\" value=\"46\""));
    }

    /** The page fails as the WebView reports an unreachable host; the failure view's tap reloads it, and it loads. */
    private static void failsThenReloads(Activity screen, int webId) {
        WebView web = (WebView) screen.findViewById(webId);
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client in the order a real failed load reports: started, error, finished; the
        // failure view must be visible afterwards.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        View fail = screen.findViewById(R.id.ui_helper_fail);
        assertTrue(fail.isShown());

        // Arranges for the next load to report success; it must precede the tap so the reload
        // triggered by the tap completes.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        fail.performClick();
        // Runs whatever the tap posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The retry reloads the same URL rather than a new one.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen's class name is the failure message, so it tells which of the screens below
        // failed.
        assertFalse(screen.getClass().getSimpleName(), fail.isShown());
    }

    @Test
    public void aPageThatFailedOnceIsShownWhenItsRetryLoadsIt() throws Exception {
        login(1001, "13800000001", 2);
        openTab();
        activity.findViewById(R.id.user_wallet_view).performClick();
        failsThenReloads(started(activity, NurseWalletActivity.class), R.id.load_h5);
        activity.findViewById(R.id.my_post).performClick();
        failsThenReloads(started(activity, H5Activity.class), R.id.load_h5);
        activity.findViewById(R.id.come_user).performClick();
        failsThenReloads(started(activity, UserInfoH5Activity.class), R.id.webview);
        // the screen of a contract's page (the contract list opens it)
        Intent page = new Intent(context, NoTitleH5Activity.class).putExtra("url", server.url() + "/h5/contract?no=HT20240412002");
        failsThenReloads(Robolectric.buildActivity(NoTitleH5Activity.class, page).setup().get(), R.id.load_h5);
    }

    @Test
    public void userInfoRefusedByTheServerOffersRetry() throws Exception {
        // Sid 9999 is unknown to the test server, which answers with the toast text and leaves the
        // failure view showing.
        login(9999, "13899999999", 2);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View fail = info.findViewById(R.id.ui_helper_fail);
        idleUntil(fail::isShown);
        assertEquals("没有这个服务人员", ShadowToast.getTextOfLatestToast());

        // Switches the login row to 1001 before the retry, so the same screen now loads a known
        // worker.
        login(1001, "13800000001", 2);
        fail.performClick();
        idleUntil(() -> "王秀英".equals(text(info.getWindow().getDecorView(), R.id.user_info_name)));
        assertFalse(info.findViewById(R.id.load_view).isShown());
    }

    @Test
    public void logoutLandsOnTheLoginScreenWithNoLoginRow() throws Exception {
        login(1001, "13800000001", 2);
        // A notice row is inserted so that clearing the notice table on logout can be observed.
        NoticeDataBase.getInstance().insertNotice(new Gson().fromJson("{\"id\":7,\"time\":1}", NoticeBean.class), context);
        openTab();
        activity.findViewById(R.id.user_wallet_view).performClick();
        started(activity, NurseWalletActivity.class);
        // Opening the wallet sets cookies; asserting they exist makes the cookie check after
        // logout meaningful.
        assertTrue(CookieManager.getInstance().hasCookies());

        activity.findViewById(R.id.backusername).performClick();
        assertEquals("退出当前账号？", dialogMessage());
        tapDialog("确定");
        // The checks below run only after the main looper has run its tasks due within the next
        // 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNull(LoginDataBase.getInstance().queryIsLogin(context));
        // Logout resets the stored sid to UserUtil.DEFAULT_ID.
        assertEquals(UserUtil.DEFAULT_ID, UserUtil.getSID(context));
        assertTrue(NoticeDataBase.getInstance().queryIsRead(context).isEmpty());
        assertFalse(CookieManager.getInstance().hasCookies());
        // The login screen is started from the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
