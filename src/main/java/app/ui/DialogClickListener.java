/*
 * Turns a click on a DialogSpec's button into a call of that spec's positive or negative action,
 * chosen by the index given at construction.
 */
package app.ui;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/** Runs the spec's positive (index 0) or negative action. */
public final class DialogClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final DialogSpec dialog;

    public DialogClickListener(DialogSpec dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.buttonIndex) {
            case 0:
                // Throws NullPointerException if the listener was built with a null spec, before
                // any action runs.
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                this.dialog.positiveAction.invoke();
                return;
            // Every index other than 0, negative ones included, lands here and runs the negative
            // action.
            default:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                this.dialog.negativeAction.invoke();
        }
    }
}
