/*
 * Fills the catalog cache, reusing any cached Feed, and calls renderList only on success; failures
 * are only logged.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.ui.RecentActivity

suspend fun loadRecent(activity: RecentActivity) {
    runCatching {
        ApiRepository.fetchCatalog(activity, false)
    }.onSuccess {
        activity.renderList()
    }.onFailure { Log.w("ObnoTia", "观看历史拿不到课程表（只影响封面）：${it.message}") }
}
