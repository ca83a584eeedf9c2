/*
 * Awaits a work download and opens the editor on the file it yields. A LicenseException toasts its
 * message and may open the paywall, while other exceptions are logged and toasted with a string
 * resource as fallback.
 */
package app.ui

import android.util.Log
import app.license.LicenseException
import app.license.LicenseManager
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.WorksActivity
import kotlinx.coroutines.Deferred
import java.io.File

suspend inline fun WorksActivity.downloadSelectedWork(
    download: Deferred<File?>,
    work: Work,
) {
    try {
        // A null result skips both the list refresh and the editor.
        download.await()?.let {
            refreshAdapter()
            openEditor(work)
        }
    } catch (e: LicenseException) {
        toast(e.message.orEmpty())
        // 未开通会员时打开付费页
        if (LicenseManager.isNotEntitled(LicenseManager.getStatus(this))) {
            AccessUtils.openPaywall(this, "work")
        }
    } catch (e: Exception) {
        Log.w("ObnoTia", "作品下载失败", e)
        toast(e.message ?: getString(R.string.works_failed))
    } finally {
        // This also runs on failure and cancellation, so the pending work id never outlives the
        // download.
        pendingWorkId = null
        WorksActivity.hideProgress(this)
    }
}
