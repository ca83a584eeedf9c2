/*
 * Fetches one asset pack through the shared resource downloader and returns its URI or null,
 * sending failures to ActivityAction 7 and progress to a RefreshCallback bound to the pack.
 */
package app.ui

import android.net.Uri
import app.codecourse.RefreshCallback
import app.download.FileType
import app.download.ResourceDownloader
import app.util.ActivityAction
import com.obnotia.mobile.ui.AssetsActivity

/**
 * 下载素材包续体：调 ResourceDownloader.downloadByType 取素材包。
 *
 * @return 下载结果 URI，可能为 null
 */
suspend fun downloadAsset(activity: AssetsActivity, item: Pack): Uri? {
    return ResourceDownloader.downloadByType(
        activity = activity,
        type = FileType.ASSET,
        id = item.id,
        onFail = ActivityAction(7, activity),
        onProgress = RefreshCallback(activity, item)
    )
}
