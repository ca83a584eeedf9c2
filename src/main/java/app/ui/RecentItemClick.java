/*
 * Binds one recent entry and its display title to a click: kind 0 launches runRecentActivityTask
 * in the activity's lifecycle scope with the entry's id and title, and other kinds build a
 * confirmation dialog whose confirm button is a DialogChoiceListener carrying code 5 and the same
 * id.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.mobile.R;
import com.obnotia.mobile.ui.RecentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.license.RecentItem;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Kind 0 opens the item; any other kind asks before deleting it. Only the recent id and title
 * are passed on, never the whole item.
 */
public final class RecentItemClick implements View.OnClickListener {
    public final int kind;
    public final RecentActivity activity;
    /**
     * Only recentId is read from it, and only when a click happens.
     */
    public final RecentItem ref;
    public final String title;

    public RecentItemClick(RecentActivity recentActivity, RecentItem recentItem, String str, int i) {
        this.kind = i;
        this.activity = recentActivity;
        this.ref = recentItem;
        this.title = str;
    }

    @Override
    public final void onClick(View it) {
        String $title = this.title;
        RecentItem $r = this.ref;
        RecentActivity this$0 = this.activity;
        switch (this.kind) {
            case 0:
                int flagValue = RecentActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($r, "$r");
                Intrinsics.checkNotNullParameter($title, "$title");
                // Tied to the activity's lifecycle scope, so the task is cancelled if the activity
                // is destroyed; each click launches a new coroutine, with no guard against
                // repeated taps.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RecentActivityTaskKt.runRecentActivityTask(this$0, $r.recentId, $title, cont));
                return;
            default:
                int flagValue2 = RecentActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($r, "$r");
                Intrinsics.checkNotNullParameter($title, "$title");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this$0);
                // The title is passed as the format argument of the delete message resource.
                String string = this$0.getString(R.string.recent_delete_msg, $title);
                builder.setMessage(string);
                // Cancel has no listener and only closes the dialog; deletion is left to the
                // confirm button's listener.
                builder.setPositiveButton(R.string.recent_delete_confirm, new DialogChoiceListener(this$0, 5, $r.recentId)).setNegativeButton(android.R.string.cancel, null).show();
                return;
        }
    }
}
