/*
 * Fetches the auth state and toasts on null; if the activity is still alive, it opens a login
 * dialog with a SettingsAction.
 */
package app.ui

import com.obnotia.mobile.ui.SettingsActivity

/* ---------- 连接服务器 ---------- */

suspend fun SettingsActivity.serverConnectCoroutine() {
    val auth = ApiRepository.fetchAuthState(this)
    if (auth == null) {
        toast("连接服务器失败，请检查网络")
        return
    }
    if (isFinishing || isDestroyed) return
    LoginDialog(this@serverConnectCoroutine, SettingsAction(this@serverConnectCoroutine, 11)).show(auth)
}
