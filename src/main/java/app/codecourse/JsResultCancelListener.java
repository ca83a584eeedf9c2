/*
 * Cancels a pending WebView JavaScript dialog result when its dialog is cancelled, so the page's
 * alert, confirm or prompt call returns instead of waiting. Kinds 0 and 1 behave the same; any
 * other kind expects a JsPromptResult, and the cast throws if a different JsResult was given. A
 * null result is ignored.
 */
package app.codecourse;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final JsResult result;

    public JsResultCancelListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                JsResult jsResult = this.result;
                if (jsResult != null) {
                    jsResult.cancel();
                    return;
                }
                return;
            case 1:
                JsResult jsResult2 = this.result;
                if (jsResult2 != null) {
                    jsResult2.cancel();
                    return;
                }
                return;
            default:
                JsResult jsResult3 = (JsPromptResult) this.result;
                if (jsResult3 != null) {
                    jsResult3.cancel();
                    return;
                }
                return;
        }
    }
}
