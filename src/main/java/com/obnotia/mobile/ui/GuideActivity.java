/*
 * Shows a bundled HTML guide in a WebView beneath a header that holds a back button. onCreate
 * inflates the layout, requires three views and throws naming the first one missing, then applies
 * insets and wires up the back button. It then configures the WebView: JavaScript is on, file and
 * content access are off, there is no cache and no popup windows, and automatic darkening is
 * disabled. The page is loaded from the appassets.androidplatform.net host, whose /assets/ path
 * the WebViewAssetLoader serves from the app's assets through the WebViewClient. onDestroy
 * destroys the WebView before the activity itself is torn down.
 */
package com.obnotia.mobile.ui;

import com.obnotia.mobile.databinding.ActivityGuideBinding;

import runtime.KotlinIntrinsics;

import androidx.core.view.ViewCompat;

import app.ui.ClickAdapter;
import app.adapter.InsetsAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;

import app.payment.PayUtils;

import app.codecourse.PyIdeWebViewClient;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewFeature;

import app.ui.GuideWebChromeClient;
import app.ui.DocumentPickerActivity;

public final class GuideActivity extends DocumentPickerActivity {
    /**
     * Null until onCreate assigns it; onDestroy reads it through the same throwing null check.
     */
    public ActivityGuideBinding ui;

    @Override
    public final boolean getScalesWithScreen() {
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Despite its name, this is the inflated root view, not a binding object.
        View binding = this.getLayoutInflater().inflate(2131558436, (ViewGroup)null, false);
        int id = 2131361891;
        ImageView cellSubtitle = (ImageView) PayUtils.findViewByIdInTree(2131361891, binding);
        if (cellSubtitle != null) {
            id = 2131362136;
            LinearLayout content = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, binding);
            if (content != null) {
                LinearLayout rootView = (LinearLayout)binding;
                // The WebView is looked up after the root cast. When it is missing, its id is
                // assigned only after this block, at the fall-through below.
                WebView web = (WebView) PayUtils.findViewByIdInTree(2131362564, binding);
                if (web != null) {
                    ui = new ActivityGuideBinding(cellSubtitle, content, rootView, web);
                    this.setContentView((View)rootView);

                    WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
                    ActivityGuideBinding ui = this.ui;
                        if (ui == null) {
                            KotlinIntrinsics.throwUninitializedProperty("ui");
                            throw null;
                        }

                        InsetsAdapter insetsListener = new InsetsAdapter(20, (Context)this);
                        ViewCompat.setOnApplyWindowInsetsListener((LinearLayout) ui.header, insetsListener);
                        ui = this.ui;
                            if (ui == null) {
                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                throw null;
                            }

                        ((ImageView)ui.backButton).setOnClickListener((View.OnClickListener) new ClickAdapter(13, (Context)this));
                        // Maps the /assets/ path on the loader's default host to the APK's assets
                        // folder, so the guide loads over https without file access being enabled.
                        WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder().addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this)).build();
                        ui = this.ui;
                            if (ui == null) {
                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                throw null;
                            }

                            WebSettings settings = ((WebView) ui.webView).getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setAllowFileAccess(false);
                            settings.setAllowContentAccess(false);
                            // With wide viewport and overview mode off, the page is laid out at
                            // device width. Pinch zoom is allowed, but the on-screen zoom buttons
                            // are hidden.
                            settings.setUseWideViewPort(false);
                            settings.setLoadWithOverviewMode(false);
                            settings.setSupportZoom(true);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, and cache mode 2 is
                            // LOAD_NO_CACHE, so every load goes to the network or the asset
                            // loader.
                            settings.setMixedContentMode(1);
                            settings.setCacheMode(2);
                            settings.setJavaScriptCanOpenWindowsAutomatically(false);
                            settings.setSupportMultipleWindows(false);
                            ui = this.ui;
                                if (ui == null) {
                                    KotlinIntrinsics.throwUninitializedProperty("ui");
                                    throw null;
                                }

                                WebView webView = (WebView) ui.webView;
                                // The null check here is named after the view's field, web.
                                KotlinIntrinsics.checkNotNullExpressionValue(webView, "web");
                                // Algorithmic darkening is switched off where supported, else force
                                // dark is; either way the page keeps its own colours.
                                if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.getSettings(), false);
                                } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                                }

                                // The client is given the asset loader so that it can answer
                                // requests for the asset host; it is set before the URL is loaded
                                // below.
                                ui = this.ui;
                                    if (ui == null) {
                                        KotlinIntrinsics.throwUninitializedProperty("ui");
                                        throw null;
                                    }

                                    ((WebView) ui.webView).setWebViewClient(new PyIdeWebViewClient(assetLoader, this, 1));
                                    ui = this.ui;
                                        if (ui == null) {
                                            KotlinIntrinsics.throwUninitializedProperty("ui");
                                            throw null;
                                        }

                                        ((WebView) ui.webView).setWebChromeClient(new GuideWebChromeClient());
                                        // The URL resolves through the asset loader to
                                        // web/guide.html in the app's assets.
                                        ui = this.ui;
                                            if (ui == null) {
                                                KotlinIntrinsics.throwUninitializedProperty("ui");
                                                throw null;
                                            }

                                        ((WebView) ui.webView).loadUrl("https://appassets.androidplatform.net/assets/web/guide.html");
                                        return;

                }
                // Reached only when the WebView lookup returned null, so the error names the
                // WebView's id.
                id = 2131362564;
            }
        }

        String resourceName = binding.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Destroys the WebView before calling super. If onCreate threw before ui was assigned, the
     * null check throws here as well.
     */
    @Override
    public final void onDestroy() {
        ActivityGuideBinding ui = this.ui;
            if (ui == null) {
                KotlinIntrinsics.throwUninitializedProperty("ui");
                throw null;
            }

            ((WebView) ui.webView).destroy();
            super.onDestroy();

    }
}
