/*
 * Suspends while the course catalog is fetched, then renders it on the activity or logs the
 * failure.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.BlocksCourseActivity

/**
 * 拉课程表并渲染；拉不到就记日志，手头也没有课程表时提示网络失败。
 */
suspend fun loadCourseTable(activity: BlocksCourseActivity) {
    // runCatching puts any throwable from the fetch into the Result instead of letting it
    // propagate, so the success and failure paths below each run at most once.
    val catalog = runCatching {
        ApiRepository.fetchCatalog(
            activity,
            false
        )
    }
    catalog.onSuccess {
        activity.showCourses(it)
    }

    val failure = catalog.exceptionOrNull()
    if (failure != null) {
        Log.w("ObnoTia", "课程表拉不到：${failure.message}")
        // A failed fetch shows the failure text only when no cached catalog exists, so a cached
        // table already shown stays untouched.
        if (ApiRepository.cachedCatalog == null) {
            activity.binding.emptyText.setText(R.string.course_table_net_failure)
        }
    }
}
