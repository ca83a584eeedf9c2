/*
 * Static helpers shared by the home and course tests. startBackend points NetworkClient at a fresh
 * stub and clears process-wide caches, and consent and guest prepare state before an activity is
 * built. waitUntil, started and text read results back. Tests call startBackend in @Before and
 * stopBackend in @After, and guest needs the stub running because it makes real requests.
 */
package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.license.LicenseManager;
import app.session.AccountApi;
import app.session.NetworkClient;

import com.obnotia.stub.StubServer;

import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the home/course-area tests: stub backend, consent, membership, waiting on the main looper. */
public final class CourseTestKit {
    private CourseTestKit() {
    }

    /** Starts the stub backend and forgets what an earlier test left in the process-wide caches. */
    public static void startBackend() throws Exception {
        // The base URL is taken from a system property, so it must be set before the first
        // request. StubServer.start returns the URL to use.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        // These static caches outlive a single test in the same JVM. Left set, they would let a
        // test see data without a request.
        ApiRepository.cachedCatalog = null;
        WorkRepository.cachedCatalog = null;
        LicenseManager.cachedStatus = null;
        LicenseManager.cachedTrialHint = null;
    }

    public static void stopBackend() {
        StubServer.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The privacy consent as the consent dialog stores it. */
    public static void consent() {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the version is stored before the
        // next activity reads it.
        app().getSharedPreferences("kids_consent", 0).edit().putInt("consentVersion", 1).commit();
    }

    /**
     * Takes this device's guest identity through AccountApi, lets the stub make it a member or not
     * (the test's own call), and reads the membership back as the app does.
     */
    public static void guest(boolean member) throws Exception {
        // runBlocking turns the suspend call into a blocking one for the test. The reply carries
        // the guestId that the stub endpoint needs.
        JSONObject guest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.guestLogin(app(), cont));
        // A test-only stub endpoint that sets the membership flag for that guest id.
        StubServer.testCall("POST", "/test/member",
                new JSONObject().put("guestId", guest.getString("guestId")).put("member", member).toString());
        // The reply is discarded; the call is made only so membership is fetched before any
        // activity is built.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.fetchMembership(app(), cont));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds. Each round idles the main looper, checks the condition, then
        // sleeps 20ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            // Fails the test with "timed out waiting" once the deadline has passed and the
            // condition still does not hold.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, asserting its class. */
    public static Intent started(Class<?> activity) {
        // getNextStartedActivity removes the Intent from the queue, so repeated calls check
        // successive starts in order. It returns null when nothing was started, which fails the
        // assertion.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue("expected " + activity.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(activity.getName()));
        return intent;
    }

    /** Like {@link #started}, waiting for a start that follows a network reply. */
    public static Intent waitStarted(Class<?> activity) throws InterruptedException {
        // peekNextStartedActivity leaves the Intent queued, so started() can still take it and
        // check its class.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(activity);
    }

    public static String text(View root, int id) {
        // The id must name a TextView inside root; any other view type throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
