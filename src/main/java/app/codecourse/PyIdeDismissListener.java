/*
 * Cleanup that runs when a dialog is dismissed by any path. Kind 0 clears the editor's
 * saveRequested flag once the save dialog closes; kind 1 stops and drops the login dialog's
 * countdown timer; any other kind clears every pending callback and message on a Handler. The
 * constructor takes kind before target, the reverse order of the sibling classes.
 */
package app.codecourse;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;

import com.obnotia.mobile.pyide.PyIdeActivity;

import app.ui.LoginDialog;

import kotlin.jvm.internal.Intrinsics;

public final class PyIdeDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public PyIdeDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                int defaultValue = PyIdeActivity.defaultValue;
                PyIdeActivity activity = (PyIdeActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Once the flag is cleared, a pending kind 1 PyIdeDelayedFinishRunnable can close
                // the screen again.
                activity.saveRequested = false;
                return;
            case 1:
                LoginDialog loginDialog = (LoginDialog) target;
                Intrinsics.checkNotNullParameter(loginDialog, "this$0");
                CountDownTimer countDownTimer = loginDialog.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The field is nulled even when no timer was set, so it is null after every
                // dismiss.
                loginDialog.countDownTimer = null;
                return;
            default:
                Handler h = (Handler) target;
                Intrinsics.checkNotNullParameter(h, "$h");
                // A null token removes all callbacks and messages on this Handler, not only those
                // of one caller.
                h.removeCallbacksAndMessages(null);
                return;
        }
    }
}
