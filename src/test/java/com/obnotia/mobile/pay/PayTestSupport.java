/*
 * Static helpers shared by the payment tests, all working against the same stub server and
 * Robolectric application. guest() logs in through AccountApi so the token is stored where the app
 * keeps it, while member() and pay() change stub state directly. waitUntil() pumps the main looper
 * so the app's coroutines and polling can advance, and orders() and newestOrder() read back what
 * the app sent. The stub must already be started, since every call here reaches it.
 */
package com.obnotia.mobile.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obnotia.stub.StubServer;

import app.session.AccountApi;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the payment tests: a guest session as the app opens it, waiting on the app's coroutines, the stub's orders. */
public final class PayTestSupport {
    private PayTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as a guest through AccountApi (token stored as the app stores it); returns the token. */
    public static String guest() throws Exception {
        // runBlocking runs the suspend guestLogin on the calling thread and returns its result,
        // which is cast to the JSON reply holding the token.
        JSONObject res = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountApi.INSTANCE.guestLogin(app(), cont));
        return res.getString("token");
    }

    /** The test's own call making this account a member (days 0 = lifetime). */
    public static void member(String token, long days) throws Exception {
        StubServer.testCall("POST", "/test/member", new JSONObject().put("token", token).put("days", days).toString());
    }

    /** Runs the main looper, moving its clock on (for delay()), until the condition holds or about 10 s pass. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds. Each round idles the main looper by 100 ms of simulated time
        // and sleeps 10 ms of real time for background threads, so 1000 × 10 ms gives about 10 s
        // of real time while the looper clock can move up to 100 s.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checks again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The orders the stub holds, oldest first. */
    public static JSONArray orders() throws Exception {
        return StubServer.testCall("GET", "/test/orders", null).getJSONArray("items");
    }

    /** Waits until the app has created an order at the stub; returns the newest. */
    public static JSONObject newestOrder() throws Exception {
        return newestOrder(1);
    }

    /** Waits until the stub holds at least this many orders; returns the newest. */
    public static JSONObject newestOrder(int count) throws Exception {
        // orders() throws checked exceptions, which a BooleanSupplier cannot throw, so they are
        // wrapped in AssertionError to fail the test.
        waitUntil(() -> {
            try {
                return orders().length() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The list is read again after the wait; its last item is the newest because the stub
        // lists orders oldest first.
        JSONArray items = orders();
        return items.getJSONObject(items.length() - 1);
    }

    /** The test's own call marking an order paid. */
    public static void pay(String outTradeNo) throws Exception {
        StubServer.testCall("POST", "/test/pay", new JSONObject().put("outTradeNo", outTradeNo).toString());
    }

    /** An activity to start pages from, as the app's screens do. */
    public static Activity host() {
        // A plain resumed activity is enough for the app's launcher calls, which need an Activity
        // to start pages from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }
}
