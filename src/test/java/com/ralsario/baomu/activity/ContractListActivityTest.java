/*
 * Checks the contract list screen against the server that ServerTestBase starts. Each test writes
 * a login row and builds the activity. It then idles the main looper until the loading view is
 * gone, or until the fail or empty helper shows, and reads the rows or helper texts. The worker id
 * picks the server's answer: 1001 has contracts, 1004 has none and 9999 is refused. The click test
 * opens the main screen first and follows the started intents through the blur screen to the web
 * page, which it fetches to check the contract's fields.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contract list: the logged-in worker's contracts from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContractListActivityTest extends ServerTestBase {

    /**
     * The Robolectric application, through which loggedIn writes the login database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheWorkersContractsNewestFirst() throws Exception {
        loggedIn(context, 1001, "13800000001");
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contract_list);
        // The wait ends when load_view turns GONE. The predicate is checked after each idle of the
        // main looper because the answer is posted back from OkHttp's threads.
        idleUntil(() -> activity.findViewById(R.id.load_view).getVisibility() == View.GONE);

        // the XListView's header, worker 1001's two contracts (not 1003's), its footer
        assertEquals(4, list.getAdapter().getCount());
        // Position 0 is the list header, so position 1 is the first contract; the later-dated
        // contract is expected there.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("居间服务合同", text(first, R.id.tv_contract_type));
        assertEquals("待签署", text(first, R.id.tv_contract_state));
        assertEquals("合同编号：HT20240412002", text(first, R.id.tv_contract_no));
        assertEquals("客户：赵先生", text(first, R.id.tv_contract_first_row));
        assertEquals("2024-04-12 15:02:00", text(first, R.id.tv_contract_time));
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("家政服务合同", text(second, R.id.tv_contract_type));
        assertEquals("已签署", text(second, R.id.tv_contract_state));
    }

    @Test
    public void aRowOpensItsContractsPageOverTheMainScreen() throws Exception {
        loggedIn(context, 1001, "13800000001");
        // Opens MainActivity first so that the contract list sits over the main screen, as the
        // test name says; openMain also clears the first-run flag.
        openMain(R.id.radio_order);
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contract_list);
        idleUntil(() -> activity.findViewById(R.id.load_view).getVisibility() == View.GONE);
        // Position 1 and id 1 click the first contract row, since the header takes position 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // started asserts that the next intent targets the blur screen and builds that screen from
        // the intent, so the extras the row put on it reach it.
        ContractFastBlurActivity blur = started(activity, ContractFastBlurActivity.class);
        blur.findViewById(R.id.btn_contract_deal).performClick();
        Intent page = shadowOf(blur).getNextStartedActivity();
        assertEquals(NoTitleH5Activity.class.getName(), page.getComponent().getClassName());
        // fetch sends the cookie CookieManager holds for the url, so the page is read as the
        // WebView would read it.
        String html = fetch(page.getStringExtra("url"));
        assertTrue(html, html.contains("合同编号：HT20240412002") && html.contains("客户：赵先生")
                && html.contains("合同状态：待签署"));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessageAndAWorkerWithoutContractsTheEmptyState() throws Exception {
        loggedIn(context, 9999, "13899999999");
        ContractListActivity refused = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        // For worker 9999 the wait is for the fail helper, not for the loading view, and its text
        // is expected to be the server's message.
        idleUntil(() -> refused.findViewById(R.id.ui_helper_fail).getVisibility() == View.VISIBLE);
        assertEquals("没有这个服务人员", text(refused.getWindow().getDecorView(), R.id.ui_helper_fail_text));

        // loggedIn deletes the old row before inserting, so only worker 1004 is logged in when the
        // second screen is built.
        loggedIn(context, 1004, "13800000004");
        ContractListActivity none = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        idleUntil(() -> none.findViewById(R.id.ui_helper_empty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有合同,可点击图片刷新", text(none.getWindow().getDecorView(), R.id.ui_helper_empty_text));
    }
}
