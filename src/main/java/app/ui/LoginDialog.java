/*
 * Builds and drives a login dialog shown over an Activity. show() inflates the layout, binds every
 * view field, wires the click handlers and the agreement links, picks the starting LoginMode from
 * the server flags, and then calls refreshViews before displaying the dialog. The mode field is
 * the shared state: switchMode changes it, subject to the enabled flags, and refreshViews
 * recomputes every title, label and visibility from it. submit marks the dialog busy, disables the
 * primary button and hands the work to a lifecycle-scoped coroutine. The view fields stay null
 * until show() runs, so calling refreshViews or submit first throws an uninitialized-property
 * exception.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import org.json.JSONObject;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.license.AgreementType;
import app.codecourse.PyIdeDismissListener;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

// 登录弹窗：一键、验证码、密码和注册四种模式。
public final class LoginDialog {

    public final Activity activity;

    public final Function0 onDone;

    /**
     * Created and assigned in show(), before the dialog is displayed.
     */
    public Dialog dlg;
    public EditText codeInput;

    public EditText passwordInput;

    public LinearLayout inputBox;
    public EditText passwordConfirmInput;

    public LinearLayout codeRow;

    public EditText accountInput;
    public TextView maskedLabel;

    public TextView vTitle;

    public TextView primaryButton;

    public TextView sendCodeButton;
    public CheckBox agreeBox;

    public TextView registerNote;

    public LinearLayout oneKeyBox;

    public TextView altSmsButton;

    public TextView altPasswordButton;

    public View altDivider;

    /**
     * submit sets this to true at the moment it launches a login job.
     */
    public boolean busy;

    public CountDownTimer countDownTimer;

    /**
     * Gates ONEKEY mode in switchMode and in show(); show() assigns it before choosing the
     * starting mode.
     */
    public boolean oneKeyEnabled;

    /**
     * Read from the "sms" flag of the config passed to show(); it gates SMS mode and the
     * visibility of the alternate SMS button.
     */
    public boolean smsEnabled;

    /**
     * Holds SMS only until show() replaces it with the computed starting mode.
     */
    public LoginMode mode = LoginMode.SMS;

    /**
     * refreshViews copies this text into maskedLabel on every call.
     */
    public final String maskedText = "";

    public LoginDialog(Activity activity, Function0 onDone) {
        // Only the activity is null-checked; onDone is stored without a check.
        Intrinsics.checkNotNullParameter(activity, "act");
        this.activity = activity;
        this.onDone = onDone;
    }

    // 在协议行里给 label 加上可点击的链接；找不到时只记日志。
    public static final void addAgreementLink(SpannableStringBuilder builder, LoginDialog dialog, String label, AgreementType type) {
        // The search is case-sensitive, starts at index 0 and finds only the first occurrence. For
        // example, "我已阅读并同意《" is 8 characters long, so the first title starts at 8 and its span
        // covers 8 up to 8 plus the title's length.
        int start = StringsKt.indexOf(builder, label, 0, false);
        if (start < 0) {
            String msg = "登录弹窗协议行里找不到「" + label + "」，这一条点不开了";
            Intrinsics.checkNotNullParameter(msg, "msg");
            Log.w("ObnoTia", msg);
            return;
        }
        // The span end is exclusive, so it is computed as start plus the label's length.
        builder.setSpan(new LinkSpan(dialog, type, 1), start, label.length() + start, 33);
    }

    /**
     * Sets busy and disables the primary button before launching, so the button stops taking taps
     * while a request is in flight.
     */
    public final void submit(Function1 action) {
        this.busy = true;
        TextView textView = this.primaryButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPrimary");
            throw null;
        }
        textView.setEnabled(false);
        Activity activity = this.activity;
        LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        if (lifecycleOwner != null) {
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lifecycleOwner);
            // The job runs in the activity's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed, and it receives this dialog together with the caller's
            // action.
            BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LoginSubmitJobKt.runLoginSubmit(this, action, cont));
        }
    }

    // 按当前模式切换标题、输入区和底部切换入口。
    public final void refreshViews() {
        LoginMode loginMode = this.mode;
        // True for PASSWORD and REGISTER; it controls the password field and the text of the
        // alternate password button below.
        boolean z2 = loginMode == LoginMode.PASSWORD || loginMode == LoginMode.REGISTER;
        TextView textView = this.vTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vTitle");
            throw null;
        }
        int titleRes;
        // The title is chosen by ordinal, so this mapping depends on LoginMode's declaration
        // order, and a fifth constant would reach the default case and throw
        // NoWhenBranchMatchedException.
        switch (loginMode.ordinal()) {
            case 0:
                titleRes = 2131820853;
                break;
            case 1:
                titleRes = 2131820838;
                break;
            case 2:
                titleRes = 2131820836;
                break;
            case 3:
                titleRes = 2131820849;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        textView.setText(titleRes);
        LinearLayout linearLayout = this.oneKeyBox;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vOneKeyBox");
            throw null;
        }
        // Exactly one of the one-key box and the input box is shown: the one-key box in ONEKEY
        // mode and the input box in every other mode.
        linearLayout.setVisibility(this.mode == LoginMode.ONEKEY ? 0 : 8);
        LinearLayout linearLayout2 = this.inputBox;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vInputBox");
            throw null;
        }
        linearLayout2.setVisibility(this.mode == LoginMode.ONEKEY ? 8 : 0);
        LinearLayout linearLayout3 = this.codeRow;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vCodeRow");
            throw null;
        }
        // The code row appears only in SMS mode, while the confirm-password field and the register
        // note appear only in REGISTER mode.
        linearLayout3.setVisibility(this.mode == LoginMode.SMS ? 0 : 8);
        EditText editText = this.passwordInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPassword");
            throw null;
        }
        editText.setVisibility(z2 ? 0 : 8);
        EditText editText2 = this.passwordConfirmInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPassword2");
            throw null;
        }
        editText2.setVisibility(this.mode == LoginMode.REGISTER ? 0 : 8);
        TextView textView2 = this.registerNote;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vRegisterNote");
            throw null;
        }
        textView2.setVisibility(this.mode == LoginMode.REGISTER ? 0 : 8);
        TextView textView3 = this.maskedLabel;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vMasked");
            throw null;
        }
        textView3.setText(this.maskedText);
        TextView textView4 = this.primaryButton;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPrimary");
            throw null;
        }
        int ordinal = this.mode.ordinal();
        // Ordinal 0 and ordinal 3 each get their own button text, and every other ordinal shares a
        // third.
        textView4.setText(this.activity.getString(ordinal != 0 ? ordinal != 3 ? 2131820852 : 2131820847 : 2131820842));
        TextView textView5 = this.altSmsButton;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltSms");
            throw null;
        }
        textView5.setText(this.activity.getString(this.mode != LoginMode.ONEKEY ? 2131820835 : 2131820838));
        TextView textView6 = this.altSmsButton;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltSms");
            throw null;
        }
        LoginMode loginMode3 = this.mode;
        // Shown in ONEKEY mode when SMS is enabled, in SMS mode when one-key is enabled, and in
        // PASSWORD or REGISTER mode when either is enabled. For example, with sms true and one-key
        // off, the dialog opens in SMS mode and this button is hidden.
        textView6.setVisibility((loginMode3 == LoginMode.ONEKEY && this.smsEnabled) || (loginMode3 == LoginMode.SMS && this.oneKeyEnabled) || (z2 && (this.oneKeyEnabled || this.smsEnabled)) ? 0 : 8);
        // The alternate password button is shown in every mode; only its text changes: one text
        // for REGISTER, another for PASSWORD, and a third for ONEKEY and SMS.
        if (z2) {
            TextView textView7 = this.altPasswordButton;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
                throw null;
            }
            textView7.setText(this.activity.getString(this.mode == LoginMode.REGISTER ? 2131820834 : 2131820837));
            TextView textView8 = this.altPasswordButton;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
                throw null;
            }
            textView8.setVisibility(0);
        } else {
            TextView textView9 = this.altPasswordButton;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
                throw null;
            }
            textView9.setText(this.activity.getString(2131820836));
            TextView textView10 = this.altPasswordButton;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
                throw null;
            }
            textView10.setVisibility(0);
        }
        View view = this.altDivider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltDivider");
            throw null;
        }
        TextView textView11 = this.altSmsButton;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltSms");
            throw null;
        }
        boolean z3 = textView11.getVisibility() == 0;
        TextView textView12 = this.altPasswordButton;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
            throw null;
        }
        // The divider is shown only when both alternate buttons are visible. It reads back the
        // visibilities set above, so this step must stay after them.
        view.setVisibility(z3 && textView12.getVisibility() == 0 ? 0 : 8);
    }

    /**
     * The config may be null, which leaves both flags false and makes the dialog open in PASSWORD
     * mode.
     */
    public final void show(JSONObject jSONObject) {
        if (jSONObject != null) {
            jSONObject.optBoolean("oneKey", false);
        }
        // 一键登录始终关闭，不论服务端的 oneKey 标志。
        this.oneKeyEnabled = false;
        this.smsEnabled = jSONObject != null && jSONObject.optBoolean("sms", false);
        Activity context = this.activity;
        // Inflates with a null parent, so the dialog's window supplies the size set further down
        // rather than the layout.
        View viewInflate = context.getLayoutInflater().inflate(2131558464, null);
        Intrinsics.checkNotNull(viewInflate);
        View viewFindViewById = viewInflate.findViewById(2131362206);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.vTitle = (TextView) viewFindViewById;
        View viewFindViewById2 = viewInflate.findViewById(2131362198);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.oneKeyBox = (LinearLayout) viewFindViewById2;
        View viewFindViewById3 = viewInflate.findViewById(2131362195);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.inputBox = (LinearLayout) viewFindViewById3;
        View viewFindViewById4 = viewInflate.findViewById(2131362197);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.maskedLabel = (TextView) viewFindViewById4;
        View viewFindViewById5 = viewInflate.findViewById(2131362201);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.accountInput = (EditText) viewFindViewById5;
        View viewFindViewById6 = viewInflate.findViewById(2131362194);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.codeRow = (LinearLayout) viewFindViewById6;
        View viewFindViewById7 = viewInflate.findViewById(2131362193);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.codeInput = (EditText) viewFindViewById7;
        View viewFindViewById8 = viewInflate.findViewById(2131362199);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.passwordInput = (EditText) viewFindViewById8;
        View viewFindViewById9 = viewInflate.findViewById(2131362200);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        this.passwordConfirmInput = (EditText) viewFindViewById9;
        View viewFindViewById10 = viewInflate.findViewById(2131362203);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
        this.registerNote = (TextView) viewFindViewById10;
        View viewFindViewById11 = viewInflate.findViewById(2131362205);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(...)");
        this.sendCodeButton = (TextView) viewFindViewById11;
        View viewFindViewById12 = viewInflate.findViewById(2131362202);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "findViewById(...)");
        this.primaryButton = (TextView) viewFindViewById12;
        View viewFindViewById13 = viewInflate.findViewById(2131362191);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById13, "findViewById(...)");
        this.altSmsButton = (TextView) viewFindViewById13;
        View viewFindViewById14 = viewInflate.findViewById(2131362190);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById14, "findViewById(...)");
        this.altPasswordButton = (TextView) viewFindViewById14;
        View viewFindViewById15 = viewInflate.findViewById(2131362189);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById15, "findViewById(...)");
        this.altDivider = viewFindViewById15;
        View viewFindViewById16 = viewInflate.findViewById(2131362187);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById16, "findViewById(...)");
        this.agreeBox = (CheckBox) viewFindViewById16;
        // Each of the five LoginButtonClick handlers shares this dialog and carries an index from
        // 0 to 4 that identifies the tapped view.
        viewInflate.findViewById(2131362192).setOnClickListener(new LoginButtonClick(this, 0));
        TextView textView2 = this.primaryButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPrimary");
            throw null;
        }
        textView2.setOnClickListener(new LoginButtonClick(this, 1));
        TextView textView = this.sendCodeButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vSendCode");
            throw null;
        }
        textView.setOnClickListener(new LoginButtonClick(this, 2));
        TextView textView3 = this.altSmsButton;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltSms");
            throw null;
        }
        textView3.setOnClickListener(new LoginButtonClick(this, 3));
        TextView textView4 = this.altPasswordButton;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vAltPassword");
            throw null;
        }
        textView4.setOnClickListener(new LoginButtonClick(this, 4));
        View viewFindViewById17 = viewInflate.findViewById(2131362188);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById17, "findViewById(...)");
        TextView textView5 = (TextView) viewFindViewById17;
        String string = context.getString(2131820908);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(2131820912);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // The whole agreement sentence is built first and the links are added afterwards, so
        // indexOf searches the final text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已阅读并同意《" + string + "》和《" + string2 + "》");
        addAgreementLink(spannableStringBuilder, this, string, AgreementType.TERMS);
        addAgreementLink(spannableStringBuilder, this, string2, AgreementType.PRIVACY);
        textView5.setText(spannableStringBuilder);
        textView5.setMovementMethod(LinkMovementMethod.getInstance());
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(viewInflate);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // The width is 90% of the screen width, truncated to an int; a 1080-pixel screen gives
            // 972.
            window2.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f), -2);
        }
        // Dismissal is handled by a PyIdeDismissListener that holds this dialog.
        dialog.setOnDismissListener(new PyIdeDismissListener(1, this));
        this.dlg = dialog;
        // The starting mode is ONEKEY if one-key is enabled, otherwise SMS if SMS is enabled,
        // otherwise PASSWORD.
        this.mode = this.oneKeyEnabled ? LoginMode.ONEKEY : this.smsEnabled ? LoginMode.SMS : LoginMode.PASSWORD;
        // Must run after every view field above is bound; otherwise refreshViews throws when it
        // reaches an unset view.
        refreshViews();
        Dialog dialog2 = this.dlg;
        if (dialog2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dlg");
            throw null;
        }
        dialog2.show();
        // The one-tap fallback coroutine is launched only when the starting mode is ONEKEY and the
        // activity is a LifecycleOwner.
        if (this.mode == LoginMode.ONEKEY) {
            LifecycleOwner lifecycleOwner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
            if (lifecycleOwner != null) {
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lifecycleOwner);
                BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> OneTapLoginFallbackKt.runOneTapFallback(this, cont));
            }
        }
    }

    /**
     * A request for ONEKEY while it is disabled is ignored without feedback. A request for SMS
     * while it is disabled shows a toast and keeps the current mode. PASSWORD and REGISTER are
     * always accepted.
     */
    public final void switchMode(LoginMode mode) {
        if (mode == LoginMode.ONEKEY && !this.oneKeyEnabled) {
            return;
        }
        if (mode == LoginMode.SMS && !this.smsEnabled) {
            showToast("验证码登录暂未开放，请用密码登录");
            return;
        }
        this.mode = mode;
        refreshViews();
    }

    public final void showToast(String str) {
        Toast.makeText(this.activity, str, 0).show();
    }

    // 设备数到顶的处理（DeviceLimitCoroutine / DeviceUnbindCoroutine）经登录弹窗调用的几个设备帮手，
    // 都交给 ApiRepository。

    public static List<SessionRow> parseDevices(JSONObject json) {
        return ApiRepository.parseDevices(json);
    }

    public static String deviceLabel(SessionRow device) {
        return ApiRepository.deviceLabel(device);
    }

    public static void toast(Activity activity, String msg) {
        ApiRepository.toast(activity, msg);
    }
}
