package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.ui.FeedbackActivity;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.mobile.ui.ReviewRewardActivity;
import com.obnotia.mobile.ui.SettingsActivity;
import com.obnotia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab - account header, membership card, menu rows, and the switched-off review reward row. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest extends StubBackedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity mineTab(boolean consent) {
        if (consent) consent();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        return a;
    }

    private String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName() + (i.hasExtra("reason") ? ":" + i.getStringExtra("reason") : "");
    }

    @Test
    public void guestRowOpensLoginDialogCardOpensPaywallAvatarCopiesDeviceId() {
        MainActivity a = mineTab(true);
        assertEquals(a.getString(R.string.mine_hint_guest), text(a.findViewById(R.id.account_hint)));

        a.findViewById(R.id.account_row).performClick();
        Dialog login = waitForDialog(null);
        assertEquals(a.getString(R.string.login_sms_title), text(login.findViewById(R.id.login_title)));

        a.findViewById(R.id.vip_card).performClick();
        assertEquals(PaywallActivity.class.getName() + ":mine", started());

        a.findViewById(R.id.account_avatar).performClick();
        waitForToast(a.getString(R.string.copied_device));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getSharedPreferences("kids_identity", 0).getString("deviceId", ""), cm.getPrimaryClip().getItemAt(0).getText().toString());

        // the privacy link reaches the backend's privacy page, as the menu's privacy row does
        a.findViewById(R.id.account_privacy).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.baseUrl() + "/legal/privacy.html", view.getDataString());
    }

    @Test
    public void loggedInShowsMaskedPhoneAndRowsOpenSettingsFeedbackAbout() throws Exception {
        String token = register("13812345678", "abcd1234").getString("token");
        app.getSharedPreferences("kids_identity", 0).edit().putString("account", "13812345678").putString("token", token).commit();
        MainActivity a = mineTab(true);
        assertEquals("138****5678", text(a.findViewById(R.id.account_name)));

        a.findViewById(R.id.account_row).performClick();
        assertEquals(SettingsActivity.class.getName(), started());
        a.findViewById(R.id.menu_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started());
        a.findViewById(R.id.menu_about).performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).contains(" 1.0.4"));
        // The review reward's row is hidden; opened, its screen stays and shows the review's status
        assertEquals(View.GONE, a.findViewById(R.id.menu_review).getVisibility());
        StubServer.testCall("POST", "/test/review-reward", "{\"account\":\"13812345678\",\"status\":\"pending\"}");
        ReviewRewardActivity review = Robolectric.buildActivity(ReviewRewardActivity.class).setup().get();
        waitFor("the review status", () -> review.ui.statusText.getVisibility() == View.VISIBLE);
        assertEquals(review.getString(R.string.activity_review_reward_pending), text(review.ui.statusText));
        assertTrue(!review.isFinishing() && review.ui.formPanel.getVisibility() == View.GONE);
    }

    @Test
    public void withoutConsentRowsReopenPrivacyDialogAndOpenNothing() {
        MainActivity a = mineTab(false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.dismiss();
        a.findViewById(R.id.account_row).performClick();
        a.findViewById(R.id.menu_feedback).performClick();
        assertNull(started());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing() && again.findViewById(R.id.consent_accept) != null);
    }
}
