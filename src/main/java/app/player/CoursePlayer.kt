/*
 * Fetches a course's play data after a membership check, then either opens it in a separate player
 * screen or returns it to the caller. fetchPlayData turns each failure (license exception,
 * needMember flag, error field or request exception) into a toast and a null result, opening the
 * paywall when membership is missing. The shared video cache is created once, under cacheLock.
 */
package app.player

import android.content.Intent
import androidx.media3.datasource.cache.SimpleCache
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import app.session.NetworkClient
import app.ui.AccessUtils
import app.ui.DocumentPickerActivity
import app.util.AccountStore
import com.obnotia.mobile.R
import com.obnotia.mobile.course.PlayerActivity
import org.json.JSONObject

object CoursePlayer {
  /**
   * Volatile makes a cache assigned under cacheLock on one thread visible to other threads that
   * read it without the lock.
   */
  @Volatile
  @JvmField
  var videoCache: SimpleCache? = null

  /** Guards the one-time creation of [videoCache]. */
  @JvmField
  val cacheLock = Any()

  suspend fun playCourse(activity: DocumentPickerActivity, id: String, title: String) {
    val result = fetchPlayData(activity, id) ?: return
    AccountStore.rememberLesson(activity, id, title)
    // The whole play response travels as a JSON string extra, so the player screen must parse it
    // back.
    activity.startActivity(
      Intent(activity, PlayerActivity::class.java)
        .putExtra("lesson", result.toString())
    )
  }

  suspend fun fetchPlayData(activity: DocumentPickerActivity, courseId: String): JSONObject? {
    try {
      LicenseManager.ensureMember(activity, WorkAction.COURSE)
    } catch (error: LicenseException) {
      activity.toast(error.message.orEmpty())
      // The paywall opens only when the current status is not entitled; other license failures
      // just show the message.
      if (LicenseManager.isNotEntitled(LicenseManager.getStatus(activity))) AccessUtils.openPaywall(activity, "course")
      return null
    }
    return runCatching { NetworkClient.get(activity, "/api/courses/$courseId/play", true) }
      .fold(
        onSuccess = { result ->
          if (result.optBoolean("needMember")) {
            activity.toast(activity.getString(R.string.err_member_required, activity.getString(R.string.sync_member)))
            AccessUtils.openPaywall(activity, "course")
            return null
          }
          if (result.has("error")) {
            activity.toast(result.optString("error"))
            return null
          }
          result
        },
        onFailure = {
          activity.toast(it.message ?: "课程暂时打不开")
          null
        }
      )
  }
}
