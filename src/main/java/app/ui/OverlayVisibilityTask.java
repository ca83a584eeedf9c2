/*
 * Runnable that captures a shared flag, the host activity, the overlay view, the editor scene and
 * the web view at construction. Each run passes them to AccessUtils.updateOverlayVisibility.
 * Posting it again applies the rule once more, using whatever value the shared flag holds at that
 * moment.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import app.license.WorkAction;
import kotlin.jvm.internal.Ref;

/**
 * Posted to the UI thread when the membership status changes; lowers or lifts the paywall overlay
 * over the editor.
 */
public final class OverlayVisibilityTask implements Runnable {
    public final Ref.BooleanRef overlayDisabledFlag;
    public final DocumentPickerActivity host;
    public final View paywallOverlay;
    public final WorkAction editorScene;
    public final WebView editorWebView;

    public OverlayVisibilityTask(Ref.BooleanRef overlayDisabledFlag, DocumentPickerActivity host, View paywallOverlay, WorkAction editorScene, WebView editorWebView) {
        this.overlayDisabledFlag = overlayDisabledFlag;
        this.host = host;
        this.paywallOverlay = paywallOverlay;
        this.editorScene = editorScene;
        this.editorWebView = editorWebView;
    }

    @Override
    public final void run() {
        // The argument order here differs from the field order: flag, overlay, web view, scene,
        // then host.
        AccessUtils.INSTANCE.updateOverlayVisibility(this.overlayDisabledFlag, this.paywallOverlay, this.editorWebView, this.editorScene, this.host);
    }
}
