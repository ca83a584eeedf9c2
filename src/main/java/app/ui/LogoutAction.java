/*
 * Runs the logout step of the settings screen as a no-argument callback. The confirm branch does
 * not log out by itself: its positive button hands off to a SettingsClickListener. The other
 * branch runs serverConnectCoroutine in the activity's lifecycleScope, so that work is cancelled
 * if the activity is destroyed.
 */
package app.ui;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.mobile.ui.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

// confirm 为真时弹出退出确认框，否则启动后台协程。
public final class LogoutAction extends Lambda implements Function0 {

    public final boolean confirm;

    public final SettingsActivity activity;

    public LogoutAction(SettingsActivity settingsActivity, boolean z2) {
        super(0);
        this.confirm = z2;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        boolean z2 = this.confirm;
        SettingsActivity settingsActivity = this.activity;
        if (z2) {
            // getClass() throws NullPointerException if the activity is null, before any dialog is
            // built.
            settingsActivity.getClass();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsActivity).setTitle("退出登录？");
            builder.setMessage("退出后这台设备会回到未登录状态，会员权益仍在你的微信账号上，重新登录即可恢复。");
            // The null listener means Cancel just dismisses the dialog and does nothing else.
            builder.setNegativeButton("取消", null);
            // The exit action is not run here; it waits until the user presses the positive
            // button.
            builder.setPositiveButton("退出", new SettingsClickListener(settingsActivity, 3));
            builder.show();
        } else {
            settingsActivity.getClass();
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(settingsActivity);
            // The coroutine receives the settings activity, and this callback returns without
            // waiting for the coroutine to finish.
            BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ServerConnectCoroutineKt.serverConnectCoroutine(settingsActivity, cont));
        }
        return Unit.INSTANCE;
    }
}
