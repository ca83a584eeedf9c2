/*
 * Passes the activity, label and city straight to RecentRepository.load; exceptions reach the
 * caller.
 */
package app.ui

import app.data.RecentRepository
import com.obnotia.mobile.ui.RecentActivity

internal suspend fun RecentActivity.runRecentActivityTask(label: String, city: String) {
    RecentRepository.load(this, label, city)
}
