/*
 * Opens a work by downloading its JSON on the IO dispatcher. It stops at a paywall or an error
 * toast when the response calls for one, and otherwise routes the content by kind to the code IDE
 * or to ScratchJr. Every exit clears pendingWorkId, including early returns and exceptions.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R
import app.payment.ProjectHelpersKt
import app.util.ProjectUtils
import com.obnotia.mobile.ui.PaywallActivity
import com.obnotia.mobile.ui.WorksActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 打开作品：下载作品内容后按 item.kind 调起对应编辑器，finally 清空 pendingWorkId。
 *
 * 失败路径：
 *   - needMember → 跳 PaywallActivity
 *   - content 空 → toast data.error
 *   - 未知 kind → toast msg_work_open_later
 *   - 异常 → 打 log + toast e.message
 */
suspend fun openWork(activity: WorksActivity, item: Work) {
    try {
        val data = withContext(Dispatchers.IO) {
            downloadWork(activity, item)
        }
        // Membership is checked before content, so a response flagged needMember opens the paywall
        // even when it also carries content.
        if (data.optBoolean("needMember")) {
            AccessUtils.openPaywall(activity, "work")
            return
        }
        val content = data.optString("content", "")
        if (content.isEmpty()) {
            // The server's error text is preferred, and an absent or empty one falls back to the
            // generic load-failure string.
            activity.toast(data.optString("error", "").ifEmpty { activity.getString(R.string.msg_load_failed) })
            return
        }

        val title = item.title
        val kind = item.kind
        // Both "py" and "cpp" go to the same IDE helper, which receives the kind string, while any
        // other unknown kind only shows a toast.
        when (kind) {
            "py"  -> ProjectHelpersKt.openPyIdeProject(activity, title, content, "py")
            "cpp" -> ProjectHelpersKt.openPyIdeProject(activity, title, content, "cpp")
            "sjr" -> {
                // ScratchJr project preparation (ImportWorkCoroutine) runs on IO before the editor
                // is opened.
                val contextPath = withContext(Dispatchers.IO) {
                    (ImportWorkCoroutine(activity, item, content, null) as suspend CoroutineScope.() -> String)(this)
                }
                ProjectUtils.openScratchJr(activity, contextPath)
            }
            else  -> activity.toast(activity.getString(R.string.msg_work_open_later))
        }
    } catch (e: Exception) {
        Log.w("ObnoTia", "打开榜单作品失败：${item.id}", e)
        activity.toast(e.message ?: activity.getString(R.string.msg_load_failed))
    } finally {
        // A return inside try still runs finally, so the early exits above also clear the pending
        // id.
        activity.pendingWorkId = null
    }
}
