/*
 * Deferred close actions for the code editor, meant to be posted and run later. Kind 0 finishes
 * unconditionally. Kind 1 is a timeout that finishes only when no save dialog is open, since
 * saveRequested is true while that dialog shows. Any other kind finishes unless the activity is
 * already finishing or destroyed.
 */
package app.codecourse;

import android.util.Log;

import com.obnotia.mobile.pyide.PyIdeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PyIdeDelayedFinishRunnable implements Runnable {
    public final int kind;
    public final PyIdeActivity activity;

    public PyIdeDelayedFinishRunnable(PyIdeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PyIdeActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultValue = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                int defaultValue2 = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // While saveRequested is true the user is still choosing in the save dialog, so
                // this timeout leaves the screen open; PyIdeDismissListener kind 0 clears the flag
                // again.
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.saveRequested) {
                    Log.w("ObnoTia", "代码编程：网页没在 1.2 秒内回话，直接结束（这次可能没存上）");
                    activity.finish();
                    return;
                }
                return;
            default:
                int defaultValue3 = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // PyIdeDialogClickListener posts this kind 1200 ms after asking the page to save;
                // the check skips the call if the save callback has already closed the activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.finish();
                return;
        }
    }
}
