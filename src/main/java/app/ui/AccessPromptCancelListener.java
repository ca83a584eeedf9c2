/*
 * Cancel listener for an access prompt dialog. When the dialog is cancelled, it passes its stored
 * flag, activity, pick type, continuation and dialog to AccessUtils.completeAccessPrompt with
 * false as the outcome. The confirming path presumably uses the same helper with a different
 * outcome.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AccessPromptCancelListener implements DialogInterface.OnCancelListener {
    public final Ref.BooleanRef scope;
    public final CancellableContinuation state;
    public final Dialog dialog;
    public final FilePickType pickType;


    public final Activity host;

    public AccessPromptCancelListener(Ref.BooleanRef scope, Activity ctx, FilePickType pickType, CancellableContinuationImpl accessState, Dialog dialog) {
        this.scope = scope;
        this.host = ctx;
        this.pickType = pickType;
        this.state = accessState;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The only constructor takes a CancellableContinuationImpl and the field is final, so this
        // downcast from the interface type cannot fail.
        CancellableContinuationImpl accessState = (CancellableContinuationImpl) this.state;
        AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, accessState, this.dialog, false);
    }
}
