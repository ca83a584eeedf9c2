/*
 * Click handler for the buttons of an access prompt dialog. It forwards the captured flag holder,
 * activity, pick type, continuation and dialog to AccessUtils.completeAccessPrompt, with a boolean
 * chosen by mode. That call is handed the continuation, so it is the step that can resume the
 * coroutine waiting on the prompt.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class DialogButtonListener implements View.OnClickListener {
    public final Ref.BooleanRef scope;
    /**
     * Typed as the CancellableContinuation interface but cast back to CancellableContinuationImpl
     * on each click. The constructor only accepts that implementation, so the cast holds.
     */
    public final CancellableContinuation state;
    public final Dialog dialog;
    public final FilePickType pickType;

    public final Activity host;
    /**
     * Chooses the boolean passed on each click; it is fixed at construction, so one instance
     * always gives the same answer.
     */
    public final int mode;

    public DialogButtonListener(Ref.BooleanRef scope, Activity ctx, FilePickType pickType, CancellableContinuationImpl accessState, Dialog dialog, int m) {
        this.mode = m;
        this.scope = scope;
        this.host = ctx;
        this.pickType = pickType;
        this.state = accessState;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 passes true to completeAccessPrompt. Mode 1 and any other value pass false,
        // the same outcome as cancelling through AccessPromptCancelListener.
        switch (this.mode) {
            case 0:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (CancellableContinuationImpl) this.state, this.dialog, true);
                break;
            case 1:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (CancellableContinuationImpl) this.state, this.dialog, false);
                break;
            default:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (CancellableContinuationImpl) this.state, this.dialog, false);
                break;
        }
    }
}
