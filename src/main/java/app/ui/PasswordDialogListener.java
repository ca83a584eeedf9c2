/*
 * Opens a dialog for setting or changing the account password from the settings screen. The dialog
 * holds a new-password field and, when showOldPassword is true, a visible old-password field; that
 * flag also picks the title. Saving hands both fields to ActionClickListener mode 4, which reads
 * them when the button is pressed, so no input is checked here.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.mobile.ui.SettingsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PasswordDialogListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Sets the visibility of the old-password field and picks between the two dialog titles.
     */
    public final boolean showOldPassword;

    public PasswordDialogListener(SettingsActivity settingsActivity, boolean showOldPassword) {
        this.activity = settingsActivity;
        this.showOldPassword = showOldPassword;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getClass();
        LinearLayout linearLayout = new LinearLayout(settingsActivity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(settingsActivity.dp(22), settingsActivity.dp(8), settingsActivity.dp(22), 0);
        // The old-password field is always created and added, and only its visibility changes, so
        // ActionClickListener always gets a real view.
        EditText oldPasswordInput = new EditText(settingsActivity);
        oldPasswordInput.setHint("原密码");
        oldPasswordInput.setInputType(129);
        oldPasswordInput.setVisibility(this.showOldPassword ? 0 : 8);
        TextView newPasswordInput = new EditText(settingsActivity);
        newPasswordInput.setHint("新密码（至少 8 位，不能全是数字）");
        newPasswordInput.setInputType(129);
        linearLayout.addView(oldPasswordInput);
        linearLayout.addView(newPasswordInput);
        MaterialAlertDialogBuilder dialogBuilderJ = new MaterialAlertDialogBuilder(settingsActivity)
                .setTitle(this.showOldPassword ? "修改密码" : "设置密码");
        dialogBuilderJ.setMessage("设好之后，就能用「手机号 + 密码」登录了。换手机、收不到短信时用得上。");
        MaterialAlertDialogBuilder dialogBuilderJ2 = dialogBuilderJ.setView(linearLayout);
        // A null listener means the cancel button only closes the dialog.
        dialogBuilderJ2.setNegativeButton("取消", null);
        dialogBuilderJ2.setPositiveButton("保存", new ActionClickListener(settingsActivity, oldPasswordInput, newPasswordInput, 4));
        dialogBuilderJ2.show();
    }
}
