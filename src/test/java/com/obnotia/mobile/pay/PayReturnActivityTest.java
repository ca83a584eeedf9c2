/*
 * Checks the pay-return deep link end to end. The manifest must resolve the browsable VIEW intent
 * to PayReturnActivity, and launching that activity must refresh membership from the stub.
 * Membership is granted at the stub only after the local non-member check, so only a refresh by
 * the activity can make isMember true.
 */
package com.obnotia.mobile.pay;

import static com.obnotia.mobile.pay.PayTestSupport.app;
import static com.obnotia.mobile.pay.PayTestSupport.guest;
import static com.obnotia.mobile.pay.PayTestSupport.member;
import static com.obnotia.mobile.pay.PayTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obnotia.stub.StubServer;

import app.license.LicenseManager;
import app.session.NetworkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay-return link opens PayReturnActivity, which refreshes membership and closes. */
@RunWith(RobolectricTestRunner.class)
public class PayReturnActivityTest {
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void returnLinkRefreshesMembershipAndCloses() throws Exception {
        String token = guest();
        assertFalse(LicenseManager.isMember(app()));
        // Grants 365 days server-side; the app's local state still says non-member until the
        // activity refreshes it.
        member(token, 365);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obnotia://pay/return?no=OB1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager shows that the intent filter matches this scheme,
        // host and category, not merely that the class exists.
        assertEquals(PayReturnActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PayReturnActivity activity = Robolectric.buildActivity(PayReturnActivity.class, link).setup().get();
        waitUntil(activity::isFinishing);
        assertTrue(LicenseManager.isMember(activity));
    }
}
