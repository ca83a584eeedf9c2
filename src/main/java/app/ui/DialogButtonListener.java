package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final D1.l_2 scope;
    public final M1.e_2 state;
    public final Dialog dialog;
    public final FilePickType pickType;

    public final Activity host;
    public final int mode;

    public DialogButtonListener(D1.l_2 scope, Activity ctx, FilePickType pickType, M1.f_2 accessState, Dialog dialog, int m) {
        this.mode = m;
        this.scope = scope;
        this.host = ctx;
        this.pickType = pickType;
        this.state = accessState;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 passes true to completeAccessPrompt. Mode 1 and any other value pass false,
        // the same outcome as cancelling through DialogCancelListener2.
        switch (this.mode) {
            case 0:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (M1.f_2) this.state, this.dialog, true);
                break;
            case 1:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (M1.f_2) this.state, this.dialog, false);
                break;
            default:
                AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, (M1.f_2) this.state, this.dialog, false);
                break;
        }
    }
}
