/*
 * Helpers shared by the asset, exam and works tests. signIn writes the consent and notice flags,
 * then makes a guest through AccountApi, blocking on the suspend call; setMember flips membership
 * through StubServer and can refetch it. waitFor is the polling loop the other helpers build on:
 * it drains the main looper, checks the condition, sleeps 20 ms and fails after 15 s. The picker
 * helpers work on the ShadowActivity queue of started activities. nextStarted and assertNoPicker
 * both remove intents from that queue, so calling them changes what later helpers see.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.session.AccountApi;

import com.obnotia.stub.StubServer;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the asset, exam and works tests share: sign-in, waiting on the app's threads, the SAF save picker. */
public final class ContentJobs {
    /**
     * Static helpers only; no instances.
     */
    private ContentJobs() {
    }

    /**
     * Consent given and a guest signed in through the app's own call; member makes the account a member first
     * (the test's own call) and refreshes the status as the app does. noticeSeen stands for the user having
     * allowed the save picker's access notice before.
     */
    public static String signIn(boolean member, boolean noticeSeen) throws Exception {
        // commit writes synchronously, so both flags are in place before guestLogin runs on the
        // next statement.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("kids_consent", 0).edit().putInt("consentVersion", 1)
                .putBoolean("access_save_file", noticeSeen).commit();
        // runBlocking bridges to the suspend function: the lambda gets the continuation and passes
        // it as guestLogin's last argument. The result is cast to JSONObject, and it must hold
        // "token" or getString throws.
        JSONObject res = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.guestLogin(app, cont));
        String token = res.getString("token");
        // Membership can only be granted after login, because the server call is keyed by the
        // token; refresh is passed so the app's own status agrees with the server.
        if (member) setMember(token, true, true);
        return token;
    }

    /** The test's own membership change on the server; refresh lets the app learn it as on resume. */
    public static void setMember(String token, boolean member, boolean refresh) throws Exception {
        // The response of the test endpoint is ignored; a failing call shows up only through later
        // assertions.
        StubServer.testCall("POST", "/test/member", new JSONObject().put("token", token).put("member", member).toString());
        if (refresh) {
            // Blocks until the app has refetched membership with the application context, as it
            // would on resume.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> AccountApi.INSTANCE.fetchMembership(RuntimeEnvironment.getApplication(), cont));
        }
    }

    /** Runs the main looper until done holds; downloads run on the app's own background threads. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Example: a condition that first holds on the third pass returns after about 40 ms of
        // sleep. One that never holds throws an AssertionError naming what, once 15 000 ms have
        // passed. Idling the main looper on each pass runs whatever the background threads posted
        // to the main thread.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Answers the "save as" picker the download opened with a new file; returns that file. */
    public static File answerSavePicker(Activity activity, String expectedName) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Peeking leaves the request queued while waiting; getNextStartedActivityForResult then
        // removes it.
        waitFor("the save picker", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals(expectedName, request.getStringExtra(Intent.EXTRA_TITLE));
        // The result carries a file Uri to a fresh temp file; the download writes through it, and
        // the caller reads the bytes back from the returned file.
        File out = File.createTempFile("saved", ".bin");
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        return out;
    }

    /** The bytes the stub server serves under data/files. */
    public static byte[] served(String path) throws Exception {
        // The path is relative to the working directory the tests run in.
        return Files.readAllBytes(new File("stubs/server/data/files/" + path).toPath());
    }

    /** The next activity the screen started, checked to be cls (the save picker is skipped). */
    public static Intent nextStarted(Activity activity, Class<?> cls) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(cls.getSimpleName() + " to start", () -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        // A create-document intent is removed and skipped by recursing, so a picker opened before
        // the target screen does not fail the check; each level of recursion consumes one intent.
        if (Intent.ACTION_CREATE_DOCUMENT.equals(intent.getAction())) return nextStarted(activity, cls);
        // An intent with no component gives a null class name, which fails against cls.getName().
        assertEquals(cls.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** No save picker was opened: nothing gets written. */
    public static void assertNoPicker(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Drains every queued start, so the queue is empty afterwards; an empty queue passes at
        // once.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_CREATE_DOCUMENT, i.getAction());
        }
    }
}
