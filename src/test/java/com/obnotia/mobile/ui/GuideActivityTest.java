/*
 * Opens the guide from the settings row and checks that the page comes from the app's bundled
 * assets. The WebView shadow only records the loaded URL, so fetch hands a hand-built request to
 * the activity's WebViewClient to read the page body. The test then checks that the back button
 * finishes the activity.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The guide page opened from settings is served from the app's own assets. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends StubBackedTest {

    /**
     * A minimal GET request for the main frame with no headers; shouldInterceptRequest is called
     * directly on the client the shadow holds, returning whatever response the app serves for that
     * URL.
     */
    private static WebResourceResponse fetch(WebView web, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
    }

    @Test
    public void settingsRowOpensGuideServedFromAssetsAndBackCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_guide_row).performClick();
        // The settings tap is read from the application shadow, and that same intent builds
        // GuideActivity, so the guide starts with whatever extras settings put on it.
        Intent sent = shadowOf(app).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, sent).setup().get();

        WebView web = guide.ui.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL sits under the asset-loader host's assets/web path, which the client must
        // intercept.
        assertEquals("https://appassets.androidplatform.net/assets/web/guide.html", url);
        WebResourceResponse page = fetch(web, url);
        // Reads the whole response stream as UTF-8 and only looks for the page title, so other
        // page content can change freely.
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<title>使用指南</title>"));

        guide.ui.backButton.performClick();
        assertTrue(guide.isFinishing());
    }
}
