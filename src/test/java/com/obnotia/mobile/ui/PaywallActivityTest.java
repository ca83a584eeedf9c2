/*
 * Exercises PaywallActivity under Robolectric against the in-process StubServer. Each test signs
 * in as a guest and opens the page the way the app does. It waits for the plan row (row7) and the
 * pay-method row (row3) to fill, then clicks plans and the pay button (label4). It checks the
 * price text, the toasts and the orders the stub recorded. The stubbed PayTask is told which
 * Alipay result code to give next, which drives the cancelled, paid and web-checkout fallback
 * paths. Setup resets static state in LicenseManager, ApiRepository and ProjectHelpersKt, because
 * the JVM is shared across tests and leftover values would change what the page loads.
 */
package com.obnotia.mobile.ui;

import static com.obnotia.mobile.pay.PayTestSupport.host;
import static com.obnotia.mobile.pay.PayTestSupport.guest;
import static com.obnotia.mobile.pay.PayTestSupport.nextStarted;
import static com.obnotia.mobile.pay.PayTestSupport.newestOrder;
import static com.obnotia.mobile.pay.PayTestSupport.orders;
import static com.obnotia.mobile.pay.PayTestSupport.pay;
import static com.obnotia.mobile.pay.PayTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obnotia.mobile.R;
import com.obnotia.mobile.pay.CheckoutActivity;
import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.payment.ProjectHelpersKt;
import app.session.NetworkClient;
import app.ui.ApiRepository;
import app.ui.AccessUtils;
import app.ui.MainActivityAction;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The paywall loads plans and pay methods, prices the chosen plan and pays it. */
@RunWith(RobolectricTestRunner.class)
public class PaywallActivityTest {
    /**
     * Each test gets a fresh stub server. The network client reads its address from a system
     * property, so the property must be set before any activity makes a request.
     */
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        // Both ProjectHelpersKt flags are cleared so that no earlier test's setting carries over
        // into this one.
        ProjectHelpersKt.enabled = false;
        ProjectHelpersKt.initialized = false;
        // state earlier tests of this JVM leave in the app's caches
        LicenseManager.cachedStatus = null;
        LicenseManager.cachedTrialHint = null;
        LicenseManager.listeners.clear();
        // Clearing catalogLoaded makes the plan catalog be fetched again from this test's server.
        ApiRepository.catalogLoaded = false;
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private PaywallActivity open(String reason) throws Exception {
        return open(reason, true);
    }

