/*
 * Tests SettingsActivity's rows for a signed-in phone account against the stub server. Before each
 * test an account is registered on the stub and its account and token are written to the
 * kids_identity preferences. Only then is the page built, so it starts signed in. Each row is
 * tapped through tapRow, which waits for a dialog newer than the one shown before. A dialog button
 * is then clicked and the toast, stub state or preferences are checked. Rows that change the
 * sign-in state make the page recreate itself, so recreated() finds the new resumed instance for
 * later steps.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.license.MemberStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The settings screen's rows, for a signed-in account, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends StubBackedTest {
    private static final String PHONE = "13600000006";
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity activity;

    @Before
    public void signedIn() throws Exception {
        consent();
        String token = register(PHONE, "abcd1234").getString("token");
        // commit() writes synchronously, so the page built next already sees the token.
        app.getSharedPreferences("kids_identity", 0).edit().putString("account", PHONE).putString("token", token).commit();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Dialog tapRow(int id) {
        // Capturing the previous dialog lets waitForDialog tell the newly opened dialog from one
        // left over from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        return waitForDialog(before);
    }

    /**
     * Collects every EditText under v depth first in layout order, so indexes 0 and 1 are the
     * dialog's first and second fields.
     */
    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    /** The page after its own recreate(). */
    private static SettingsActivity recreated(SettingsActivity old) {
        // Waits until some activity other than old is resumed, then takes the first resumed one;
        // this relies on only the new page being resumed by then.
        waitFor("recreated page", () -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().anyMatch(a -> a != old));
        return (SettingsActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    /**
     * Logs in directly on the stub and returns its error text, empty on success, so the server's
     * current password can be checked without the UI.
     */
    private static String loginError(String password) throws Exception {
        return StubServer.testCall("POST", "/api/login", "{\"account\":\"" + PHONE + "\",\"password\":\"" + password + "\"}").optString("error");
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        View row = activity.findViewById(R.id.settings_password_row);
        waitFor("password row", () -> row.getVisibility() == View.VISIBLE);
        assertEquals("修改密码", text(((ViewGroup) row).getChildAt(0)));
        // The first attempt gives a wrong old password and must be refused; the second gives the
        // real one and saves efgh5678.
        for (String[] attempt : new String[][]{{"not-the-old-one", "原密码不对"}, {"abcd1234", "密码已保存"}}) {
            Dialog d = tapRow(R.id.settings_password_row);
            List<EditText> fields = new ArrayList<>();
            edits(d.getWindow().getDecorView(), fields);
            fields.get(0).setText(attempt[0]);
            fields.get(1).setText("efgh5678");
            click(d, DialogInterface.BUTTON_POSITIVE);
            waitForToast(attempt[1]);
        }
        // An empty error shows the server now accepts the new password.
        assertEquals("", loginError("efgh5678"));
        // The page recreates itself after this flow, so later rows must be tapped on the new
        // instance.
        activity = recreated(activity);

        click(tapRow(R.id.settings_logout_row), DialogInterface.BUTTON_POSITIVE);
        waitForToast("已退出登录");
        // Concatenating both values checks in one assert that account and token are each empty
        // after log-out.
        assertEquals("", prefs("kids_identity", "account") + prefs("kids_identity", "token"));
        SettingsActivity guest = recreated(activity);
        waitFor("login row", () -> guest.findViewById(R.id.settings_login_row).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, guest.findViewById(R.id.settings_logout_row).getVisibility());
    }

    @Test
    public void deviceListUnbindsOtherPhoneAndRefreshShowsNewMembership() throws Exception {
        // Logging in again through the stub's API adds a second device, which is why the list
        // holds two entries with the first marked as this phone.
        StubServer.testCall("POST", "/api/login", "{\"account\":\"" + PHONE + "\",\"password\":\"abcd1234\"}");
        AlertDialog list = (AlertDialog) tapRow(R.id.settings_devices_row);
        ListView items = list.getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(String.valueOf(items.getAdapter().getItem(0)).contains("（本机）"));
        // Clicking entry 1, the other device, unbinds it with no confirm step; reopening the list
        // shows a single device.
        items.performItemClick(null, 1, 1);
        waitForToast("已解绑「未命名设备」");
        list = (AlertDialog) tapRow(R.id.settings_devices_row);
        assertEquals(1, list.getListView().getAdapter().getCount());
        list.dismiss();

        // /test/member makes the account a member on the stub. Tapping the member row refreshes
        // the status, and LicenseManager then reports MEMBER.
        StubServer.testCall("POST", "/test/member", "{\"account\":\"" + PHONE + "\"}");
        activity.findViewById(R.id.settings_member_row).performClick();
        waitFor("refresh toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已刷新："));
        assertEquals(MemberStatus.MEMBER, LicenseManager.getStatus(app));
    }

    @Test
    public void deleteAccountRemovesItOnServerAndQuits() throws Exception {
        click(tapRow(R.id.settings_delete_row), DialogInterface.BUTTON_POSITIVE);
        // The first dialog leads to a second confirmation; waitForDialog(null) takes whichever
        // dialog is newest.
        Dialog confirm = waitForDialog(null);
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        Dialog done = waitForDialog(confirm);
        assertEquals("你的账号和个人信息已经删除。应用即将退出。", message(done));
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Login now fails with the wrong-credentials message, which shows the account is gone on
        // the server, and the local account is cleared too.
        assertEquals("手机号或密码不对", loginError("abcd1234"));
        assertEquals("", prefs("kids_identity", "account"));
    }

    @Test
    public void privacyRowsResetNoticesAndWithdrawConsent() {
        // Marks one access notice as already shown, so the access row's negative button can be
        // seen to remove it.
        app.getSharedPreferences("kids_consent", 0).edit().putBoolean("access_pick_file", true).commit();
        click(tapRow(R.id.settings_access_row), DialogInterface.BUTTON_NEGATIVE);
        waitForToast("下次用到时会重新说明一次");
        assertFalse(app.getSharedPreferences("kids_consent", 0).contains("access_pick_file"));

        click(tapRow(R.id.settings_withdraw_row), DialogInterface.BUTTON_POSITIVE);
        waitForToast("已撤回");
        assertTrue(activity.isFinishing());
        // A consentVersion of 0, whether reset or removed, shows consent was withdrawn; the
        // account is signed out as well.
        assertEquals(0, app.getSharedPreferences("kids_consent", 0).getInt("consentVersion", 0));
        assertEquals("", prefs("kids_identity", "account"));
    }
}
