/*
 * Wraps one of two actions on a ScratchJrActivity as a no-argument function that returns Unit,
 * picked by the kind given to the constructor. Kind 0 destroys the web view and then shows an
 * error text read from a string resource; any other kind opens the exit dialog.
 */
package app.image;

import kotlin.jvm.functions.Function0;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.obnotia.mobile.scratchjr.ScratchJrActivity;

/** Activity 上的回调：销毁 WebView 并提示错误，或弹出退出对话框。 */
public final class ActivityAction extends Lambda implements Function0 {
    public final int kind;
    public final ScratchJrActivity activity;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ScratchJrActivity scratchJrActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ScratchJrActivity.zero;
                scratchJrActivity.destroyWebView();
                String string = scratchJrActivity.getString(2131821093);
                KotlinIntrinsics.checkValueNotNull(string, "getString(...)");
                scratchJrActivity.showError(string);
                return Unit.INSTANCE;
            default:
                int i2 = ScratchJrActivity.zero;
                scratchJrActivity.showExitDialog();
                return Unit.INSTANCE;
        }
    }

    public ActivityAction(ScratchJrActivity scratchJrActivity, int i) {
        // The arity 0 passed to the base class matches the no-argument invoke.
        super(0);
        this.kind = i;
        this.activity = scratchJrActivity;
    }
}
