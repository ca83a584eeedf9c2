package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Cancel listener shared by two dialogs; the kind picks the path, 0 for the skip callback and
 * any other value for the leave callback.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Function0 callback;
    public final Ref.BooleanRef done;
    public final Dialog dialog;

    public DialogCancelListener(Lambda lambda, Ref.BooleanRef booleanRef, Dialog dialog, int i) {
        this.kind = i;
        this.callback = (Function0) lambda;
        this.done = booleanRef;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Ref.BooleanRef $done = this.done;
        Function0 $callback = this.callback;
        Dialog $dlg = this.dialog;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter($callback, "$onSkip");
                Intrinsics.checkNotNullParameter($done, "$done");
                Intrinsics.checkNotNullParameter($dlg, "$dlg");
                // Case 0 hands the shared done flag, the dialog and the callback to
                // AccessUtils.finishOnce.
                AccessUtils.finishOnce($done, $dlg, $callback);
                return;
            default:
                Intrinsics.checkNotNullParameter($callback, "$onLeave");
                Intrinsics.checkNotNullParameter($done, "$done");
                Intrinsics.checkNotNullParameter($dlg, "$dlg");
                // Run the callback only on the first dismissal.
                if (!$done.element) {
                    // The flag is set before dismiss() and the callback, so any later cancel or
                    // dismiss that sees the same flag does nothing.
                    $done.element = true;
                    $dlg.dismiss();
                    $callback.invoke();
                }
                return;
        }
    }
}
