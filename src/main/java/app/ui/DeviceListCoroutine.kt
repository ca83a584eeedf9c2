/*
 * Fetches the device list and shows it in a dialog. Tapping an entry launches
 * deviceUnbindCoroutine for that device in the activity's lifecycleScope.
 */
package app.ui

import app.session.NetworkClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun DeviceListCoroutine(activity: SettingsActivity) {
    val res = runCatching {
        NetworkClient.get(activity, "/api/devices", true) as JSONObject?
    }.getOrNull()
    val list = ApiRepository.parseDevices(res)
    if (activity.isFinishing || activity.isDestroyed) return
    // An empty list, from either a failed request or no devices, ends in a toast. The toast uses
    // the server's error text when there is one.
    if (list.isEmpty()) {
        val err = res?.optString("error").orEmpty()
            activity.toast(err.ifEmpty { "暂时取不到设备列表" })
        return
    } else {
        // A missing or non-positive limit drops the count from the title, e.g. 3 shows a cap of 3
        // and 0 shows none.
        val limit = res?.optInt("limit", 0) ?: 0
        val builder = MaterialAlertDialogBuilder(activity).setTitle(
            if (limit > 0)
                "我的设备（最多 $limit 台，点一台解绑）"
            else
                "我的设备（点一台解绑）"
        )
        val items = list.map { ApiRepository.deviceLabel(it) }.toTypedArray()
        // which indexes list directly because items was mapped from it in the same order.
        builder.setItems(items) { _, which -> activity.lifecycleScope.launch { activity.deviceUnbindCoroutine({}, list[which]) } }
            .setNegativeButton("关闭", null)
            .show()
    }
}
