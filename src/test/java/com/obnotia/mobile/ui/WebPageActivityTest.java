/*
 * Checks that the Mine tab's privacy row opens WebPageActivity with the address the stub server
 * supplies, and that the page shows the title and loads that address in its WebView. The first
 * test captures the intent MainActivity starts and builds the page from that same intent. The
 * second builds the page with a title but no url and expects a toast and an immediate finish.
 * find() walks the view tree to locate the title TextView and the WebView without relying on their
 * ids.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A legal page from the Mine menu - its address comes from the server's app config and opens in the in-app page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest extends StubBackedTest {

    /** The first view of this type (and text, if given). */
    private static View find(View v, Class<?> type, String text) {
        // Searches depth first, parent before children, and returns the first match. When text is
        // given the view is cast to TextView, so type must then be TextView or a subclass.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void privacyMenuRowOpensServerAddressWithTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        consent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.menu_privacy).performClick();
        // The page starts only after the address is known, so the test waits on the application
        // shadow for a started intent before taking it.
        waitFor("page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(StubServer.baseUrl() + "/legal/privacy.html", sent.getStringExtra("url"));

        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, sent).setup().get();
        View root = page.findViewById(android.R.id.content);
        assertTrue(find(root, TextView.class, main.getString(R.string.menu_privacy)) != null);
        WebView web = (WebView) find(root, WebView.class, null);
        // The WebView's last loaded URL equals the url extra, so the page loads the address
        // unchanged.
        assertEquals(sent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutAddressSaysSoAndCloses() {
        // An intent carrying only a title makes the page show the no-url toast and finish during
        // setup.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("title", "x")).setup().get();
        waitForToast(page.getString(R.string.web_page_no_url));
        assertTrue(page.isFinishing());
    }
}
