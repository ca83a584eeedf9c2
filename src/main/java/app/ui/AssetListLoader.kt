/*
 * Loads the asset list, parses it into packs and renders them; on failure it logs and shows a
 * retry prompt only when nothing is displayed yet.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R
import app.session.NetworkClient
import com.obnotia.mobile.ui.AssetsActivity

/**
 * 素材列表加载：`GET /api/assets` 解析后渲染；失败记日志，列表为空时显示重试提示。
 */
suspend fun loadAssetList(activity: AssetsActivity) {
    runCatching {
        val data = NetworkClient.get(activity, "/api/assets")
        PackParser.parsePacks(data)
    }.onSuccess {
        activity.items = it
        activity.emptyMessageId = R.string.msg_assets_empty
        activity.renderItems()
    }.onFailure {
        Log.w("ObnoTia", "素材列表拉不到：${it.message}")
        // A list that is already on screen stays as it is, so a failed refresh does not wipe it.
        if (activity.items.isEmpty()) {
            activity.emptyMessageId = R.string.msg_download_failed_retry
            activity.renderItems()
        }
    }
}
