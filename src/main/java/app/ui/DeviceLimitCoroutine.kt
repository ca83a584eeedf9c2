/*
 * Fetches the account's device list and, while the screen is still alive, shows a non-cancelable
 * dialog offering another device to unbind. The caller's callback gets false when there is no
 * other device, on the negative button, or when no lifecycle scope exists. Picking a device passes
 * callback to deviceUnbindCoroutine, which reports the final result.
 */
package app.ui

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.session.NetworkClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/* ---------- 登录设备数到顶 ---------- */

suspend fun Activity.deviceLimitCoroutine(
    callback: (Boolean) -> Unit,
) {
    // 抓取设备列表：拿不到就当 null，下面的判断照常走
    val deviceList = runCatching {
        NetworkClient.get(this@deviceLimitCoroutine, "/api/devices", true)
    }.getOrNull()
    // The network wait can outlast the screen, and returning here leaves callback uncalled.
    if (isFinishing || isDestroyed) {
        return
    }

    // Rows flagged current are this device, so they are excluded from the choices.
    val others = LoginDialog.parseDevices(deviceList).filter { !it.current }
    if (others.isEmpty()) {
        // 后端超台数，但设备列表里取不到原先登录的设备
        Log.w(
            "ObnoTia", "本机超台数，但取不到其他设备："
                    + deviceList?.optString("error"),
        )
        LoginDialog.toast(this, "登录设备数已达上限，请到「设置 - 我的设备」解绑原先登录的设备")
        callback(false)
        return
    }

    // A missing list or limit field gives 0, which drops the "at most N devices" sentence from the
    // message.
    val deviceTotal = deviceList?.optInt("limit", 0) ?: 0

    val dlg = MaterialAlertDialogBuilder(this@deviceLimitCoroutine)
        .setTitle("登录设备数已达上限")
        .setCancelable(false)
        .setNegativeButton("暂不解绑") { _, _ -> callback(false) }
    // One other device gets a message and a confirm button; two or more get a pick list, where
    // which indexes others.
    if (others.size == 1) {
        val only = others[0]
        dlg.setMessage(
            "已超过可登录的设备数。" +
                    (if (deviceTotal > 0) "同一个账号最多同时在 $deviceTotal 台设备上登录使用。" else "") +
                    "\n\n这个账号目前登录在：\n" +
                    others.joinToString("\n") { LoginDialog.deviceLabel(it) } +
                    "\n\n解绑原先登录的设备后，本机就可以正常使用会员；被解绑的那台设备将不能再使用。",
        )
            .setPositiveButton("解绑并在本机使用") { _, _ ->
                (this as? LifecycleOwner)?.lifecycleScope?.launch { deviceUnbindCoroutine(callback, only) }
                    ?: callback(false)
            }
    } else {
        dlg.setTitle("登录设备数已达上限，请选择要解绑的设备")
            .setItems(
                others.map { LoginDialog.deviceLabel(it) }.toTypedArray(),
            ) { _, which ->
                (this as? LifecycleOwner)?.lifecycleScope?.launch { deviceUnbindCoroutine(callback, others[which]) }
                    ?: callback(false)
            }
    }
    dlg.show()
}
