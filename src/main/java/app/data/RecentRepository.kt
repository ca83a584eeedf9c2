/*
 * Replays a course from the recent list through CoursePlayer.playCourse, then redraws the
 * activity's list once that suspending call returns.
 */
package app.data

import app.player.CoursePlayer
import com.obnotia.mobile.ui.RecentActivity

/** 观看历史：重新打开看过的课。 */
object RecentRepository {

    /**
     * 按记录的课程 id 和标题再次播放。播放会把这节课重新记为最近观看，所以之后按存下的记录重画列表，
     * 让它排到最前。
     */
    suspend fun load(activity: RecentActivity, recentId: String, title: String) {
        CoursePlayer.playCourse(activity, recentId, title)
        activity.renderList()
    }
}
