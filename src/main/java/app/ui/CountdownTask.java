/*
 * Runs as a self-reposting Handler task: each pass compares a deadline on the elapsedRealtime
 * clock with the current time, feeds the remaining milliseconds to the tick callback, and either
 * reschedules the runnable held in the shared reference or ends the countdown.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/** Reports the time left every 40 ms and dismisses the dialog once the deadline passes. */
public final class CountdownTask implements Runnable {
    public final long $deadline;
    public final Function1 $tick;
    public final Dialog $dlg;
    public final Handler $h;
    /**
     * Shared holder for the runnable to repost; the caller must fill it before the first run, or
     * the repost throws UninitializedPropertyAccessException.
     */
    public final Ref.ObjectRef $run;

    public CountdownTask(long $deadline, Function1 $tick, Dialog $dlg, Handler $h, Ref.ObjectRef $run) {
        this.$deadline = $deadline;
        this.$tick = $tick;
        this.$dlg = $dlg;
        this.$h = $h;
        this.$run = $run;
    }

    @Override
    public final void run() {
        long now = SystemClock.elapsedRealtime();
        long left = this.$deadline - now;
        // Overshoot is clamped: deadline 1000 and now 1030 give left -30, and the tick still
        // receives 0.
        if (left <= 0) {
            this.$tick.invoke(0L);
            Dialog dialog = this.$dlg;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            this.$tick.invoke(Long.valueOf(left));
            Handler handler = this.$h;
            Ref.ObjectRef runnable = this.$run;
            Object runnable2 = runnable.element;
            if (runnable2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("run");
                runnable2 = null;
            }
            handler.postDelayed((Runnable) runnable2, 40L);
        }
    }
}
