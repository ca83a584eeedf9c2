/*
 * Handles the login dialog's button clicks by reading and writing state on the owning LoginDialog:
 * its input fields, agree checkbox, busy flag and current mode. Submitting validates the fields
 * for the current mode and hands a request function to submit; sending a code launches a coroutine
 * in the activity's lifecycle scope; the two toggles call switchMode with the next mode. Views are
 * lateinit-style, so any view still unset throws when read instead of being skipped.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.mobile.R;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/** Click handlers of the login dialog; the kind selects the button. */
public final class LoginButtonClick implements View.OnClickListener {
    /**
     * The kind picks the button: 0 closes, 1 submits, 2 sends an SMS code, 3 toggles SMS and
     * ONEKEY, any other toggles PASSWORD and REGISTER.
     */
    public final int kind;
    /**
     * The dialog whose views, flags and mode every branch reads.
     */
    public final LoginDialog owner;

    public LoginButtonClick(LoginDialog loginDialog, int i) {
        this.kind = i;
        this.owner = loginDialog;
    }

    @Override
    public final void onClick(View it) {
        // Shared by the submit and send branches for the context they read.
        Context ctx;
        switch (this.kind) {
            case 0:
                LoginDialog this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // An unset dialog throws UninitializedPropertyAccessException; the null assignment
                // after it is never reached.
                Dialog dialog = this$0.dlg;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    dialog = null;
                }
                dialog.dismiss();
                return;
            case 1:
                LoginDialog this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // While busy, submit clicks are ignored entirely, with no toast.
                if (!this$02.busy) {
                    CompoundButton compoundButton = this$02.agreeBox;
                    if (compoundButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vAgree");
                        compoundButton = null;
                    }
                    // The agreement box is checked before any field, so an unchecked box wins over
                    // every field error.
                    if (!compoundButton.isChecked()) {
                        ctx = this$02.activity;
                        String string = ctx.getString(R.string.login_agree_required);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        // This message comes from a string resource, unlike the inline messages in
                        // the mode checks.
                        this$02.showToast(string);
                        return;
                    }
                    LoginDialog loginDialog = this$02;
                    ctx = loginDialog.activity;
                    Intrinsics.checkNotNullParameter(ctx, "ctx");
                    // The guest code comes from the 'kids_identity' preferences in private mode
                    // (0); a missing or null value becomes an empty string, and it is passed to
                    // each of the three requests.
                    SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("kids_identity", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    String guest = sharedPreferences.getString("guestCode", "");
                    String str = guest == null ? "" : guest;
                    // Branches on declaration order: 0 ONEKEY, 1 SMS, 2 PASSWORD, 3 REGISTER.
                    switch (loginDialog.mode.ordinal()) {
                        case 0:
                            // One-tap mode only shows a toast; the break leads to the return below
                            // without sending anything.
                            loginDialog.showToast("一键登录暂时不可用，请用验证码登录");
                            break;
                        case 1:
                            EditText editText = loginDialog.accountInput;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPhone");
                                editText = null;
                            }
                            // The phone is trimmed of surrounding whitespace before the checks,
                            // and that trimmed value is what gets sent.
                            String phone = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                            EditText editText2 = loginDialog.codeInput;
                            if (editText2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vCode");
                                editText2 = null;
                            }
                            String code = StringsKt.trim((CharSequence) editText2.getText().toString()).toString();
                            // The phone check is a minimum length only: '12345' fails while any 11
                            // characters pass, letters included. The code must be exactly 6
                            // characters after trimming.
                            if (phone.length() < 11) {
                                loginDialog.showToast("请输入正确的手机号");
                                return;
                            } else if (code.length() != 6) {
                                loginDialog.showToast("请输入 6 位验证码");
                                return;
                            } else {
                                // The lambda defers the request until submit supplies a
                                // continuation; the trimmed phone and code and the guest code are
                                // captured.
                                loginDialog.submit(cont -> PhoneLoginRequestKt.runPhoneLogin(loginDialog, phone, code, str, (Continuation) cont));
                                return;
                            }
                        case 2:
                            EditText editText3 = loginDialog.accountInput;
                            if (editText3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPhone");
                                editText3 = null;
                            }
                            String phone2 = StringsKt.trim((CharSequence) editText3.getText().toString()).toString();
                            EditText editText4 = loginDialog.passwordInput;
                            if (editText4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPassword");
                                editText4 = null;
                            }
                            // The password is taken as typed, untrimmed, so spaces count as
                            // characters.
                            String password = editText4.getText().toString();
                            if (phone2.length() < 11) {
                                loginDialog.showToast("请输入正确的手机号");
                                return;
                            } else if (password.length() == 0) {
                                loginDialog.showToast("请输入密码");
                                return;
                            } else {
                                loginDialog.submit(cont -> ActivityRequestActionKt.ActivityRequestAction(loginDialog, phone2, password, str, (Continuation) cont));
                                return;
                            }
                        case 3:
                            EditText editText5 = loginDialog.accountInput;
                            if (editText5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPhone");
                                editText5 = null;
                            }
                            String phone3 = StringsKt.trim((CharSequence) editText5.getText().toString()).toString();
                            EditText editText6 = loginDialog.passwordInput;
                            if (editText6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPassword");
                                editText6 = null;
                            }
                            String password2 = editText6.getText().toString();
                            EditText editText7 = loginDialog.passwordConfirmInput;
                            if (editText7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vPassword2");
                                editText7 = null;
                            }
                            String repeat = editText7.getText().toString();
                            if (phone3.length() < 11) {
                                loginDialog.showToast("请输入正确的手机号");
                                return;
                            } else if (password2.length() < 8) {
                                loginDialog.showToast("密码至少 8 位");
                                return;
                            } else {
                                boolean allDigits = true;
                                String it2 = password2;
                                int i = 0;
                                int length = it2.length();
                                // Scans until the first non-digit: '12345678' stays all digits and
                                // is refused, while 'abc12345' stops at index 0 and passes.
                                // Character.isDigit also accepts non-ASCII digits.
                                while (true) {
                                    if (i >= length) {
                                        break;
                                    } else if (!Character.isDigit(it2.charAt(i))) {
                                        allDigits = false;
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                                if (allDigits) {
                                    loginDialog.showToast("密码不能全是数字");
                                    return;
                                } else if (!Intrinsics.areEqual(password2, repeat)) {
                                    loginDialog.showToast("两次输入的密码不一样");
                                    return;
                                } else {
                                    loginDialog.submit(cont -> ActivityRequestAltActionKt.ActivityRequestAltAction(loginDialog, phone3, password2, str, (Continuation) cont));
                                    return;
                                }
                            }
                    }
                }
                // Reached when busy or after the one-tap toast.
                return;
            case 2:
                LoginDialog this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // Code sending has no agreement or mode check; only the busy flag and the phone
                // length gate it.
                if (!this$03.busy) {
                    EditText editText8 = this$03.accountInput;
                    if (editText8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vPhone");
                        editText8 = null;
                    }
                    String phone4 = StringsKt.trim((CharSequence) editText8.getText().toString()).toString();
                    if (phone4.length() < 11) {
                        this$03.showToast("请输入正确的手机号");
                        return;
                    }
                    // busy is set before launching so further send and submit clicks are ignored
                    // until something clears it.
                    this$03.busy = true;
                    ctx = this$03.activity;
                    // The coroutine runs in the activity's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed; an activity that is not a LifecycleOwner
                    // launches nothing.
                    LifecycleOwner lifecycleOwner2 = ctx instanceof LifecycleOwner ? (LifecycleOwner) ctx : null;
                    if (lifecycleOwner2 != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SmsCodeSenderKt.runSmsCodeSend(this$03, phone4, cont));
                    }
                }
                return;
            case 3:
                LoginDialog this$04 = this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // From SMS it goes to ONEKEY; from ONEKEY, PASSWORD or REGISTER it goes to SMS.
                this$04.switchMode(this$04.mode == LoginMode.SMS ? LoginMode.ONEKEY : LoginMode.SMS);
                return;
            default:
                LoginDialog this$05 = this.owner;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                LoginMode target;
                // PASSWORD (2) goes to REGISTER, REGISTER (3) back to PASSWORD, and ONEKEY or SMS
                // also go to PASSWORD.
                switch (this$05.mode.ordinal()) {
                    case 2:
                        target = LoginMode.REGISTER;
                        break;
                    case 3:
                        target = LoginMode.PASSWORD;
                        break;
                    default:
                        target = LoginMode.PASSWORD;
                        break;
                }
                this$05.switchMode(target);
                return;
        }
    }
}
