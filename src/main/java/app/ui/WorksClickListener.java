/*
 * Click handler for a work item in the works list. Mode 0 passes the work to onWorkClick, and any
 * other mode passes it to onWorkMoreClick.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.ui.WorksActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WorksClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final WorksActivity activity;
    public final Work w;

    public WorksClickListener(WorksActivity activity, Work w, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.w = w;
    }

    @Override
    public final void onClick(View v) {
        Work w = this.w;
        WorksActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Both arms run the same non-null checks on the captured activity and work before
                // calling into the activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(w, "$w");
                activity.onWorkClick(w);
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(w, "$w");
                activity.onWorkMoreClick(w);
                return;
        }
    }
}
