/*
 * Tries to refresh membership, then always updates the page from the locally held session, whether
 * or not the fetch succeeded.
 */
package app.editor.callbacks

import android.util.Log
import com.obnotia.mobile.editor.EditorActivity
import app.session.AccountApi

/**
 * 拉取一次会员态，失败只记日志（不影响使用），随后回主线程刷新页面上的会员状态。
 */
internal class MembershipRefreshTask(private val activity: EditorActivity) {
    suspend fun run() {
        val accountRes = runCatching { AccountApi.fetchMembership(activity) }
        accountRes.exceptionOrNull()?.let {
            Log.w("ObnoTia", "刷新会员态失败（不影响使用）：${it.message}")
        }
        // Only this block touches the page. It runs on the UI thread after the network attempt
        // ends.
        activity.runOnUiThread {
            activity.jsUpdateAccess(activity.hasMemberSession())
            activity.refreshReceiptStateAsync()
        }
    }
}
