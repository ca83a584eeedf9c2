/*
 * Delivers one progress report to the block editor's page by evaluating a guarded JavaScript call
 * in its WebView. host is cast to EditorActivity for every kind.
 */
package app.editor.callbacks;

import android.app.Activity;
import android.webkit.WebView;

import com.obnotia.mobile.editor.EditorActivity;

import org.json.JSONObject;

/**
 * Posted to the UI thread with one download progress report. Kind 7 belongs to the block editor: the
 * report goes to the page as window.__kidsProgress(channel, {id, done, total}), where the channel is
 * the file type's progress URL such as "asset://progress".
 */
public final class ProgressScriptRunnable implements Runnable {
    public final Activity host;
    public final String channel;
    public final JSONObject progress;
    public final int kind;

    public ProgressScriptRunnable(Activity host, String channel, JSONObject progress, int kind) {
        this.host = host;
        this.channel = channel;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebView webView = ((EditorActivity) host).webView;
        // The page may be gone or not ready yet; a report without a WebView or without the page
        // hook is dropped.
        if (webView == null) {
            return;
        }
        // JSONObject.quote turns channel into a JS string literal, and progress is written through
        // its toString as a JSON object literal. The && guard skips the call when the page has no
        // hook. The null callback discards the result.
        webView.evaluateJavascript("window.__kidsProgress && window.__kidsProgress(" + JSONObject.quote(channel) + ", " + progress + ");", null);
    }
}
