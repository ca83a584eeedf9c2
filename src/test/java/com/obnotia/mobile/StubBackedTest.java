/*
 * Base class for shell and account tests. Before each test it starts the stub, pins the device id
 * and clears the license and catalogue state that stays in static fields. waitFor runs the main
 * looper until a condition holds, and the other helpers build on it for toasts, dialogs and
 * preferences. Subclasses inherit @Before and @After, so the stub runs for every test.
 */
package com.obnotia.mobile;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.session.NetworkClient;
import app.ui.ApiRepository;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shell/account tests: the stub backend in-process, the app's process-wide caches reset, waiting helpers. */
public abstract class StubBackedTest {
    @Before
    public void startStub() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        // A fixed ANDROID_ID keeps the device identity the same across tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        LicenseManager.cachedStatus = null;
        LicenseManager.cachedTrialHint = null;
        // Listeners left by an earlier test's activities would otherwise still receive license
        // updates.
        LicenseManager.listeners.clear();
        ApiRepository.catalogLoaded = false;
    }

    @After
    public void stopStub() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (network calls finish on other threads). */
    public static void waitFor(String what, BooleanSupplier done) {
        // The deadline is 15 seconds. Each round idles the main looper, checks the condition, then
        // sleeps 20ms so background replies can be posted.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping the interrupt lets callers avoid declaring InterruptedException.
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws.
        waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits until a dialog other than the one given is showing, and returns it. */
    public static Dialog waitForDialog(Dialog notThis) {
        waitFor("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != notThis && d.isShowing();
        });
        // Reads the latest dialog again after the wait; it is the one the condition accepted.
        return ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog d) {
        return text(d.findViewById(android.R.id.message));
    }

    public static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    /** The privacy consent as accepted earlier. */
    public static void consent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("kids_consent", 0).edit().putInt("consentVersion", 1).commit();
    }

    public static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // Idling lets work posted by the button's handler run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    public static String prefs(String file, String key) {
        // Returns "" when the key is missing, which is what tests compare against for no value.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, "");
    }

    /** An account signed up from another device; the stub's reply. */
    public static JSONObject register(String phone, String password) throws Exception {
        // The JSON is built by string concatenation, so phone and password must not contain quotes
        // or backslashes.
        return StubServer.testCall("POST", "/api/register", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}");
    }
}
