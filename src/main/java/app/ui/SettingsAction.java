/*
 * Carries out the settings screen's actions as a zero-argument Kotlin function, with actionId
 * choosing one branch of invoke and every branch returning Unit. Branches show information or
 * confirmation dialogs on the stored SettingsActivity, start a WeChat authorization request, open
 * the system app-details page, read the kids_consent and kids_identity shared preferences, or
 * launch coroutines in the activity's lifecycle scope. Confirmation buttons pass follow-up work to
 * SettingsClickListener or DialogChoiceListener, each built with the activity and an index of its
 * own.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.obnotia.mobile.ui.SettingsActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lambda.IndexedLambda;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/** Runs one of the settings screen's actions, selected by actionId. */
public final class SettingsAction extends Lambda implements Function0 {
    /**
     * Values 0 to 10 each have a branch; any other value recreates the activity, as 0 does.
     */
    public final int actionId;
    public final SettingsActivity activity;

    public SettingsAction(SettingsActivity settingsActivity, int actionId) {
        // The arity of 0 given to the Lambda base matches the Function0 contract of invoke.
        super(0);
        this.actionId = actionId;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.actionId;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                settingsActivity.recreate();
                return Unit.INSTANCE;
            case 1:
                // WeChat login: needs a configured app id and an installed WeChat client
                settingsActivity.getClass();
                // When the app id is blank, the toast shown is the same one used when WeChat is
                // not installed.
                if (!StringsKt.isBlank("")) {
                    IWXAPI checkApi = WXAPIFactory.createWXAPI(settingsActivity.getApplicationContext(), "", true);
                    // The API object is registered under the app id before it is asked whether
                    // WeChat is installed.
                    checkApi.registerApp("");
                    if (checkApi.isWXAppInstalled()) {
                        // sent becomes true only when sendReq reports success; every other path
                        // leaves it false and reaches the failure toast below.
                        boolean sent = false;
                        // The id and install checks are repeated with a fresh IWXAPI, and each
                        // failure here logs a warning instead of sending.
                        if (StringsKt.isBlank("")) {
                            Log.w("ObnoTia", "\u5fae\u4fe1\u767b\u5f55\uff1a\u672c\u5730\u6ca1\u6709 AppID\uff08deploy.properties \u7684 wechat_app_id\uff09");
                        } else {
                            IWXAPI loginApi = WXAPIFactory.createWXAPI(settingsActivity.getApplicationContext(), "", true);
                            loginApi.registerApp("");
                            if (!loginApi.isWXAppInstalled()) {
                                Log.w("ObnoTia", "\u5fae\u4fe1\u767b\u5f55\uff1a\u8fd9\u53f0\u673a\u5668\u6ca1\u88c5\u5fae\u4fe1");
                            } else {
                                SendAuth.Req req = new SendAuth.Req();
                                // The scope asks for user-info authorization, and the fixed state
                                // string comes back with the response so the reply can be matched
                                // to this request.
                                req.scope = "snsapi_userinfo";
                                req.state = "obnotia_login";
                                sent = loginApi.sendReq(req);
                                // The log line gets one of two suffixes depending on whether
                                // sendReq succeeded.
                                String logMessage = "\u5fae\u4fe1\u767b\u5f55\uff1a\u53d1\u8d77\u6388\u6743 ".concat(sent ? "\u6210\u529f" : "\u5931\u8d25");
                                Intrinsics.checkNotNullParameter(logMessage, "msg");
                                Log.i("ObnoTia", logMessage);
                            }
                        }
                        // A toast appears only when no request went out; a sent request shows
                        // nothing more here.
                        if (!sent) {
                            settingsActivity.toast("\u62c9\u8d77\u5fae\u4fe1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    } else {
                        settingsActivity.toast("\u6ca1\u6709\u68c0\u6d4b\u5230\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                    }
                } else {
                    settingsActivity.toast("\u6ca1\u6709\u68c0\u6d4b\u5230\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                }
                return Unit.INSTANCE;
            case 2:
                settingsActivity.getClass();
                // Information-only dialog: its one button has a null listener, so clicking it just
                // dismisses the dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u7b2c\u4e09\u65b9\u4fe1\u606f\u5171\u4eab\u6e05\u5355");
                builder.setMessage("\u672c\u5e94\u7528\u96c6\u6210\u7684\u7b2c\u4e09\u65b9 SDK\uff1a\n\n\u00b7 SDK\u540d\u79f0\uff1a\u5fae\u4fe1OpenSDK Android\n  \u5f00\u53d1\u8005\uff1a\u6df1\u5733\u5e02\u817e\u8baf\u8ba1\u7b97\u673a\u7cfb\u7edf\u6709\u9650\u516c\u53f8\n  \u4f7f\u7528\u76ee\u7684\uff1a\u5fae\u4fe1\u767b\u5f55\u3001\u5fae\u4fe1\u652f\u4ed8\n  \u5904\u7406\u7684\u4e2a\u4eba\u4fe1\u606f\uff1a\u68c0\u6d4b\u672c\u673a\u662f\u5426\u5df2\u5b89\u88c5\u5fae\u4fe1\uff1b\u6388\u6743\u767b\u5f55\u540e\u7684\u5fae\u4fe1\u7528\u6237\u6807\u8bc6\uff1b\u5fae\u4fe1\u652f\u4ed8\u7684\u8ba2\u5355\u6807\u8bc6\u53ca\u652f\u4ed8\u72b6\u6001\n  \u8c03\u7528\u65f6\u673a\uff1a\u53ea\u6709\u60a8\u4e3b\u52a8\u70b9\u51fb\u5fae\u4fe1\u767b\u5f55\u6216\u9009\u62e9\u5fae\u4fe1\u652f\u4ed8\u65f6\u624d\u4f1a\u8c03\u7528\uff0c\u5176\u4f59\u65f6\u95f4\u4e0d\u4f1a\u542f\u52a8\n  SDK\u9690\u79c1\u653f\u7b56\uff1ahttps://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\n\n\u9664\u6b64\u4e4b\u5916\uff0c\u6211\u4eec\u6ca1\u6709\u96c6\u6210\u7edf\u8ba1\u3001\u5e7f\u544a\u3001\u63a8\u9001\u7c7b SDK\uff0c\u4e5f\u4e0d\u4f1a\u628a\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u63d0\u4f9b\u7ed9\u5176\u4ed6\u7b2c\u4e09\u65b9\u3002");
                builder.setPositiveButton("\u77e5\u9053\u4e86", null);
                builder.show();
                return Unit.INSTANCE;
            case 3:
                settingsActivity.getClass();
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u6743\u9650\u4e0e\u672c\u673a\u8bbf\u95ee");
                // Intro, one paragraph per access notice, then the closing note
                String accessMessage = "\u672c\u5e94\u7528\u7533\u8bf7\u7684\u7cfb\u7edf\u6743\u9650\u53ea\u6709\u4e09\u6761\uff1a\u7f51\u7edc\u8bbf\u95ee\u3001\u7f51\u7edc\u72b6\u6001\u3001\u4e0b\u8f7d\u65f6\u9632\u6b62\u4f11\u7720\u3002\u4e0d\u7533\u8bf7\u5b58\u50a8\u3001\u76f8\u673a\u3001\u9ea6\u514b\u98ce\u3001\u4f4d\u7f6e\u3001\u901a\u8baf\u5f55\u3001\u7535\u8bdd\u72b6\u6001\u3002\n\n\u4ee5\u4e0b\u60c5\u51b5\u4f1a\u7528\u5230\u60a8\u672c\u673a\u7684\u5185\u5bb9\uff0c\u6bcf\u4e00\u9879\u5728\u7b2c\u4e00\u6b21\u7528\u5230\u65f6\u90fd\u4f1a\u5148\u5411\u60a8\u8bf4\u660e\uff1a\n\n"
                        + ArraysKt.joinToString(FilePickType.values(), "\n\n", "", "", -1, "...", new IndexedLambda(5, settingsActivity))
                        + "\n\n\u9009\u62e9\u548c\u4fdd\u5b58\u90fd\u7531\u7cfb\u7edf\u7684\u6587\u4ef6\u9009\u62e9\u5668\u5b8c\u6210\uff0c\u60a8\u9009\u4e2d\u54ea\u4e00\u4e2a\u6211\u4eec\u624d\u770b\u5f97\u89c1\u54ea\u4e00\u4e2a\u3002";
                builder2.setMessage(accessMessage);
                // The negative button hands off to SettingsClickListener index 2; the positive
                // button only dismisses.
                builder2.setNegativeButton("\u91cd\u65b0\u63d0\u793a", new SettingsClickListener(settingsActivity, 2));
                builder2.setPositiveButton("\u77e5\u9053\u4e86", null);
                builder2.show();
                return Unit.INSTANCE;
            case 4:
                Unit unit = Unit.INSTANCE;
                settingsActivity.getClass();
                // The intent opens the system details page for this package, with a URI of the
                // form package:<packageName>.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", settingsActivity.getPackageName(), null));
                Object result;
                try {
                    settingsActivity.startActivity(intent);
                    result = unit;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                // On success result holds Unit, which is not a Result.Failure, so the exception is
                // null and no toast shows.
                if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
                    settingsActivity.toast("\u8fd9\u53f0\u8bbe\u5907\u6253\u4e0d\u5f00\u5e94\u7528\u8bbe\u7f6e\u9875");
                }
                return unit;
            case 5:
                settingsActivity.getClass();
                // Only the positive button continues, through SettingsClickListener index 0; the
                // negative one just closes the dialog.
                MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u64a4\u56de\u540c\u610f\uff1f");
                builder3.setMessage("\u64a4\u56de\u540e\u5c06\u9000\u51fa\u767b\u5f55\u5e76\u6e05\u9664\u672c\u673a\u7684\u4f1a\u5458\u51ed\u636e\uff0c\u9700\u8981\u91cd\u65b0\u540c\u610f\u9690\u79c1\u653f\u7b56\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528\u3002");
                builder3.setNegativeButton("\u53d6\u6d88", null);
                builder3.setPositiveButton("\u64a4\u56de", new SettingsClickListener(settingsActivity, 0));
                builder3.show();
                return Unit.INSTANCE;
            case 6:
                // Mode 0 is MODE_PRIVATE, so the preferences file is readable only by this app.
                SharedPreferences sharedPreferences = settingsActivity.getApplicationContext().getSharedPreferences("kids_consent", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                // A missing consentVersion reads as 0, so on a device that has stored no consent
                // the toast branch runs and no dialog opens.
                if (sharedPreferences.getInt("consentVersion", 0) >= 1) {
                    MaterialAlertDialogBuilder builder4 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u6ce8\u9500\u8d26\u53f7");
                    builder4.setMessage("\u6ce8\u9500\u4e0d\u662f\u9000\u51fa\u767b\u5f55\u3002\u786e\u8ba4\u4e4b\u540e\uff1a\n\n\u00b7 \u4f60\u7684\u8d26\u53f7\u3001\u767b\u5f55\u65b9\u5f0f\u548c\u8bbe\u5907\u8bb0\u5f55\u4f1a\u88ab\u5220\u9664\uff1b\n\u00b7 \u4f1a\u5458\u6743\u76ca\u7acb\u5373\u4f5c\u5e9f\uff0c\u5269\u4f59\u65f6\u957f\u4e0d\u9000\u3001\u4e5f\u65e0\u6cd5\u6062\u590d\uff1b\n\u00b7 \u8fd9\u53f0\u8bbe\u5907\u7684\u514d\u8d39\u4f53\u9a8c\u4e0d\u4f1a\u91cd\u65b0\u5f00\u59cb\uff1b\n\u00b7 \u5df2\u5b8c\u6210\u7684\u8ba2\u5355\u8bb0\u5f55\u6309\u6cd5\u5f8b\u8981\u6c42\u4fdd\u7559\u4e09\u5e74\uff0c\u4ec5\u7528\u4e8e\u5bf9\u8d26\u548c\u552e\u540e\u3002\n\n\u53ea\u662f\u60f3\u6362\u4e2a\u8d26\u53f7\u7684\u8bdd\uff0c\u8bf7\u7528\u4e0a\u9762\u7684\u300c\u9000\u51fa\u767b\u5f55\u300d\u3002");
                    builder4.setNegativeButton("\u53d6\u6d88", null);
                    // Confirming hands off to SettingsClickListener index 1.
                    builder4.setPositiveButton("\u7ee7\u7eed\u6ce8\u9500", new SettingsClickListener(settingsActivity, 1));
                    builder4.show();
                } else {
                    // The toast text comes from a string resource.
                    String string = settingsActivity.getString(2131820651);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    settingsActivity.toast(string);
                }
                return Unit.INSTANCE;
            case 7:
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed; invoke returns right after launching and does not
                // wait for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RefreshSettingsCoroutineKt.RefreshSettingsCoroutine(settingsActivity, cont));
                return Unit.INSTANCE;
            case 8:
                settingsActivity.getClass();
                // Same launch pattern as case 7, running DeviceListCoroutine with the activity
                // instead.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DeviceListCoroutineKt.DeviceListCoroutine(settingsActivity, cont));
                return Unit.INSTANCE;
            case 9:
                SharedPreferences sharedPreferences2 = settingsActivity.getApplicationContext().getSharedPreferences("kids_identity", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
                String string2 = sharedPreferences2.getString("guestCode", "");
                // A stored null is turned into an empty string, so the length check below sees one
                // case for both missing and null codes.
                if (string2 == null) {
                    string2 = "";
                }
                // With no code stored, the dialog has only a dismiss button and nothing to copy.
                if (string2.length() == 0) {
                    MaterialAlertDialogBuilder builder5 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u6211\u7684\u7528\u6237\u7f16\u53f7");
                    builder5.setMessage("\u8fd8\u6ca1\u6709\u62ff\u5230\u7f16\u53f7\u3002\u8bf7\u8054\u7f51\u540e\u91cd\u65b0\u6253\u5f00\u4e00\u6b21\u5e94\u7528\uff0c\u8fd9\u4e00\u884c\u5c31\u4f1a\u51fa\u73b0\u3002");
                    builder5.setPositiveButton("\u77e5\u9053\u4e86", null);
                    builder5.show();
                } else {
                    MaterialAlertDialogBuilder builder6 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u6211\u7684\u7528\u6237\u7f16\u53f7");
                    // The message starts with the guest code itself, followed by fixed text.
                    builder6.setMessage(string2.concat("\n\n\u6362\u4e86\u624b\u673a\u3001\u5237\u4e86\u673a\u4e4b\u540e\u4f1a\u5458\u6ca1\u8ddf\u8fc7\u6765\u65f6\uff0c\u628a\u8fd9\u4e2a\u7f16\u53f7\u548c\u4ed8\u6b3e\u65f6\u7684\u8ba2\u5355\u53f7\uff08\u5728\u5fae\u4fe1\u6216\u652f\u4ed8\u5b9d\u7684\u8d26\u5355\u91cc\uff09\u4e00\u8d77\u53d1\u7ed9\u5ba2\u670d\uff0c\u5c31\u80fd\u628a\u4f1a\u5458\u8f6c\u5230\u8fd9\u53f0\u8bbe\u5907\u4e0a\u3002"));
                    // The positive button gets a DialogChoiceListener built with index 6 and the
                    // code string itself.
                    builder6.setPositiveButton("\u590d\u5236\u7f16\u53f7", new DialogChoiceListener(settingsActivity, 6, string2));
                    builder6.setNegativeButton("\u77e5\u9053\u4e86", null);
                    builder6.show();
                }
                return Unit.INSTANCE;
            case 10:
                settingsActivity.getClass();
                // Information-only dialog, dismissed by its single button.
                MaterialAlertDialogBuilder builder7 = new MaterialAlertDialogBuilder(settingsActivity).setTitle("\u4e2a\u4eba\u4fe1\u606f\u6536\u96c6\u6e05\u5355");
                builder7.setMessage("\u00b7 \u8bbe\u5907\u6807\u8bc6\uff1a\u7531\u7cfb\u7edf\u7684 ANDROID_ID \u505a\u4e00\u6b21\u4e0d\u53ef\u9006\u54c8\u5e0c\u5f97\u5230\uff0c\u7528\u4e8e\u8bc6\u522b\u60a8\u7684\u8bd5\u7528\u4e0e\u4f1a\u5458\u6743\u76ca\u3001\u9650\u5236\u540c\u65f6\u4f7f\u7528\u7684\u8bbe\u5907\u53f0\u6570\u3002\u6211\u4eec\u65e0\u6cd5\u4ece\u5b83\u53cd\u63a8\u51fa\u60a8\u7684\u8bbe\u5907\u3002\n\n\u00b7 \u8bbe\u5907\u578b\u53f7\uff1a\u4ec5\u7528\u4e8e\u5728\u300c\u6211\u7684\u8bbe\u5907\u300d\u5217\u8868\u91cc\u8ba9\u60a8\u8ba4\u51fa\u54ea\u53f0\u662f\u54ea\u53f0\u3002\n\n\u00b7 \u8ba2\u5355\u4fe1\u606f\uff1a\u5957\u9910\u3001\u91d1\u989d\u3001\u652f\u4ed8\u6e20\u9053\u3002\n\n\u672c\u5e94\u7528\u4e0d\u8bfb\u53d6\u901a\u8baf\u5f55\u3001\u4f4d\u7f6e\u3001\u77ed\u4fe1\u3001\u76f8\u518c\uff0c\u4e5f\u4e0d\u7533\u8bf7\u5b58\u50a8\u6743\u9650 \u2014\u2014 \u4fdd\u5b58\u6587\u4ef6\u65f6\u7531\u60a8\u81ea\u5df1\u9009\u62e9\u4f4d\u7f6e\u3002");
                builder7.setPositiveButton("\u77e5\u9053\u4e86", null);
                builder7.show();
                return Unit.INSTANCE;
            default:
                // Any actionId outside 0 to 10 recreates the activity, exactly as case 0 does.
                settingsActivity.recreate();
                return Unit.INSTANCE;
        }
    }
}
