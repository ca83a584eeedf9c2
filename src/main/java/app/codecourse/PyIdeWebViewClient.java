/*
 * Serves in-app asset pages to a WebView and recovers when its render process dies.
 * shouldInterceptRequest hands each URL to the WebViewAssetLoader. onRenderProcessGone logs
 * whether the renderer crashed or was reclaimed, then either runs host as a Function0 or finishes
 * host as an Activity, depending on mode.
 */
package app.codecourse;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import kotlin.jvm.functions.Function0;

/**
 * WebView client for pages packed in the app: https://appassets.androidplatform.net/assets/... is
 * served by the asset loader. mode fixes what host is. Mode 0 is the code IDE, whose host is the
 * callback run when the render process is gone. Mode 1 is GuideActivity, which is closed then.
 */
public final class PyIdeWebViewClient extends WebViewClient {
    public final WebViewAssetLoader assetLoader;
    public final Object host;
    public final int mode;

    public PyIdeWebViewClient(WebViewAssetLoader assetLoader, Object host, int mode) {
        this.assetLoader = assetLoader;
        this.host = host;
        this.mode = mode;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Anything the loader does not serve goes to the network as usual.
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // didCrash() exists only from API 26.
        boolean crashed = Build.VERSION.SDK_INT >= 26 && detail != null && detail.didCrash();
        // A loss is logged as a crash only when the platform reports one; below API 26 every loss
        // reads as reclaimed by the system.
        Log.e("ObnoTia", "WebView 渲染进程没了（" + (crashed ? "崩溃" : "被系统回收") + "）");
        // The dead WebView must not be used again after this callback, and both branches leave
        // what comes next to host.
        switch (mode) {
            case 0:
                ((Function0) host).invoke();
                break;
            // Any mode other than 0 treats host as an Activity, so a host of another type fails
            // here with ClassCastException.
            default:
                ((Activity) host).finish();
                break;
        }
        // The loss is handled here, so the app process is not killed with it.
        return true;
    }
}
