/*
 * Robolectric tests of the login and register dialog, run against accounts held by the stub.
 * open() stores consent, builds MainActivity, switches to the Mine tab and waits for the guest
 * code. It then taps the account row and keeps the dialog that appears. Helpers type, tap and
 * agree act on that dialog, and results are read from toasts, the identity preferences and the
 * account name on the Mine tab.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login / register dialog opened from the Mine tab, against the stub's accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends StubBackedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are set by open(), which every test calls before touching the dialog.
     */
    private MainActivity activity;
    private Dialog dialog;

    private void open() {
        consent();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        // The guest identity arrives over the network after the Mine tab opens. The account row is
        // only tapped once the guest code is stored.
        waitFor("guest identity", () -> !prefs("kids_identity", "guestCode").isEmpty());
        activity.findViewById(R.id.account_row).performClick();
        // Passing null means any showing dialog is accepted.
        dialog = waitForDialog(null);
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private void agree() {
        ((CheckBox) dialog.findViewById(R.id.login_agree)).setChecked(true);
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
    }

    private String accountShown() {
        return text(activity.findViewById(R.id.account_name));
    }

    @Test
    public void smsCodeLoginSignsInAndMineTabShowsAccount() throws Exception {
        open();
        type(R.id.login_phone, "13700000007");
        tap(R.id.login_send_code);
        waitForToast("验证码已发送");
        // After a successful send, the send-code button is disabled.
        assertFalse(dialog.findViewById(R.id.login_send_code).isEnabled());

        // A test stub endpoint returns the code it issued for that phone, standing in for reading
        // the SMS.
        type(R.id.login_code, StubServer.testCall("GET", "/test/sms?phone=13700000007", null).getString("code"));
        agree();
        tap(R.id.login_primary);
        waitForToast("登录成功");
        assertFalse(dialog.isShowing());
        assertEquals("13700000007", prefs("kids_identity", "account"));
        // The shown account keeps the first three and last four digits and masks the rest.
        assertEquals("137****0007", accountShown());
    }

    @Test
    public void guestMemberRegistersAndMembershipMovesToAccount() throws Exception {
        open();
        // The current guest is made a member before registering, so registration can move the
        // membership to the new account. The VIP action then reads renew.
        StubServer.testCall("POST", "/test/member", "{\"guestId\":\"" + prefs("kids_identity", "guestCode") + "\"}");
        // Each tap on login_alt_password advances the mode: SMS, then password, then register.
        tap(R.id.login_alt_password); // SMS -> password
        tap(R.id.login_alt_password); // password -> register
        type(R.id.login_phone, "13700000008");
        type(R.id.login_password, "abcd1234");
        type(R.id.login_password2, "abcd1234");
        agree();
        tap(R.id.login_primary);
        waitForToast("注册成功，会员已绑定到这个手机号。请记好密码");
        assertEquals("137****0008", accountShown());
        assertEquals(activity.getString(R.string.mine_vip_renew), text(activity.findViewById(R.id.vip_action)));
    }

    @Test
    public void memberSigningInOnAThirdPhoneIsOfferedToUnbindFirst() throws Exception {
        // The account is registered, signed in and made a member through direct stub calls before
        // the app opens. This device's sign-in is therefore the further device.
        register("13700000010", "abcd1234");
        StubServer.testCall("POST", "/api/login", "{\"account\":\"13700000010\",\"password\":\"abcd1234\"}");
        StubServer.testCall("POST", "/test/member", "{\"account\":\"13700000010\"}");
        open();
        tap(R.id.login_alt_password);
        type(R.id.login_phone, "13700000010");
        type(R.id.login_password, "abcd1234");
        agree();
        tap(R.id.login_primary);
        waitForToast("登录成功");
        // A new dialog opens after the login dialog, listing two entries. The negative button
        // declines the offer and the sign-in is kept.
        Dialog limit = waitForDialog(dialog);
        assertEquals(2, ((androidx.appcompat.app.AlertDialog) limit).getListView().getAdapter().getCount());
        click(limit, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("137****0010", accountShown());
    }

    @Test
    public void badInputIsRefusedAndServerErrorsAreShown() throws Exception {
        register("13700000009", "abcd1234");
        open();
        tap(R.id.login_alt_password); // password mode
        type(R.id.login_phone, "13700000009");
        type(R.id.login_password, "wrong-pass");
        // Without the agreement box checked, the primary button is refused before any request is
        // sent.
        tap(R.id.login_primary);
        waitForToast(activity.getString(R.string.login_agree_required));

        agree();
        tap(R.id.login_primary);
        waitForToast("手机号或密码不对，还没有账号请点下面注册");
        // A failed login stores nothing, so the preference reads its "" default.
        assertEquals("", prefs("kids_identity", "account"));

        tap(R.id.login_alt_password); // register
        // An all-digit password is refused first. Changing only the first field then brings up the
        // mismatch message.
        type(R.id.login_password, "12345678");
        type(R.id.login_password2, "12345678");
        tap(R.id.login_primary);
        waitForToast("密码不能全是数字");
        type(R.id.login_password, "abcd1234");
        tap(R.id.login_primary);
        waitForToast("两次输入的密码不一样");

        // Switching to SMS mode and entering a code that was never issued must be rejected,
        // leaving the Mine tab showing the guest name.
        tap(R.id.login_alt_sms); // SMS mode: a code that was never sent
        type(R.id.login_code, "123456");
        tap(R.id.login_primary);
        waitForToast("验证码不对或已过期");
        assertEquals(activity.getString(R.string.mine_guest_name), accountShown());
    }
}
