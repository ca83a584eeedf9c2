/*
 * Deletes one device through the account API, then reads the license status to decide what happens
 * next. Failures toast the server error or a network hint and report false. Status ordinal 2
 * restarts the device-limit check; other statuses toast success and report true.
 */
package app.ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.license.LicenseManager
import app.session.AccountApi
import kotlinx.coroutines.launch

/** 解绑一台设备。 */
suspend fun Activity.deviceUnbindCoroutine(
    callback: (Boolean) -> Unit,
    device: SessionRow,
) {
    val result = runCatching { AccountApi.deleteDevice(this@deviceUnbindCoroutine, device.id) }.getOrNull()
    val error = result?.optString("error").orEmpty()
    // A null result means the call threw; a non-empty error field means the server refused.
    if (result == null || error.isNotEmpty()) {
        LoginDialog.toast(
            this,
            "解绑失败：" + (error.ifEmpty { "请检查网络后重试" }),
        )
        callback(false)
        return
    }
    val status = LicenseManager.getStatus(this@deviceUnbindCoroutine).ordinal
    if (status == 2) {
        // 此状态下重新检查登录设备数
        if (isFinishing || isDestroyed) {
            callback(false)
        } else {
            val owner = this as? LifecycleOwner
            if (owner != null) {
                ApiRepository.catalogLoaded = true
                // This is launched rather than awaited, so this call returns while the new check
                // owns callback.
                owner.lifecycleScope.launch { deviceLimitCoroutine(callback = callback) }
            } else {
                callback(false)
            }
        }
    } else if (status == 0) {
        LoginDialog.toast(this, "已解绑「" + device.name + "」，本机可以正常使用了")
        callback(true)
    } else {
        LoginDialog.toast(this, "已解绑「" + device.name + "」")
        callback(true)
    }
}
