/*
 * Static helpers for Robolectric tests of WebView screens. start() points the app's network client
 * at a fresh stub server and clears static membership state and captured scripts, so it must run
 * before signIn. signIn drives the app's own suspend account calls synchronously. await and settle
 * pump the main looper until a condition holds. lastScript, reply and pick read what the app sent
 * to its page or to a document picker. The Scripts shadow only records anything when a test
 * registers it with @Config(shadows = ...).
 */
package com.obnotia.mobile.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.session.AccountApi;
import app.session.NetworkClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Shared by the editor, junior editor, IDE and My works tests: stub account calls, waiting, page scripts. */
public final class BridgeKit {
    private BridgeKit() {
    }

    /** A WebView shadow that keeps every script the app sends to its page (Robolectric runs none). */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * This list is static, so it is shared by every WebView in the process. start() clears it
         * for each test. A copy-on-write list lets lastScript index into it while another thread
         * appends.
         */
        public static final List<String> sent = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Each script is recorded before the base shadow handles it; the callback is passed on
            // unchanged.
            sent.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Starts the stub server; forgets the membership cached by an earlier test and the scripts sent. */
    public static void start() throws Exception {
        // StubServer.start returns its base URL. Setting the property before any account call
        // makes NetworkClient send requests to the stub.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        // Membership status and listeners are static on LicenseManager and would otherwise carry
        // over from an earlier test in the same JVM.
        LicenseManager.cachedStatus = null;
        LicenseManager.listeners.clear();
        Scripts.sent.clear();
    }

    /** Signs in as a guest through the app's own login; a member when the stub is told so first. */
    public static void signIn(boolean member) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The lambda is the suspend block: it calls guestLogin with the continuation it is given,
        // and runBlocking holds the test thread until the login reply arrives.
        JSONObject guest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.guestLogin(ctx, cont));
        if (member) {
            // The stub's test endpoint makes this guest's token a member. It must run before
            // fetchMembership so the fetched status already reflects the change.
            StubServer.testCall("POST", "/test/member", new JSONObject().put("token", guest.getString("token")).toString());
        }
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> AccountApi.INSTANCE.fetchMembership(ctx, cont));
    }

    /** Runs the main looper until done holds (work on the IO dispatcher comes back through it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of wall-clock time, measured from the first call.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling runs everything posted to the main looper, including results that IO work
            // hands back. The condition is checked only after that.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The short sleep gives background threads time to progress between checks.
            Thread.sleep(10);
        }
    }

    /** Waits until the coroutines the screen launched itself (e.g. its membership refresh) have finished. */
    public static void settle(LifecycleOwner screen) throws InterruptedException {
        // The lifecycle scope's Job is the parent of every coroutine the screen launched in that
        // scope.
        Job job = (Job) LifecycleOwnerKt.getLifecycleScope(screen).getCoroutineContext().get(Job.Key);
        // A child leaves getChildren once it completes, so an empty sequence means all of them
        // have finished.
        await(() -> !job.getChildren().iterator().hasNext());
    }

    /**
     * Scans from the newest script back and returns the latest one starting with start, or null if
     * none does.
     */
    public static String lastScript(String start) {
        for (int i = Scripts.sent.size() - 1; i >= 0; i--) {
            if (Scripts.sent.get(i).startsWith(start)) return Scripts.sent.get(i);
        }
        return null;
    }

    /** What the block editor's page got back for bridge call id: "ok"/"error" and the parsed payload (an error's message). */
    public static String reply(long id) throws Exception {
        // A reply script has the form head + boolean + ", " + a JS string literal + ")". For
        // example, rest = true, "{\"a\":1}") yields the JSON text {"a":1} and the result "ok
        // {"a":1}".
        String head = "window.__kidsResolve(" + id + ", ";
        // Replies often come after background work, so this waits until one for this id has been
        // sent.
        await(() -> lastScript(head) != null);
        String rest = lastScript(head).substring(head.length());
        // The text between the first ", " and the last ")" is a quoted string; the first tokener
        // unquotes it into the raw JSON text.
        String json = (String) new JSONTokener(rest.substring(rest.indexOf(", ") + 2, rest.lastIndexOf(')'))).nextValue();
        // An empty payload becomes "", and trim() then leaves just "ok" or "error".
        Object value = json.isEmpty() ? "" : new JSONTokener(json).nextValue();
        // Only in an error reply is an object payload reduced to its "message" field.
        if (value instanceof JSONObject && !rest.startsWith("true")) value = ((JSONObject) value).getString("message");
        return ((rest.startsWith("true") ? "ok " : "error ") + value).trim();
    }

    /** Answers the SAF picker the activity has started with uri (null = the user backed out). */
    public static Intent pick(Activity activity, Uri uri) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // The picker is launched for a result, possibly from a coroutine, so this waits until it
        // appears.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The result code is always RESULT_OK; a backed-out pick is modelled by passing a null
        // data Intent.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
        // The launch intent is returned so tests can check its action and suggested title.
        return started.intent;
    }
}
