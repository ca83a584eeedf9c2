/*
 * Awaits a pack download and reports the outcome: a saved toast plus reveal on success, a paywall
 * when a license error leaves the user not entitled, or a toast for other errors.
 */
package app.ui

import android.net.Uri
import android.util.Log
import android.view.View
import com.obnotia.mobile.R
import app.download.FileType
import app.license.LicenseException
import app.license.LicenseManager
import com.obnotia.mobile.ui.AssetsActivity
import com.obnotia.mobile.ui.PaywallActivity
import kotlinx.coroutines.Deferred

/**
 * 保存素材包续体：等待下载结果并提示；授权异常时按状态跳会员页，其他异常提示失败；
 * 最后清空 pendingText 并隐藏 downloadProgress 区域。
 */
suspend fun saveAsset(activity: AssetsActivity, download: Deferred<Uri?>) {
    try {
        val uri = download.await()
        // A null URI counts as neither success nor error, so only the cleanup in finally runs.
        if (uri != null) {
            activity.toast(activity.getString(R.string.msg_pack_saved))
            activity.revealSaved(uri, FileType.ASSET.mimeType)
        }
    } catch (exception: LicenseException) {
        activity.toast(exception.message.orEmpty())
        if (LicenseManager.isNotEntitled(LicenseManager.getStatus(activity))) {
            AccessUtils.openPaywall(activity, "asset")
        }
    } catch (exception: Exception) {
        Log.w("ObnoTia", "素材包下载失败", exception)
        activity.toast(
            exception.message ?: activity.getString(R.string.msg_download_failed_retry)
        )
    } finally {
        // The finally block runs on every exit, so the pending text and progress panel are reset
        // whatever the outcome.
        activity.pendingText = null
        activity.binding.downloadProgress.root.visibility = View.GONE
    }
}
