/*
 * Membership-change listener for the document picker. Each call with a MemberStatus posts an
 * OverlayVisibilityTask to the host activity's UI thread. The task carries the captured flag
 * holder, view, work action and web view.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.license.MemberStatus;
import app.license.WorkAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class WebViewLambda extends Lambda implements Function1 {
    public final Ref.BooleanRef scope;
    public final View view;
    public final WorkAction state;
    public final WebView webView;
    public final DocumentPickerActivity host;

    public WebViewLambda(Ref.BooleanRef scope, View view, WebView webView, WorkAction workAction, DocumentPickerActivity documentPickerActivity) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.host = documentPickerActivity;
        this.scope = scope;
        this.view = view;
        this.state = workAction;
        this.webView = webView;
    }

    @Override
    public final Object invoke(Object membershipState) {
        MemberStatus memberStatus = (MemberStatus) membershipState;
        // A null status throws here before anything is posted. The status value itself is not
        // passed on to the task.
        Intrinsics.checkNotNullParameter(memberStatus, "it");
        Activity host = this.host;
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so this listener can be called from any thread.
        host.runOnUiThread(new OverlayVisibilityTask(this.scope, this.host, this.view, this.state, this.webView));
        return Unit.INSTANCE;
    }
}
