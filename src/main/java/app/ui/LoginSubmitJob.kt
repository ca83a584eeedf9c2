/*
 * Handles the result of the caller's login or registration request: success stores token and
 * account, toasts, dismisses the dialog and reaches onDone, possibly through the device-limit
 * flow; otherwise it toasts an error.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.AccountStore
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 登录/注册请求的结果处理，`block` 负责发出请求。
 */
internal suspend fun LoginDialog.runLoginSubmit(block: suspend () -> JSONObject) {
    // A thrown exception becomes null, which falls through to the generic network error toast.
    val data = runCatching { block() }.getOrNull()
    busy = false
    primaryButton.isEnabled = true

    val error = data?.optString("error").orEmpty()
    val token = data?.optString("token").orEmpty()

    if (data != null && error.isEmpty()) {
        // An error-free reply still needs a token; without one nothing is saved and the dialog
        // stays open.
        if (token.isEmpty()) {
            showToast("登录失败，请稍后再试")
            return
        }

        AccountStore.saveToken(activity, token)
        AccountStore.saveAccount(activity, data.optString("account"))
        val migrated = data.optBoolean("guestMigrated")

        // 按登录方式和是否迁移了游客会员给出不同的成功提示
        when {
            mode == LoginMode.REGISTER && migrated ->
                showToast("注册成功，会员已绑定到这个手机号。请记好密码")
            mode == LoginMode.REGISTER ->
                showToast("注册成功，请记好密码")
            migrated ->
                showToast("登录成功，会员已绑定到这个手机号")
            else ->
                showToast("登录成功")
        }

        dlg.dismiss()

        // deviceBlocked 时先走设备处理流程，不直接回调
        if (data.optBoolean("deviceBlocked")) {
            // The Boolean is ignored, so both routing paths end in onDone.
            val onRoute: (Boolean) -> Unit = { _ -> onDone.invoke() }
            // Without a LifecycleOwner there is no scope to launch in, so onRoute runs at once and
            // the device-limit flow is skipped.
            val owner = activity as? LifecycleOwner
            if (owner != null) {
                val scope = owner.lifecycleScope
                ApiRepository.catalogLoaded = true
                scope.launch {
                    activity.deviceLimitCoroutine(onRoute)
                }
            } else {
                onRoute(false)
            }
        } else {
            onDone.invoke()
        }
        return
    }

    // Only password mode appends the register hint; an empty error there gives the network message
    // followed by that hint.
    val passwordHint = if (mode == LoginMode.PASSWORD) "，还没有账号请点下面注册" else ""
    showToast((error.ifEmpty { "登录失败，请检查网络后重试" }) + passwordHint)
}
