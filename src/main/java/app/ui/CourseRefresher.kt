/*
 * Hands the work entirely to the course player, passing only the lesson's id and title.
 */
package app.ui

import app.player.CoursePlayer
import com.obnotia.mobile.ui.BlocksCourseActivity

/**
 * 按这节课的 id 和标题调用播放器。
 */
suspend fun refreshCourse(activity: BlocksCourseActivity, lesson: Lesson) {
    CoursePlayer.playCourse(
        activity,
        lesson.id,
        lesson.title
    )
}
