/*
 * Counts down 60 seconds in one-second steps for the login dialog's send-code button. Each tick
 * rewrites the button's label with the seconds left, and at the end the button is re-enabled and
 * its label restored.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import runtime.KotlinIntrinsics;

public final class CodeSendTimer extends CountDownTimer {
    public final LoginDialog owner;

    public CodeSendTimer(LoginDialog loginDialog) {
        super(60000L, 1000L);
        this.owner = loginDialog;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // sendCodeButton must be set before the timer starts. If it is null, the first callback
        // that reads it throws the uninitialized-property error.
        TextView textView = owner.sendCodeButton;
        if (textView == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("vSendCode");
            throw null;
        }
        textView.setEnabled(true);
        TextView textView2 = owner.sendCodeButton;
        if (textView2 != null) {
            textView2.setText(owner.activity.getString(2131820850));
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("vSendCode");
            throw null;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        TextView textView = owner.sendCodeButton;
        if (textView != null) {
            // Integer division truncates, so 59,400 ms left shows as 59.
            textView.setText(owner.activity.getString(2131820851, Integer.valueOf((int) (millisUntilFinished / 1000))));
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("vSendCode");
            throw null;
        }
    }
}
