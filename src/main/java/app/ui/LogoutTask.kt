/*
 * Any failure of the logout call is swallowed, so the toast and recreate run regardless.
 */
package app.ui

import app.session.AccountApi
import com.obnotia.mobile.ui.SettingsActivity

/**
 * 退出登录：请求失败也照样提示并重建页面。
 */
internal suspend fun SettingsActivity.runLogout() {
    runCatching { AccountApi.logout(this) }
    toast("已退出登录")
    recreate()
}
