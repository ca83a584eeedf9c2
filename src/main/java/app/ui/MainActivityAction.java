/*
 * Runs one of several main-screen actions as a no-argument Kotlin function, chosen by mode. The
 * actions are: accept privacy consent and start up, close the whole task, open the paywall on
 * exit, or finish after clearing the payment flags. Each branch uses only the activity captured at
 * construction and the shared flags in ProjectHelpersKt, and every call returns Unit.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obnotia.mobile.KidsApp;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.PaywallActivity;

import app.payment.ProjectHelpersKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

public final class MainActivityAction extends Lambda implements Function0 {
    /**
     * 0 means consent accepted, 1 closes this activity and those below it in the task, 2 opens the
     * exit-retain paywall, and any other value clears the flags and finishes.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter(mainActivity, "ctx");
                SharedPreferences sharedPreferences = mainActivity.getApplicationContext()
                        .getSharedPreferences("kids_consent", 0);
                KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                // consentVersion 1 is written first, so the consent stays recorded even if a later
                // step throws.
                sharedPreferences.edit().putInt("consentVersion", 1).apply();
                // The application singleton must be set before network startup; a null instance
                // throws an uninitialized-property error and nothing below runs.
                if (KidsApp.instance == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
                Log.i("ObnoTia", "用户已同意隐私政策，开始初始化需要联网的组件");
                String[] tabs = MainActivity.TABS;
                // Startup runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed, and it runs alongside the synchronous refresh that
                // follows.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> MainStartupCoroutineKt.MainStartupCoroutine(mainActivity, cont));
                mainActivity.refreshFragments();
                Iterable fragments = mainActivity.getSupportFragmentManager().getFragments();
                KotlinIntrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
                // Fragments that do not implement Refreshable are skipped, and only fragments
                // attached at this moment are reached.
                for (Fragment fragment : (Iterable<Fragment>) fragments) {
                    Refreshable refreshable = fragment instanceof Refreshable ? (Refreshable) fragment : null;
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                }
                break;
            case 1:
                mainActivity.finishAffinity();
                break;
            case 2:
                // The flag is set before the paywall starts; the reason and fromExit extras mark
                // this launch as coming from the exit path.
                ProjectHelpersKt.initialized = true;
                KotlinIntrinsics.checkNotNullParameter(mainActivity, "from");
                Intent intentPutExtra = new Intent(mainActivity, PaywallActivity.class)
                        .putExtra("reason", "exit-retain")
                        .putExtra("fromExit", true)
                        .addFlags(536870912);
                mainActivity.startActivity(intentPutExtra);
                break;
            default:
                // Both shared flags are cleared before this activity finishes.
                ProjectHelpersKt.initialized = false;
                ProjectHelpersKt.enabled = false;
                mainActivity.finish();
                break;
        }
        return Unit.INSTANCE;
    }
}
