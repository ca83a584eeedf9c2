/*
 * Handles button presses in the settings screen's dialogs. The behavior is chosen by the action
 * code given at construction, and which button was pressed is ignored. Action 0 clears the
 * license, two preference files and the cached catalog, and action 1 opens a second confirmation
 * whose confirm button is a new listener with action 4. Action 2 removes stored access consents, 3
 * and 4 start the logout and account deletion coroutines, and any other code finishes the
 * activity's affinity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.mobile.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import runtime.KotlinIntrinsics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.license.LicenseManager;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0: {
                SettingsActivity activity = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                // The consent and UI preference files are wiped and the cached catalog is dropped
                // as well. finishAffinity() then closes this activity and the activities below it
                // with the same affinity.
                LicenseManager.clearLicense(activity);
                SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("kids_consent", 0);
                KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                sharedPreferences.edit().clear().apply();
                SharedPreferences sharedPreferences2 = activity.getApplicationContext().getSharedPreferences("kids_ui", 0);
                KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
                sharedPreferences2.edit().clear().apply();
                ApiRepository.cachedCatalog = null;
                activity.toast("已撤回");
                activity.finishAffinity();
                return;
            }
            case 1: {
                final SettingsActivity reader = this.activity;
                KotlinIntrinsics.checkNotNullParameter(reader, "this$0");
                MembershipSnapshot membershipSnapshot = AccessUtils.getMembershipStatus(reader);
                AccessTier memberRole = AccessTier.MEMBER;
                // The membership line is added only for members; everyone else sees just the
                // closing warning.
                String str = membershipSnapshot.kind == memberRole ? "你当前的会员：" + AccessUtils.getMembershipText(reader, membershipSnapshot) + "\n注销后立即作废。\n\n" : "";
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(reader).setTitle("确认注销？");
                dialogBuilder.setMessage(str + "这一步之后就找不回来了。");
                // A null listener makes the negative button simply dismiss the dialog.
                dialogBuilder.setNegativeButton("我再想想", null);
                // Deletion itself runs only from this second dialog, through action 4.
                dialogBuilder.setPositiveButton("确认注销", new SettingsClickListener(reader, 4));
                dialogBuilder.show();
                return;
            }
            case 2: {
                SettingsActivity activity2 = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity2, "this$0");
                SharedPreferences sharedPreferences3 = activity2.getApplicationContext().getSharedPreferences("kids_consent", 0);
                KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences3, "getSharedPreferences(...)");
                SharedPreferences.Editor edit = sharedPreferences3.edit();
                // Matching keys are collected first and then removed through one editor, so every
                // "access_" entry goes in a single apply(). Other consent keys, such as
                // consentVersion, stay in place.
                Iterable iterable = sharedPreferences3.getAll().keySet();
                Iterator it = iterable.iterator();
                ArrayList arrayList = new ArrayList();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (StringsKt.startsWith((String) next, "access_", false)) {
                        arrayList.add(next);
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    edit.remove((String) it2.next());
                }
                edit.apply();
                activity2.toast("下次用到时会重新说明一次");
                return;
            }
            case 3: {
                SettingsActivity activity3 = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity3, "this$0");
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                // The license is cleared at once, before the logout coroutine starts.
                LicenseManager.clearLicense(activity3);
                // lifecycleScope ties the coroutine to the activity, so it is cancelled if the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LogoutTaskKt.runLogout(activity3, cont));
                return;
            }
            case 4: {
                SettingsActivity activity4 = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity4, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DeleteAccountCoroutineKt.DeleteAccountCoroutine(activity4, cont));
                return;
            }
            // Any action code other than 0 to 4 lands here.
            default:
                this.activity.finishAffinity();
                return;
        }
    }
}
