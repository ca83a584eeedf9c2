/*
 * Checks that the application class is KidsApp, that the start log line reports consent as not
 * given, and that MainActivity comes up with the consent dialog showing.
 */
package com.obnotia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.stub.StubServer;

import app.session.NetworkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The process starts, logs its start line with the consent flag, and the launcher activity comes up. */
@RunWith(RobolectricTestRunner.class)
public class KidsAppTest {
    @Before
    public void server() throws Exception {
        // The base URL must be set before the app makes any request.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void startLogsConsentFlagAndShowsMainActivityWithConsentDialog() {
        // Robolectric creates the application named in the manifest before the test body runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof KidsApp);
        // No consent was stored, so the start line logged under "ObnoTia" carries the false flag.
        assertTrue(ShadowLog.getLogsForTag("ObnoTia").stream()
                .anyMatch(l -> l.msg.equals("启动：1.0.4(8) 渠道=yyb 已同意=false")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tab_home));
        // Without stored consent, building MainActivity shows the consent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.consent_title),
                ((android.widget.TextView) dialog.findViewById(R.id.consent_title)).getText().toString());
    }
}
