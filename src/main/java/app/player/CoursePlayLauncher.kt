/*
 * Starts lesson playback inside the course detail screen. If no play data or path comes back, it
 * hides the progress bar and stops. Otherwise it records the lesson, hides the controls and loads
 * the path into the player, if there is one.
 */
package app.player

import androidx.core.view.isVisible
import app.ui.Lesson
import app.util.AccountStore
import com.obnotia.mobile.R
import com.obnotia.mobile.course.CourseDetailActivity

suspend fun launchCoursePlay(activity: CourseDetailActivity, lesson: Lesson) {
  val play = CoursePlayer.fetchPlayData(activity, lesson.id)
  if (play == null) {
    activity.uiBinding.progressBar.isVisible = false
    // Every null from fetchPlayData has already shown a toast, so only the spinner needs hiding
    // here.
    return
  }
  val path = play.optString("path", "")
  if (path.isEmpty()) {
    activity.uiBinding.progressBar.isVisible = false
    activity.toast(activity.getString(R.string.course_play_failed))
    return
  }
  AccountStore.rememberLesson(activity, lesson.id, lesson.title)
  activity.setControlsVisible(false)
  activity.playerHolder?.let { player ->
    VideoPlayerController.loadVideo(player, path, play.optBoolean("keepTail"))
  }
}
