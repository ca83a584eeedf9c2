/*
 * Receives the string returned by the element probe that LeaveTouchListener runs through
 * evaluateJavascript, and routes it. "leave" runs onLeave, "lobby" runs onLobby (or onLeave when
 * onLobby is null), and any other answer, null included, goes to AccessUtils.checkMembershipAccess
 * with the captured flag holder, door view, WebView and sink. The result arrives after the touch,
 * so nothing is done once the activity is finishing or destroyed.
 */
package app.ui;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import app.license.WorkAction;
import kotlin.jvm.internal.Ref;
import runtime.KotlinIntrinsics;

public final class JsResultCallback implements ValueCallback {
    public final DocumentPickerActivity activity;

    public final Function0 onLeave;

    public final Function0 onLobby;

    /**
     * The same holder object the touch listener captured, handed on to
     * AccessUtils.checkMembershipAccess.
     */
    public final Ref.BooleanRef offlineAtExpiry;

    public final WorkAction sink;

    public final View door;

    public final WebView webView;

    public JsResultCallback(Function0 onLeave, Function0 onLobby, Ref.BooleanRef offlineAtExpiry, View door, WebView webView, WorkAction sink, DocumentPickerActivity activity) {
        this.activity = activity;
        this.onLeave = onLeave;
        this.onLobby = onLobby;
        this.offlineAtExpiry = offlineAtExpiry;
        this.sink = sink;
        this.door = door;
        this.webView = webView;
    }

    @Override public final void onReceiveValue(Object value) {
        String str = (String) value;
        DocumentPickerActivity act = this.activity;
        KotlinIntrinsics.checkNotNullParameter(act, "$act");
        Function0 callback = this.onLeave;
        KotlinIntrinsics.checkNotNullParameter(callback, "$onLeave");
        Ref.BooleanRef booleanFlagHolder = this.offlineAtExpiry;
        KotlinIntrinsics.checkNotNullParameter(booleanFlagHolder, "$offlineAtExpiry");
        WorkAction workAction = this.sink;
        KotlinIntrinsics.checkNotNullParameter(workAction, "$f");
        View doorView = this.door;
        KotlinIntrinsics.checkNotNullParameter(doorView, "$door");
        WebView above = this.webView;
        KotlinIntrinsics.checkNotNullParameter(above, "$above");
        if (!act.isFinishing() && !act.isDestroyed()) {
            String strTrim;
            if (str != null) {
                // strip surrounding double quotes from the JavaScript string result
                int start = 0;
                int end = str.length() - 1;
                boolean startFound = false;
                while (start <= end) {
                    // A single loop trims leading quotes first, then trailing ones. For
                    // "\"lobby\"" (length 7), start moves from 0 to 1, end moves from 6 to 5, and
                    // the substring is lobby.
                    boolean isQuote = str.charAt(!startFound ? start : end) == '"';
                    if (!startFound) {
                        if (!isQuote) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!isQuote) {
                            break;
                        }
                        end--;
                    }
                }
                // For a string made only of quotes, start passes end and the result is empty,
                // which falls through to the membership check.
                strTrim = str.subSequence(start, end + 1).toString();
            } else {
                strTrim = null;
            }
            if (KotlinIntrinsics.areEqual(strTrim, "leave")) {
                callback.invoke();
            } else if (KotlinIntrinsics.areEqual(strTrim, "lobby")) {
                Function0 callback3 = this.onLobby;
                if (callback3 == null) {
                    callback3 = callback;
                }
                callback3.invoke();
            } else {
                AccessUtils.checkMembershipAccess(booleanFlagHolder, doorView, above, workAction, act);
            }
        }
    }
}
