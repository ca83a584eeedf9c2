/*
 * Shows the row only when /api/appconfig reports wxLogin.app as true and the activity is still
 * alive.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import app.session.NetworkClient
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

internal suspend fun WeChatLoginCoroutine(activity: SettingsActivity, row: LinearLayout) {
    val cfg = runCatching {
        NetworkClient.getDefault(activity, "/api/appconfig") as JSONObject?
    }.getOrNull()
    // A failed fetch, a missing wxLogin object or a missing app flag all count as disabled.
    val enabled = cfg?.optJSONObject("wxLogin")?.optBoolean("app", false) == true
    if (activity.isFinishing || activity.isDestroyed || !enabled) return
    row.setVisibility(View.VISIBLE)
}
