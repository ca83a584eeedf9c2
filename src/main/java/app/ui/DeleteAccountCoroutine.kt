/*
 * Requests account deletion from the server. On success it clears the stored license and shows a
 * non-cancellable dialog whose button calls finishAffinity.
 */
package app.ui

import app.license.LicenseManager
import app.session.NetworkClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

internal suspend fun DeleteAccountCoroutine(activity: SettingsActivity) {
    val res = runCatching {
        val otherwise = JSONObject().put("confirm", "DELETE")
        // Thrown errors, including a failed JSONObject cast, become null and count as a failed
        // deletion.
        NetworkClient.execute(activity, "POST", "/api/account/delete", otherwise, true) as JSONObject?
    }.getOrNull()
    val err = res?.optString("error").orEmpty()
    if (res == null || err.isNotEmpty()) {
            activity.toast(err.ifEmpty { "注销失败，请检查网络后重试" })
        return
    } else {
        // The license is cleared before the lifecycle check, so it is dropped even when the
        // activity is finishing and no dialog appears.
        LicenseManager.clearLicense(activity)
        if (!activity.isFinishing && !activity.isDestroyed) {
            MaterialAlertDialogBuilder(activity)
                .setTitle("账号已注销")
                .setMessage("你的账号和个人信息已经删除。应用即将退出。")
                .setCancelable(false)
                .setPositiveButton("知道了") { _, _ -> activity.finishAffinity() }
                .show()
        }
    }
}
