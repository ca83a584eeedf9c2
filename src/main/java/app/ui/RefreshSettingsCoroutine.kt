package app.ui

import app.session.AccountApi
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

/**
 * 从服务器同步最新会员状态，然后重建设置界面以显示最新状态。
 */
internal suspend fun RefreshSettingsCoroutine(activity: SettingsActivity) {
    // A failed fetch is told and leaves the screen as it is.
    runCatching {
        AccountApi.fetchMembership(activity) as JSONObject?
    }.onFailure { activity.toast("刷新失败，请检查网络"); return }
    activity.toast("已刷新：${activity.membershipStatus}")
    activity.recreate()
}
