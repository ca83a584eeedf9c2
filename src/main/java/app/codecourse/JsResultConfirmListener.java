/*
 * Answers a WebView JavaScript dialog when one of its buttons is clicked: kinds 0 and 1 confirm
 * the result and any other kind cancels it, so one class serves both positive and negative
 * buttons. The which-button argument is ignored, and a null result is skipped.
 */
package app.codecourse;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultConfirmListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                JsResult jsResult = this.result;
                if (jsResult != null) {
                    jsResult.confirm();
                    return;
                }
                return;
            case 1:
                JsResult jsResult2 = this.result;
                if (jsResult2 != null) {
                    jsResult2.confirm();
                    return;
                }
                return;
            // Used as a negative-button handler, this makes a confirm call in the page see false.
            default:
                JsResult jsResult3 = this.result;
                if (jsResult3 != null) {
                    jsResult3.cancel();
                    return;
                }
                return;
        }
    }
}
