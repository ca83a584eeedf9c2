/*
 * Fetches the work catalog and applies it. A failed fetch is logged, and the failure title is
 * shown only when no works are loaded, so an older list survives.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.WorksActivity

suspend fun WorksActivity.loadWorkList() {
    runCatching { WorkRepository.loadCatalog(this, false) }
        .onSuccess {
            applyWorks(it)
            // 有待打开的作品时，在新列表里找到并打开它
            workId?.let { id ->
                workId = null
                works.firstOrNull { w -> w.id == id }?.let(::showWorkDialog)
            }
        }
        .onFailure {
            Log.w("ObnoTia", "作品列表拉不到：${it.message}")
            if (works.isEmpty()) {
                titleResId = R.string.works_failed
                refreshAdapter()
            }
        }
}
