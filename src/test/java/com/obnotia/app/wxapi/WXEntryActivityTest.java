/*
 * Checks that the WeChat login row follows the stub server's setting. When it is offered and no
 * AppID is set, tapping the row only shows a toast. The callback activity finishes as soon as it
 * is set up.
 */
package com.obnotia.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.ui.SettingsActivity;
import com.obnotia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat login - the row shows when the server offers it; with no AppID it only says WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends StubBackedTest {

    @Test
    public void wechatRowFollowsServerAndWithoutAppIdOnlyToasts() throws Exception {
        SettingsActivity off = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The login row becoming visible shows the server's reply has arrived. Only after that is
        // the WeChat row's GONE state meaningful.
        waitFor("login row", () -> off.findViewById(R.id.settings_login_row).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, off.findViewById(R.id.settings_wechat_row).getVisibility());

        // A test endpoint turns WeChat login on in the stub. A second activity is built because
        // the first already read the setting.
        StubServer.testCall("POST", "/test/wechat", "{\"code\":\"c1\"}");
        SettingsActivity on = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = on.findViewById(R.id.settings_wechat_row);
        waitFor("wechat row", () -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        // Without an AppID, the tap's only effect that the test checks is this toast.
        waitForToast("没有检测到微信，请先安装微信");
    }

    @Test
    public void callbackWithoutAppIdClosesAtOnce() {
        // With no AppID, the callback finishes during setup.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(callback.isFinishing());
    }
}
