/*
 * Exchanges a login code for an account token, passing along any guest code stored under
 * "kids_identity". On success it saves the token and a default nickname, blanks the guest code in
 * AccountStore's preferences and drops the cached license state. The function returns null on
 * success and a user-facing error message otherwise.
 */
package app.coroutine

import android.content.Context
import android.util.Log
import app.license.LicenseManager
import app.session.AccountApi
import app.util.AccountStore

object LoginService {
  suspend fun login(context: Context, code: String): String? {
    val guestCode = context.applicationContext.getSharedPreferences("kids_identity", Context.MODE_PRIVATE).getString("guestCode", "").orEmpty()
    // A thrown exception becomes its message, or the default retry text when the message is null.
    // A response with no token yields its error field, or that same default.
    return runCatching { AccountApi.wechatLogin(context, code, guestCode) }
      .fold(
        onSuccess = { result ->
          val token = result.optString("token", "")
          if (token.isEmpty()) return result.optString("error", "").ifEmpty { "登录失败，请重试" }
          AccountStore.saveToken(context, token)
          AccountStore.saveNickname(context, "微信用户")
          AccountStore.prefs(context).edit().putString("guestCode", "").apply()
          // Drop the cached license state so it is reloaded for the new account
          LicenseManager.cachedStatus = null
          LicenseManager.cachedTrialHint = null
          Log.i("ObnoTia", "微信登录成功：${AccountStore.currentUserName(context)}")
          null
        },
        onFailure = { it.message ?: "登录失败，请重试" }
      )
  }
}
