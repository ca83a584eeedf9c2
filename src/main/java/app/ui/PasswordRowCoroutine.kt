/*
 * Queries the password state and, for non-guest accounts, shows the row labelled to set or change
 * the password. Tapping it opens a PasswordDialogListener that is told whether a password exists.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.session.NetworkClient
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

internal suspend fun PasswordRowCoroutine(activity: SettingsActivity, row: LinearLayout) {
    val auth = runCatching {
        NetworkClient.get(activity, "/api/auth/password", true) as JSONObject?
    }.getOrNull()
    // A failed fetch, a closing activity or a guest account leaves the row untouched.
    if (auth == null || activity.isFinishing || activity.isDestroyed || auth.optBoolean("isGuest", false)) return
    val hasPassword = auth.optBoolean("hasPassword", false)
    (row.getChildAt(0) as TextView).text = if (hasPassword) "修改密码" else "设置密码"
    row.setVisibility(View.VISIBLE)
    row.setOnClickListener(PasswordDialogListener(activity, hasPassword))
}
