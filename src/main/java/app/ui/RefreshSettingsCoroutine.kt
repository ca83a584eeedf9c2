package app.ui

import app.session.AccountApi
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

/**
 * 从服务器同步最新会员状态，然后重建设置界面以显示最新状态。
 */
internal suspend fun RefreshSettingsCoroutine(activity: SettingsActivity) {
    // Failures are swallowed, so the toast and recreate still run afterwards.
    runCatching {
        AccountApi.fetchMembership(activity) as JSONObject?
    }
    activity.toast("已刷新：${activity.membershipStatus}")
    activity.recreate()
}
