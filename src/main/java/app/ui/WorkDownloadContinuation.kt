/*
 * Fetches the JSON for one work from its per-id download endpoint and returns it unchanged.
 */
package app.ui

import app.session.NetworkClient
import com.obnotia.mobile.ui.WorksActivity
import org.json.JSONObject

/**
 * 下载作品续体：从服务器下载作品内容。
 */
suspend fun downloadWork(activity: WorksActivity, item: Work): JSONObject {
    return NetworkClient.get(activity, "/api/works/${item.id}/download", true)
}
