/*
 * Fetches the review-reward status and maps it onto the page: a status message, the visibility of
 * the form, action panel and submit button, and a one-time account refresh once approved. A failed
 * fetch, an error reply or a finishing activity leaves the page untouched.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.session.AccountApi
import app.session.NetworkClient
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.ReviewRewardActivity

/**
 * 拉取评价奖励的状态并更新页面。
 */
internal suspend fun ReviewRewardActivity.loadReviewReward() {
    val data = runCatching {
        NetworkClient.get(this, "/api/review-reward", true)
    }.getOrNull() ?: return
    // Checked after the suspending call because the activity may have finished while waiting.
    if (isFinishing || isDestroyed || data.has("error")) return

    // A missing status defaults to none, which hides the message and keeps the form visible.
    val status = data.optString("status", "none")
    val reason = data.optString("note", "").ifEmpty { getString(R.string.activity_review_reason_default) }
    val message = when (status) {
        "pending" -> getString(R.string.activity_review_reward_pending)
        "approved" -> getString(R.string.activity_review_reward_approved)
        "rejected" -> getString(R.string.activity_review_reward_rejected, reason)
        else -> null
    }
    (ui.statusText as TextView).visibility = if (message == null) View.GONE else View.VISIBLE
    (ui.statusText as TextView).text = message ?: ""

    // 已提交评价后不再显示表单
    val submitted = status == "pending" || status == "approved"
    (ui.formPanel as LinearLayout).visibility = if (submitted) View.GONE else View.VISIBLE
    (ui.actionPanel as LinearLayout).visibility = if (submitted) View.GONE else View.VISIBLE
    (ui.submitButton as TextView).visibility = if (submitted) View.GONE else View.VISIBLE

    // 审核通过后只处理一次
    if (status == "approved" && !claimed) {
        // Set before the refresh, so a failed refresh is not retried on later loads while this
        // activity keeps the flag.
        claimed = true
        runCatching { AccountApi.refreshAccount(this) }
    }
}
