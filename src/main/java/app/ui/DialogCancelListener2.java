package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final D1.l_2 scope;
    public final M1.e_2 state;
    public final Dialog dialog;
    public final FilePickType pickType;


    public final Activity host;

    public DialogCancelListener2(D1.l_2 scope, Activity ctx, FilePickType pickType, M1.f_2 accessState, Dialog dialog) {
        this.scope = scope;
        this.host = ctx;
        this.pickType = pickType;
        this.state = accessState;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        M1.f_2 accessState = (M1.f_2) this.state;
        AccessUtils.completeAccessPrompt(this.scope, this.host, this.pickType, accessState, this.dialog, false);
    }
}
