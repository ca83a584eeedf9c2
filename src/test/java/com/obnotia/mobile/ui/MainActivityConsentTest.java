/*
 * Covers the first-launch consent dialog on MainActivity. Accepting closes the dialog, stores
 * consent version 1 and leads to a guest code and token that the server recognises. Rejecting
 * opens a confirmation: its negative button keeps the privacy dialog open, and its positive button
 * finishes the activity with no consent stored.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-launch consent dialog - accept gives a guest identity, reject asks once more and leaves. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityConsentTest extends StubBackedTest {

    @Test
    public void acceptStoresConsentAndTakesGuestIdentityFromServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent dialog is the latest dialog once setup returns.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.consent_accept).performClick();

        assertFalse(consent.isShowing());
        assertEquals(1, activity.getSharedPreferences("kids_consent", 0).getInt("consentVersion", 0));
        // Both guestCode and token must be non-empty; the identity arrives asynchronously after
        // the accept tap.
        waitFor("guest identity", () -> !prefs("kids_identity", "guestCode").isEmpty() && !prefs("kids_identity", "token").isEmpty());
        // the stub knows this guest
        assertTrue(StubServer.testCall("POST", "/test/member", "{\"guestId\":\"" + prefs("kids_identity", "guestCode") + "\",\"member\":false}").optBoolean("ok"));
    }

    @Test
    public void rejectAsksAgainThenQuitsWithoutConsent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.consent_reject).performClick();
        // The confirmation is waited for as a dialog other than consent, since it opens on top of
        // the still-showing privacy dialog.
        Dialog confirm = waitForDialog(consent);
        assertEquals(activity.getString(R.string.consent_reject_message), message(confirm));

        // "back": the privacy dialog stays
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        // The negative button only dismisses the confirmation; the privacy dialog and activity
        // remain.
        assertTrue(consent.isShowing());
        assertFalse(activity.isFinishing());

        consent.findViewById(R.id.consent_reject).performClick();
        // A second rejection shows the confirmation again; its positive button closes everything
        // and finishes the activity.
        click(waitForDialog(consent), DialogInterface.BUTTON_POSITIVE);
        assertFalse(consent.isShowing());
        assertTrue(activity.isFinishing());
        // The default 0 is returned, so nothing was written under consentVersion.
        assertEquals(0, activity.getSharedPreferences("kids_consent", 0).getInt("consentVersion", 0));
    }
}
