/*
 * Turns off one-tap login and switches the dialog to SMS mode, or password mode when SMS is off.
 */
package app.ui

import android.util.Log

/**
 * 一键登录 SDK 还没接入时的兜底：改走短信或密码登录。
 */
internal suspend fun LoginDialog.runOneTapFallback() {
    Log.w("ObnoTia", "一键登录 SDK 还没接入，这条路不可用")
    oneKeyEnabled = false
    switchMode(if (smsEnabled) LoginMode.SMS else LoginMode.PASSWORD)
}
