/*
 * Shows the row and attaches a CourseClickListener carrying the fetched auth state. This happens
 * only when that state enables one-key, SMS or password login and the activity is still alive.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import app.codecourse.CourseClickListener
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

internal suspend fun LoginOptionsRowCoroutine(activity: SettingsActivity, row: LinearLayout) {
    val state = ApiRepository.fetchAuthState(activity) as JSONObject?
    val enabled = state != null && (state.optBoolean("oneKey") || state.optBoolean("sms") || state.optBoolean("password"))
    if (activity.isFinishing || activity.isDestroyed || !enabled) return
    row.setVisibility(View.VISIBLE)
    row.setOnClickListener(CourseClickListener(activity, 10, state))
}
