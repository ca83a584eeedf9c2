/*
 * Suspension frame for AccessUtils.refreshMembershipAsync. Its public fields carry the flag
 * holder, view, work action, web view and host, so they can be restored across a suspension.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import app.license.WorkAction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class RenderContinuation extends ContinuationImpl {
    public Ref.BooleanRef scope;
    public View view;
    public WorkAction state;
    public WebView webView;
    public DocumentPickerActivity host;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Resumes by storing the result and setting the top bit of label. It then calls
        // refreshMembershipAsync again with this frame and null for every other argument.
        this.label |= Integer.MIN_VALUE;
        return AccessUtils.refreshMembershipAsync(null, null, null, null, null, this);
    }

    public RenderContinuation(Continuation completion) {
        super(completion);
    }
}
