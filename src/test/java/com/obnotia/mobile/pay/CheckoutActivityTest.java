/*
 * Robolectric tests of CheckoutActivity against the stub server. The app's own
 * PayUtils.openCheckout call builds the launch intent, which is taken from a host activity and
 * used to build the activity under test. The first test creates a real order over NetworkClient as
 * a guest, marks it paid through the stub's test call, and waits until the activity finishes with
 * a member license. The second test checks two refusals: an empty address closes the screen at
 * once, and a page's hand-off link to an app that is not installed is caught and answered with a
 * toast. Every call here needs the stub started in the @Before so that NetworkClient targets it.
 */
package com.obnotia.mobile.pay;

import static com.obnotia.mobile.pay.PayTestSupport.app;
import static com.obnotia.mobile.pay.PayTestSupport.guest;
import static com.obnotia.mobile.pay.PayTestSupport.host;
import static com.obnotia.mobile.pay.PayTestSupport.nextStarted;
import static com.obnotia.mobile.pay.PayTestSupport.pay;
import static com.obnotia.mobile.pay.PayTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.payment.PayUtils;
import app.session.NetworkClient;

import java.util.Collections;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The web checkout shows the pay page, polls the order and, once paid, refreshes membership and closes. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    /**
     * Points NetworkClient at a freshly started stub through the system property before each test;
     * the order and payment calls below depend on it.
     */
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Goes through PayUtils.openCheckout instead of building the intent by hand, so the activity
     * gets exactly the extras the app sends; setup() runs the lifecycle through resume.
     */
    private static CheckoutActivity open(String url, String order) {
        Activity from = host();
        PayUtils.openCheckout(from, url, order);
        Intent intent = nextStarted(from);
        return Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
    }

    @Test
    public void paidOrderRefreshesMembershipAndCloses() throws Exception {
        // A guest session is needed because the order POST below is sent with auth (the true
        // argument).
        guest();
        JSONObject body = new JSONObject().put("planCode", "year").put("channel", "qr").put("couponCode", "").put("clientChannel", "yyb");
        // runBlocking drives the suspend execute call on the test thread. The result is cast to
        // JSONObject, and its outTradeNo and h5Url fields feed the rest of the test.
        JSONObject order = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetworkClient.INSTANCE.execute(app(), "POST", "/api/orders", body, true, cont));
        String no = order.getString("outTradeNo");
        CheckoutActivity activity = open(order.getString("h5Url"), no);
        assertEquals(order.getString("h5Url"), Shadows.shadowOf(activity.webView).getLastLoadedUrl());
        // Marks the order paid at the stub only; the activity learns it by polling, so waitUntil
        // advances the main looper until it finishes.
        pay(no);
        waitUntil(activity::isFinishing);
        assertEquals("会员已开通", ShadowToast.getTextOfLatestToast());
        assertTrue(LicenseManager.isMember(activity));
    }

    @Test
    public void badAddressesAreRefused() throws Exception {
        CheckoutActivity empty = open("", "");
        assertTrue(empty.isFinishing());
        assertEquals("支付地址不完整", ShadowToast.getTextOfLatestToast());
        // a pay page handing over to the Alipay app, which is not installed
        Shadows.shadowOf(app()).checkActivities(true);
        CheckoutActivity activity = open(StubServer.baseUrl() + "/pay/h5?no=x", "");
        Uri link = Uri.parse("alipays://platformapi/startapp?appId=20000067");
        // A true result means the WebViewClient handled the link itself instead of letting the
        // WebView load it.
        assertTrue(Shadows.shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, new Link(link)));
        assertEquals("没有安装支付宝，请换一种支付方式", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Minimal WebResourceRequest for the override call: only getUrl carries data, and the rest
     * describe a user-tapped main-frame GET.
     */
    private static final class Link implements WebResourceRequest {
        private final Uri url;

        Link(Uri url) {
            this.url = url;
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return true; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }
}
