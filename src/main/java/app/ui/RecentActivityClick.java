/*
 * Holds a RecentActivity and a kind and, on click, either finishes that activity or builds a
 * Material alert dialog whose confirm button is handled by DialogClickListener with code 4.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.R;
import com.obnotia.mobile.ui.RecentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.editor.callbacks.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 closes the screen; any other kind asks for confirmation before clearing the recent
 * list.
 */
public final class RecentActivityClick implements View.OnClickListener {
    /**
     * Only 0 is special; every other value, not just 1, takes the confirmation path.
     */
    public final int kind;
    public final RecentActivity activity;

    public RecentActivityClick(RecentActivity recentActivity, int i) {
        this.kind = i;
        this.activity = recentActivity;
    }

    @Override
    public final void onClick(View it) {
        RecentActivity this$0 = this.activity;
        switch (this.kind) {
            case 0:
                int flagValue = RecentActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            default:
                int flagValue2 = RecentActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this$0);
                builder.setTitle(R.string.recent_clear_title);
                // A null cancel listener makes the cancel button just close the dialog, so nothing
                // is cleared unless the confirm button is pressed.
                builder.setPositiveButton(R.string.recent_clear_confirm, new DialogClickListener(4, this$0)).setNegativeButton(android.R.string.cancel, null).show();
                return;
        }
    }
}
