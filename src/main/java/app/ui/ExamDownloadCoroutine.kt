/*
 * Waits for an already started exam download, and when it yields a URI, toasts and reveals the
 * saved file with the exam MIME type. A license failure toasts its message and opens the paywall
 * if the status is not entitled. Cancellation is rethrown, and other errors are logged and
 * toasted.
 */
package app.ui

import android.net.Uri
import android.util.Log
import android.view.View
import app.download.FileType
import app.license.LicenseException
import app.license.LicenseManager
import com.obnotia.mobile.ui.ExamActivity
import com.obnotia.mobile.ui.PaywallActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred

suspend fun ExamActivity.examDownloadCoroutine(
    download: Deferred<Uri?>,
) {
    try {
        val uri = download.await()
        if (uri != null) {
            toast(getString(2131820709))
            revealSaved(uri, FileType.EXAM.mimeType)
        }
    } catch (e: LicenseException) {
        toast(e.message ?: "")
        if (LicenseManager.isNotEntitled(LicenseManager.getStatus(this@examDownloadCoroutine))) AccessUtils.openPaywall(
            this@examDownloadCoroutine,
            "exam"
        )
    } catch (e: CancellationException) {
        // Leaving the screen cancels the wait; that is no failure to report.
        throw e
    } catch (e: Exception) {
        Log.w("ObnoTia", "试卷下载失败", e)
        toast(e.message ?: getString(2131820707))
    } finally {
        // The finally block runs on every outcome, including cancellation and a null URI, so the
        // pending item and the progress view are cleared each time.
        pendingItemId = null
        binding.downloadProgress.root.visibility = View.GONE
    }
}
