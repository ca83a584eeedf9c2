/*
 * Loads the catalog for the detail screen and fills its tracks for the current category; failures
 * are only logged.
 */
package app.player

import android.util.Log
import app.ui.ApiRepository
import com.obnotia.mobile.course.CourseDetailActivity

suspend fun loadCourseTable(activity: CourseDetailActivity) {
  runCatching { ApiRepository.fetchCatalog(activity, false) }
    .onSuccess { activity.populateTracks(it, activity.categoryCode) }
    .onFailure { Log.w("ObnoTia", "课程内页拉不到课程表：${it.message}") }
}
