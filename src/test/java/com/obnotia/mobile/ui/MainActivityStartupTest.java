/*
 * Covers what MainActivity starts after consent is accepted. A member signed in on a device beyond
 * the limit gets a dialog listing the other devices; tapping one unbinds it, and the status goes
 * from DEVICE_BLOCKED to MEMBER. A guest with a 30-minute trial sees a countdown on the mine tab
 * that changes as the looper clock advances.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.license.MemberStatus;
import app.session.AccountApi;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** What starts right after consent is accepted - the device-limit prompt and the trial countdown refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartupTest extends StubBackedTest {

    /**
     * The consent dialog is the latest one right after setup; accepting it is what starts the
     * checks under test.
     */
    private static MainActivity acceptConsent() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.consent_accept).performClick();
        return a;
    }

    @Test
    public void memberOnTooManyDevicesIsAskedToUnbindOneAndThenCanUseIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the account is used on two other phones already, then signs in here (a third device)
        register("13900000004", "abcd1234");
        // register and the raw login call together leave the account on the two other devices the
        // limit dialog lists.
        StubServer.testCall("POST", "/api/login", "{\"account\":\"13900000004\",\"password\":\"abcd1234\"}");
        // Grants membership by account, so the device limit applies to this sign-in.
        StubServer.testCall("POST", "/test/member", "{\"account\":\"13900000004\"}");
        // Signs in through the app's own API, then stores the returned token and the account, as a
        // completed login would.
        JSONObject login = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.login(app, "13900000004", "abcd1234", "", cont));
        app.getSharedPreferences("kids_identity", 0).edit().putString("token", login.getString("token"))
                .putString("account", "13900000004").commit();

        acceptConsent();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The limit dialog opens on top of the consent dialog once the startup check sees too many
        // devices.
        AlertDialog limit = (AlertDialog) waitForDialog(consent);
        ListView devices = limit.getListView();
        assertEquals(MemberStatus.DEVICE_BLOCKED, LicenseManager.getStatus(app));
        // One entry per other device; the first has no name and is shown under the unnamed-device
        // label.
        assertEquals(2, devices.getAdapter().getCount());
        assertTrue(String.valueOf(devices.getAdapter().getItem(0)).startsWith("未命名设备"));

        // Tapping the first entry unbinds it; the toast names that device, and the status becomes
        // MEMBER.
        devices.performItemClick(null, 0, 0);
        waitForToast("已解绑「未命名设备」，本机可以正常使用了");
        assertEquals(MemberStatus.MEMBER, LicenseManager.getStatus(app));
    }

    @Test
    public void activeTrialCountdownOnMineTabTicksEverySecond() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject guest = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.guestLogin(app, cont));
        // Grants a 30-minute trial to the guest just created, keyed by its guestId.
        StubServer.testCall("POST", "/test/trial", "{\"guestId\":\"" + guest.getString("guestId") + "\",\"minutes\":30}");
        // cachedTrialHint is static, so a value left by earlier code would outlive this setup;
        // clearing it makes the tab read the trial just granted.
        LicenseManager.cachedTrialHint = null;

        MainActivity a = acceptConsent();
        a.findViewById(R.id.tab_mine).performClick();
        TextView status = a.findViewById(R.id.vip_status);
        // 30 minutes granted reads as 29:ss once the first second has passed, so only the minute
        // part is checked.
        waitFor("trial shown", () -> status.getText().toString().startsWith("免费体验剩余 29:"));
        String before = status.getText().toString();
        // the loop's delay runs on real time, the countdown on the main looper's clock
        waitFor("countdown ticking", () -> {
            // Each pass moves the main looper clock by 100 ms; the text changes once a whole
            // second has passed on that clock.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !before.equals(status.getText().toString());
        });
    }
}
