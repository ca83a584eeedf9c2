/*
 * Shows a checkout page in a full-screen WebView built in code, taking the page address and an
 * optional order id from the launching intent. An absent or empty address ends the screen at once
 * with a toast. When an order id is present, a CheckoutPollingTask runs in the lifecycle coroutine
 * scope while the page is open. The WebView is kept in a field so onDestroy can detach and destroy
 * it.
 */
package com.obnotia.mobile.pay;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import app.payment.CheckoutPollingTask;
import app.payment.CheckoutWebViewClient;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.ui.DocumentPickerActivity;
import app.util.ProjectUtils;

public final class CheckoutActivity extends DocumentPickerActivity {
    public WebView webView;
    /**
     * Empty string, never null, when no order extra was given; onCreate checks its length to
     * decide whether polling starts.
     */
    public String orderId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String urlStr = getIntent().getStringExtra("url");
        // A null extra becomes the empty string, so the single length check below covers both an
        // absent and an empty address.
        String urlStr2 = urlStr != null ? urlStr : "";
        String orderId = getIntent().getStringExtra("order");
        this.orderId = orderId != null ? orderId : "";
        boolean empty = urlStr2.length() == 0;
        if (empty) {
            toast("支付地址不完整");
            // Returning here stops onCreate before any WebView is made, so webView stays null and
            // onDestroy skips its teardown.
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root, new ViewGroup.LayoutParams(-1, -1));

        WebView webView2 = new WebView(this);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setAllowFileAccess(false);
        webView2.getSettings().setAllowContentAccess(false);
        WebSettings webSettings = webView2.getSettings();
        // Appends an app marker to the platform's default user agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " ObnoTia/1.0.4");
        webView2.setWebViewClient(new CheckoutWebViewClient(this));
        root.addView(webView2, new ViewGroup.LayoutParams(-1, -1));
        this.webView = webView2;
        webView2.loadUrl(urlStr2);
        // Only track the order when one was handed over.
        if (this.orderId.length() != 0) {
            // The lifecycle scope cancels the polling coroutine when the activity is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CheckoutPollingTask(this).poll(scope, continuation));
        }
    }

    @Override
    public final boolean getScalesWithScreen() {
        return false;
    }

    @Override
    public final void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            try {
                ViewParent viewParent = webView.getParent();
                ViewGroup viewGroup = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
                if (viewGroup != null) {
                    // Detaches before destroy; any throwable from either step goes to toFailure
                    // and its result is ignored, so super.onDestroy is still reached.
                    viewGroup.removeView(webView);
                }
                webView.destroy();
            } catch (Throwable th) {
                ProjectUtils.toFailure(th);
            }
        }
        this.webView = null;
        super.onDestroy();
    }
}
