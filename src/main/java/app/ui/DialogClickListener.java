package app.ui;

import android.view.View;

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
        // Only index 0 runs positiveAction. Any other index, including negatives, runs
        // negativeAction.
        switch (this.buttonIndex) {
            case 0:
                D1.i_2.e(this.dialog, "this$0");
                this.dialog.positiveAction.a();
                return;
            default:
                D1.i_2.e(this.dialog, "this$0");
                this.dialog.negativeAction.a();
        }
    }
}
