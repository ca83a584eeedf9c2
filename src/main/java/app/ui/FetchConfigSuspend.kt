/*
 * Fetches auth state, then shows the login dialog if the fragment is still attached.
 */
package app.ui

import com.obnotia.mobile.ui.MainActivity

/** 向服务器请求数据，成功后弹出 [LoginDialog]。 */
internal suspend fun AccountFragment.fetchConfig() {
    val activity = activity ?: return
    val client = ApiRepository.fetchAuthState(activity) ?: run {
        (activity as MainActivity).toast("连接服务器失败，请检查网络")
        return
    }
    // The fetch suspends, so the fragment may have detached in the meantime.
    if (!isAdded || activity.isFinishing) return
    LoginDialog(activity, SettingsMenuAction(this, 0))
        .show(client)
}