    /**
     * The intent comes from AccessUtils.openPaywall on a host activity, so the page gets the same
     * extras the app sends. With loaded false the caller deals with rows that may never fill, as
     * when no backend answers.
     */
    private PaywallActivity open(String reason, boolean loaded) throws Exception {
        Activity from = host();
        AccessUtils.INSTANCE.openPaywall(from, reason);
        Intent intent = nextStarted(from);
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class, intent).setup().get();
        // Both rows are filled asynchronously from server responses; asserting before they have
        // children would see empty rows.
        if (loaded) waitUntil(() -> activity.ui.row7.getChildCount() > 0 && activity.ui.row3.getChildCount() > 0);
        return activity;
    }

    @Test
    public void choosePlanAndPayByAlipayCancelled() throws Exception {
        guest();
        PaywallActivity activity = open("mine");
        // month, year and the preselected lifetime plan; the inactive season plan has no row; alipay only (no WeChat app)
        assertEquals(3, activity.ui.row7.getChildCount());
        assertEquals(1, activity.ui.row3.getChildCount());
        assertEquals("alipay", activity.ui.row3.getChildAt(0).getTag());
        // The lifetime plan is preselected, so the button starts at its price and changes to the
        // year price once the year row is clicked.
        assertEquals("立即支付 ¥199", activity.ui.label4.getText().toString());
        activity.ui.row7.findViewWithTag("year").performClick();
        assertEquals("立即支付 ¥99", activity.ui.label4.getText().toString());
        // With no answer queued through answerNextWith, the pay attempt ends in the cancelled
        // toast. The order was already placed by then, so the stub holds exactly one unpaid year
        // order.
        activity.ui.label4.performClick();
        waitUntil(() -> "已取消付款".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders().getJSONObject(0);
        assertEquals("year", order.getString("planCode"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(1, orders().length());
        // not opened from an exit: back just closes the page, with no retain offer
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayPaidRefreshesMembership() throws Exception {
        guest();
        // Cleared again so the wait below sees only the status fetched by this page's own
        // membership check.
        LicenseManager.cachedStatus = null;
        PaywallActivity activity = open("member-only");
        assertEquals(activity.getString(R.string.paywall_not_member), activity.ui.label2.getText().toString());
        // the page's own membership check at start has answered, so it cannot land after the payment
        waitUntil(() -> LicenseManager.cachedStatus != null);
        // The next Alipay answer is status 9000, the code this test treats as paid. The page logs
        // it under the MobilePay tag, and the wait below matches that log line.
        PayTask.answerNextWith("9000");
        activity.ui.label4.performClick();
        String no = newestOrder().getString("outTradeNo");
        // Alipay has been handed this order and answered (the last order text may be an earlier test's)
        waitUntil(() -> ShadowLog.getLogsForTag("MobilePay").stream().anyMatch(l -> l.msg.contains(no + " resultStatus=9000")));
        assertTrue(PayTask.lastOrderInfo().contains(no));
        // pay(no) marks the order paid on the stub only. The app learns of it through its own
        // membership refresh, hence the waits for isMember and then for the label text.
        pay(no);
        waitUntil(() -> LicenseManager.isMember(activity));
        waitUntil(() -> activity.getString(R.string.paywall_current_member).equals(activity.ui.label2.getText().toString()));
    }

    @Test
    public void exitRetainPaywallTakesCouponThenRetainOffer() throws Exception {
        guest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Invoking MainActivityAction on the main page starts the paywall. The intent taken from
        // the shadow then builds the page exactly as the app launched it.
        new MainActivityAction(main, 2).invoke();
        Intent intent = nextStarted(main);
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class, intent).setup().get();
        // the promo coupon WELCOME10 (10 yuan) on the preselected lifetime plan
        waitUntil(() -> "立即支付 ¥189".equals(activity.ui.label4.getText().toString()));
        assertEquals("优惠券已抵扣 ¥10", activity.ui.caption.getText().toString());
        // On this page, back shows the retain dialog rather than finishing. The dialog carries the
        // amount and a 05:00 countdown.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10.00", ((TextView) dialog.findViewById(R.id.retainAmount)).getText().toString());
        assertEquals("05:00", ((TextView) dialog.findViewById(R.id.retainTimer)).getText().toString());
        // Staying applies the retain offer. 199 less 20 is 179, so STAY20 replaces the 10-yuan
        // promo coupon rather than adding to it, and the order carries 17900 cents.
        dialog.findViewById(R.id.retainStay).performClick();
        assertEquals("已为你再减 ¥20.00", ShadowToast.getTextOfLatestToast());
        assertEquals("立即支付 ¥179", activity.ui.label4.getText().toString());
        activity.ui.label4.performClick();
        JSONObject order = newestOrder();
        assertEquals("STAY20", order.getString("couponCode"));
        assertEquals(17900, order.getLong("amountCents"));
        // the promo does not cover the month plan: its full price, no coupon, an order at that price
        waitUntil(() -> "已取消付款".equals(ShadowToast.getTextOfLatestToast()));
        activity.ui.row7.findViewWithTag("month").performClick();
        waitUntil(() -> "立即支付 ¥19.90".equals(activity.ui.label4.getText().toString()));
        assertEquals("", activity.ui.caption.getText().toString());
        activity.ui.label4.performClick();
        order = newestOrder(2);
        assertEquals("month", order.getString("planCode"));
        assertEquals("", order.getString("couponCode"));
        assertEquals(1990, order.getLong("amountCents"));
        // back on the lifetime plan the retain offer applies again
        activity.ui.row7.findViewWithTag("life").performClick();
        waitUntil(() -> "立即支付 ¥179".equals(activity.ui.label4.getText().toString()));
    }

    @Test
    public void alipayFailureFallsBackToWebCheckout() throws Exception {
        guest();
        PaywallActivity activity = open("course");
        // Status 4000 makes the stubbed Alipay call fail, and the page then falls back to web
        // checkout for the same order.
        PayTask.answerNextWith("4000");
        activity.ui.label4.performClick();
        String no = newestOrder().getString("outTradeNo");
        // The checkout is started only after the order and the Alipay answer return, so the test
        // waits for a started intent before taking it.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = nextStarted(activity);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout URL is the server's /pay/h5 page keyed by the order number, and the order
        // extra carries the same number.
        assertEquals(StubServer.baseUrl() + "/pay/h5?no=" + no, checkout.getStringExtra("url"));
        assertEquals(no, checkout.getStringExtra("order"));
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        // no backend: the plans cannot load, the tip says so and nothing can be bought
        int closed;
        // Binding port 0 takes a free port, and closing the socket at once leaves a port nothing
        // listens on, so every request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed);
        // loaded is false because the rows never fill without a backend.
        PaywallActivity offline = open("mine", false);
        waitUntil(() -> offline.ui.label5.getText().toString().startsWith("网络异常："));
        assertEquals(View.VISIBLE, offline.ui.label5.getVisibility());
        assertFalse(offline.ui.label4.isEnabled());
        // backend up but no session: the order is refused and its error shown
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.baseUrl());
        PaywallActivity activity = open("mine");
        activity.ui.label4.performClick();
        waitUntil(() -> "下单失败：登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orders().length());
    }

    @Test
    public void agreementsOpenFromTheList() throws Exception {
        // No sign-in is needed here: the headline opens a list of three agreements.
        PaywallActivity activity = open("mine", false);
        activity.ui.headline.performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, list.getListView().getCount());
        // Item 1 is the privacy agreement. It opens WebPageActivity on the server's
        // /legal/privacy.html, titled with the privacy menu string.
        Shadows.shadowOf(list.getListView()).performItemClick(1);
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = nextStarted(activity);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "/legal/privacy.html", page.getStringExtra("url"));
        assertEquals(activity.getString(R.string.menu_privacy), page.getStringExtra("title"));
    }
}
