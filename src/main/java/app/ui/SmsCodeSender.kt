/*
 * Requests an SMS login code; on success it restarts the resend countdown with the send button
 * disabled, otherwise it shows the server error or a generic failure toast.
 */
package app.ui

import app.session.NetworkClient
import org.json.JSONObject

/**
 * 发送短信验证码。
 */
internal suspend fun LoginDialog.runSmsCodeSend(phone: String) {
    val data = runCatching {
        NetworkClient.request(
            activity, "POST", "/api/auth/sms/send",
            JSONObject().put("phone", phone).put("purpose", "login"), false
        )
    }.getOrNull()
    busy = false

    val error = data?.optString("error").orEmpty()
    if (data == null || error.isNotEmpty()) {
        showToast(error.ifEmpty { "验证码发送失败，请稍后重试" })
        return
    }

    // 倒计时结束前不让再发
    countDownTimer?.cancel()
    sendCodeButton.isEnabled = false
    countDownTimer = CodeSendTimer(this).start()

    showToast("验证码已发送")
}
