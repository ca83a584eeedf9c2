/*
 * Settles a page-side request by calling window.__kidsResolve with the request id, the resolved
 * flag and the payload quoted as a JSON string. For id 5, true and payload abc, the script is
 * window.__kidsResolve(5, true, "abc");. Nothing happens when the editor has no WebView.
 */
package app.editor.callbacks;

import android.webkit.WebView;

import com.obnotia.mobile.editor.EditorActivity;

import org.json.JSONObject;

public final class ResolvePromiseTask implements Runnable {
    public final EditorActivity activity;
    public final long id;
    public final String payloadJson;
    public final boolean resolved;

    @Override
    public final void run() {
        EditorActivity editorActivity = this.activity;
        String str = this.payloadJson;
        WebView webView = editorActivity.webView;
        if (webView != null) {
            // JSONObject.quote wraps the payload in double quotes and escapes quotes and
            // backslashes, so any text arrives in the page as one string argument.
            webView.evaluateJavascript("window.__kidsResolve(" + this.id + ", " + this.resolved + ", " + JSONObject.quote(str) + ");", null);
        }
    }

    public ResolvePromiseTask(EditorActivity editorActivity, String str, long id, boolean resolved) {
        activity = editorActivity;
        payloadJson = str;
        this.id = id;
        this.resolved = resolved;
    }
}
