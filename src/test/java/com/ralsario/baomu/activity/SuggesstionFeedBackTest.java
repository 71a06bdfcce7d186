/*
 * Drives the feedback screen against the test server and checks server.state afterwards. Typed
 * text must arrive as a question carrying the logged-in worker's id, phone and city. Empty or
 * blank text, and the back button, must send nothing. Each test logs worker 1001 in before
 * building the activity.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feedback screen: what the worker writes is stored on the server; nothing empty is sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggesstionFeedBackTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reading the server's question list, rather than trusting the toast, checks what actually
     * arrived.
     */
    private JsonArray questions() {
        return server.state.getAsJsonObject("news").getAsJsonArray("questions");
    }

    @Test
    public void sendingFeedbackStoresItOnTheServer() throws Exception {
        loggedIn(context, 1001, "13800000001");
        SuggesstionFeedBack activity = Robolectric.buildActivity(SuggesstionFeedBack.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_suggestion)).setText("希望多派一些周末的订单");
        activity.findViewById(R.id.submit_feedback).performClick();
        // The test treats the screen finishing as the end of the send, so it reads the toast and
        // the stored question only after that.
        idleUntil(activity::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, questions().size());
        JsonObject q = questions().get(0).getAsJsonObject();
        assertEquals("希望多派一些周末的订单", q.get("content").getAsString());
        assertEquals(1001, q.get("sid").getAsLong());
        assertEquals("13800000001", q.get("mobile").getAsString());
        // Neither the city nor qtype is typed on the screen, so the expected 1 and 0 are what the
        // send adds by itself for this login.
        assertEquals(1, q.get("cityid").getAsLong());
        assertEquals(0, q.get("qtype").getAsInt());
    }

    @Test
    public void anEmptyOrBlankFeedbackIsNotSent() throws Exception {
        loggedIn(context, 1001, "13800000001");
        SuggesstionFeedBack activity = Robolectric.buildActivity(SuggesstionFeedBack.class).setup().get();
        activity.findViewById(R.id.submit_feedback).performClick();
        assertEquals("请输入意见或建议", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no progress dialog opened, which the test takes as no request
        // started.
        assertNull(ShadowDialog.getLatestDialog());

        // spaces alone are refused the same way, with nothing sent, and the screen stays
        ((EditText) activity.findViewById(R.id.input_suggestion)).setText("   ");
        activity.findViewById(R.id.submit_feedback).performClick();
        assertEquals("请输入意见或建议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Exactly two toasts, both the refusal, means no success toast slipped in between. The
        // empty list and the unfinished activity confirm that nothing reached the server.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, questions().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBackButtonShowsItsWordAndClosesTheEmptyScreen() {
        loggedIn(context, 1001, "13800000001");
        SuggesstionFeedBack activity = Robolectric.buildActivity(SuggesstionFeedBack.class).setup().get();
        TextView back = activity.findViewById(R.id.btn_left);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        // Nothing was typed or sent, so the tap closes the screen at once, with no prompt and no
        // idling.
        assertTrue(activity.isFinishing());
    }
}
