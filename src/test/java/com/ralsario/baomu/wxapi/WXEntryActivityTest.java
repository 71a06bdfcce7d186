/*
 * Drives WXEntryActivity with intents shaped like the ones WeChat sends. One command type must
 * start WelcomeAcvitity, and the other must show the string carried in its extInfo extra as a
 * toast.
 */
package com.ralsario.baomu.wxapi;

import android.content.Intent;

import com.ralsario.baomu.activity.WelcomeAcvitity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat entry: WeChat's "get message" request opens the app, "show message" shows its extInfo. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Builds an explicit intent for WXEntryActivity with only the command type extra set. Callers
     * chain putExtra on the result to add the message's other extras.
     */
    private static Intent fromWeChat(int command) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", command);
    }

    @Test
    public void getMessageOpensTheAppAndShowMessageShowsItsExtInfo() {
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(3)).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeAcvitity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(4).putExtra("_wxappextendobject_extInfo", "order=30001")).setup();
        assertEquals("order=30001", ShadowToast.getTextOfLatestToast());
    }
}
