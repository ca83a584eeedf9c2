/*
 * With consent already given, MainActivity fetches an identity and account status on start and
 * resume. The first test grants membership on the server between a pause and a resume, then waits
 * for the renew label. The second starts with an expired token and ends with a new guest and an
 * empty account. The third stops the server and expects the stored login kept, the masked account
 * shown and the status unknown.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** With consent given, every start/resume takes an identity from the server and refreshes the account state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityIdentityTest extends StubBackedTest {
    /**
     * Set in the Before method, before each test writes its own identity preferences.
     */
    private Context app;

    @Before
    public void consented() {
        app = RuntimeEnvironment.getApplication();
        // consent() comes from StubBackedTest and runs before any activity is built, so the
        // consent dialog does not block startup.
        consent();
    }

    /**
     * Reads the view's text through the inherited text helper by id.
     */
    private static String text(MainActivity a, int id) {
        return text(a.findViewById(id));
    }

    @Test
    public void guestGetsIdentityAndResumeShowsMembershipGrantedMeanwhile() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tab_mine).performClick();
        waitFor("guest identity", () -> !prefs("kids_identity", "guestCode").isEmpty());
        // A fresh guest shows the expired-member status, the guest name and the join action.
        waitFor("status", () -> text(a, R.id.vip_status).equals(a.getString(R.string.member_expired)));
        assertEquals(a.getString(R.string.mine_guest_name), text(a, R.id.account_name));
        assertEquals(a.getString(R.string.mine_vip_join), text(a, R.id.vip_action));

        // The body carries only the guest id; the later wait on the renew label shows this grants
        // membership.
        StubServer.testCall("POST", "/test/member", "{\"guestId\":\"" + prefs("kids_identity", "guestCode") + "\"}");
        // pause().resume() replays the resume refresh, which picks up the membership granted
        // meanwhile.
        c.pause().resume();
        waitFor("member", () -> text(a, R.id.vip_action).equals(a.getString(R.string.mine_vip_renew)));
    }

    @Test
    public void expiredTokenFallsBackToNewGuestLoggedOut() {
        // A stored account with a token the server will not accept.
        app.getSharedPreferences("kids_identity", 0).edit().putString("account", "13800000001").putString("token", "expired").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        waitFor("new guest", () -> !prefs("kids_identity", "guestCode").isEmpty());
        assertNotEquals("expired", prefs("kids_identity", "token"));
        // The account key is written back as "", not removed, so the guest state reads as logged
        // out.
        assertEquals("", prefs("kids_identity", "account"));
        waitFor("guest shown", () -> text(a, R.id.account_name).equals(a.getString(R.string.mine_guest_name)));
    }

    @Test
    public void unreachableServerKeepsLoginAndShowsStatusUnknown() {
        app.getSharedPreferences("kids_identity", 0).edit().putString("account", "13800000001").putString("token", "t").commit();
        // Stopped before the activity starts, so the token check fails on the network instead of
        // being refused.
        StubServer.stop();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        // Waits on the log line for the failed check, not on the UI, because the status view may
        // not change at all.
        waitFor("failed check", () -> ShadowLog.getLogsForTag("ObnoTia").stream().anyMatch(l -> l.msg.startsWith("验令牌时网络不通")));
        // Runs what the failed check posted to the main thread, so the status text is final before
        // the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.mine_vip_unknown), text(a, R.id.vip_status));
        // The account name is masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(a, R.id.account_name));
        assertEquals("13800000001", prefs("kids_identity", "account"));
    }
}
