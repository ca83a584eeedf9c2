/*
 * Sets up the application process: publishes the instance in a static field, and on API 28 and
 * later gives each secondary process its own WebView data directory. It then logs a startup line
 * with the version, the channel and whether consent was given. appScope forces kidsStore while the
 * class is initialized, so the shared coroutine scope already exists before onCreate runs.
 */
package com.obnotia.mobile;

import runtime.KotlinIntrinsics;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import app.util.ProjectUtils;

import kotlin.Result;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.text.StringsKt;

public final class KidsApp extends Application {
    public static KidsApp instance;
    /**
     * This lazy value is read straight away by appScope during class initialization, so its
     * creation is not deferred.
     */
    public static final Lazy kidsStore = LazyKt.lazy(AppScopeInitializer.INSTANCE);
    /** The app-wide scope: jobs that outlive the screen that starts them. */
    public static final CoroutineScope appScope = (CoroutineScope) kidsStore.getValue();

    @Override
    public final void onCreate() {
        KidsApp application = this;
        super.onCreate();
        instance = this;
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            if (Build.VERSION.SDK_INT >= 28) {
                Object result;
                try {
                    // A failure is turned into a failure marker and then into null, so an unknown
                    // process name skips the directory step.
                    result = Application.getProcessName();
                } catch (Throwable th) {
                    result = ProjectUtils.toFailure(th);
                }
                if (result instanceof Result.Failure) {
                    result = null;
                }
                processName = (String) result;
            }
            // Secondary processes get their own WebView data directory.
            if (processName != null && !processName.equals(application.getPackageName())) {
                try {
                    // The suffix is the text after the last ':', for example
                    // "com.obnotia.mobile:web" gives "web". A name with no colon is used whole.
                    // Any exception thrown here is swallowed.
                    WebView.setDataDirectorySuffix(StringsKt.substringAfterLast(processName, ':', processName));
                } catch (Throwable th) {
                    ProjectUtils.toFailure(th);
                }
            }
        }
        // Mode 0 is MODE_PRIVATE. A missing consentVersion reads as 0, which logs consent as
        // false. Only values of 1 or more count as agreed.
        SharedPreferences sharedPreferences = application.getApplicationContext().getSharedPreferences("kids_consent", 0);
        KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // The message reads roughly "startup: version, channel=yyb, agreed=true/false".
        String msg = "启动：1.0.4(8) 渠道=yyb 已同意=" + (sharedPreferences.getInt("consentVersion", 0) >= 1);
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        Log.i("ObnoTia", msg);
    }
}
