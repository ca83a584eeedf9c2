/*
 * Checks that the WeChat Pay callback closes silently when no AppID is set.
 */
package com.obnotia.app.wxapi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat Pay callback; the app has no WeChat AppID, so the page closes at once without a word. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void withoutAppIdTheCallbackCloses() {
        // Extras shaped like a payment result with error code 0. Even so, the activity finishes
        // during setup and shows no toast.
        Intent fromWeChat = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
