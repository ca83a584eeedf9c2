/*
 * Fetches a download descriptor from the server for an asset, exam or work, turns it into a
 * Credential and streams the file into a ".part" file under filesDir/downloads. The file is then
 * either copied into a document the user creates or moved into the works cache. Each public entry
 * point first checks membership through LicenseManager, then calls NetworkClient, then passes the
 * parsed Credential on. Order matters: DownloadTask must finish writing the cache file before
 * CopyToUriJob or the rename reads it. Work downloads also trim the works directory once its total
 * size passes 200 MB.
 */
package app.download

import android.net.Uri
import android.util.Log
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import app.payment.ProjectHelpersKt.getWorkFile
import app.ui.FileModifiedComparator
import app.session.NetworkClient
import app.ui.DocumentPickerActivity
import app.util.ActivityAction
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Downloads resources whose file location the server returns from its /download endpoints.
 */
object ResourceDownloader {

    /** Download info from a /download response; null if it needs membership. */
    private fun parseDownloadInfo(res: JSONObject): Credential? {
        // A needMember flag returns null before the path is checked, so callers run onFail instead
        // of seeing an exception.
        if (res.optBoolean("needMember", false)) return null
        val url = res.optString("path", "")
        // An empty path throws a LicenseException carrying the server's error text or the built-in
        // fallback, and it propagates out of every download entry point.
        if (url.isEmpty()) throw LicenseException(res.optString("error", "").ifEmpty { "这个文件暂时下载不了" }, null)
        // fileName is preferred over name; if both are empty, downloadFile substitutes its own
        // default display name.
        val fileName = res.optString("fileName", "").ifEmpty { res.optString("name", "") }
        // A missing sizeBytes becomes 0, and a missing id or sha256 becomes an empty string.
        return Credential(res.optString("id", ""), fileName, url, res.optString("sha256", ""), res.optLong("sizeBytes", 0L))
    }

    /**
     * For example, "a b/c.pdf" becomes "abcpdf"; a name with no allowed characters becomes
     * "download".
     */
    private fun sanitizeFileName(name: String): String =
        name.filter { it.isLetterOrDigit() || it == '-' || it == '_' }.take(48).ifEmpty { "download" }

    /**
     * Reserved path characters and line breaks become spaces, and runs of spaces collapse; for
     * example, " q:a?.doc " becomes "q a .doc".
     */
    private fun sanitizeDisplayName(name: String): String =
        name.trim().replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]"), " ").replace(Regex(" +"), " ").trim().take(60)

    /** Extension of the path's last segment (query stripped), or the fallback if it has none usable. */
    private fun chooseExtension(credential: Credential, fallback: String): String {
        val raw = credential.path.substringAfterLast('/').substringBefore('?')
        // For example, ".../report.PDF?sig=1" gives ".pdf", while "archive.backup" (a
        // six-character suffix) or a segment with no dot gives the fallback.
        val ext = raw.substringAfterLast('.', "").takeIf { it.isNotEmpty() && it.length <= 5 && it.all(Char::isLetterOrDigit) }
            ?: return fallback
        return ".${ext.lowercase()}"
    }

    suspend fun downloadFile(
        activity: DocumentPickerActivity,
        type: FileType,
        credential: Credential,
        onProgress: (Progress) -> Any?,
    ): Uri? {
        val ext = chooseExtension(credential, type.extension)
        val displayBase = sanitizeDisplayName(credential.name).ifEmpty { "下载文件" }
        // The suffix is checked against the raw credential name, ignoring case, so "Notes.PDF"
        // with ".pdf" gets no second extension.
        val displayName = displayBase + if (credential.name.endsWith(ext, true)) "" else ext
        // If createDocument returns null, the method stops before any network traffic.
        val saveUri = activity.createDocument(displayName) ?: return null
        // The cache path is keyed by the server id, so repeat downloads of one id reuse the same
        // .part file.
        val cacheName = sanitizeFileName(credential.id.ifEmpty { displayName })
        val cacheFile = File(activity.filesDir, "downloads/$cacheName.part")
        val url = "https://files.example/" + credential.path.removePrefix("/")
        // DownloadTask and CopyToUriJob are the IO blocks written out as SuspendLambda classes; each
        // runs as a block of this scope, so the download sees the job's cancellation.
        withContext(Dispatchers.IO) {
            (DownloadTask(cacheFile, credential.sizeBytes, credential.sha256, onProgress, url, null) as suspend CoroutineScope.() -> Any?)(this)
        }
        // This runs only after DownloadTask returns, so the target receives the complete cache
        // file.
        withContext(Dispatchers.IO) { (CopyToUriJob(activity, saveUri, cacheFile, null) as suspend CoroutineScope.() -> Any?)(this) }
        // This is reached only when both blocks complete; an exception from either leaves the
        // .part file on disk.
        cacheFile.delete()
        Log.i("ObnoTia", "下载完成：${type.name} ${credential.id}")
        return saveUri
    }

    suspend fun downloadByType(
        activity: DocumentPickerActivity,
        type: FileType,
        id: String,
        onFail: () -> Any?,
        onProgress: (Progress) -> Any?,
    ): Uri? {
        LicenseManager.ensureMember(activity, type.category)
        val url = when (type) {
            FileType.ASSET -> "/api/assets/$id/download"
            FileType.EXAM  -> "/api/exams/$id/download"
            FileType.WORK  -> "/api/works/$id/download"
        }
        val res = NetworkClient.get(activity, url, authenticated = true)
        // A null credential calls onFail and returns null without downloading anything.
        val credential = parseDownloadInfo(res) ?: run { onFail(); return null }
        return downloadFile(activity, type, credential, onProgress)
    }

    /** Download an exam document, optionally requesting the version with answers. */
    suspend fun downloadExam(
        activity: DocumentPickerActivity,
        id: String,
        includeAnswer: Boolean,
        onFail: () -> Any?,
        onProgress: (Progress) -> Any?,
    ): Uri? {
        LicenseManager.ensureMember(activity, WorkAction.EXAM)
        // includeAnswer adds the query answer=1 to the exam endpoint.
        val suffix = if (includeAnswer) "?answer=1" else ""
        val res = NetworkClient.get(activity, "/api/exams/$id/download$suffix", authenticated = true)
        val credential = parseDownloadInfo(res) ?: run { onFail(); return null }
        return downloadFile(activity, FileType.EXAM, credential, onProgress)
    }

    /** Download a work into the works cache, trim the cache to 200 MB and return the work file. */
    suspend fun downloadWork(
        activity: DocumentPickerActivity,
        id: String,
        onFail: ActivityAction,
        onProgress: (Progress) -> Any?,
    ): File? {
        LicenseManager.ensureMember(activity, FileType.WORK.category)
        val res = NetworkClient.get(activity, "/api/works/$id/download", authenticated = true)
        val credential = parseDownloadInfo(res) ?: run { onFail(); return null }
        val cacheName = sanitizeFileName(credential.id.ifEmpty { id })
        val cacheFile = File(activity.filesDir, "downloads/$cacheName.part")
        val url = "https://files.example/" + credential.path.removePrefix("/")
        withContext(Dispatchers.IO) {
            (DownloadTask(cacheFile, credential.sizeBytes, credential.sha256, onProgress, url, null) as suspend CoroutineScope.() -> Any?)(this)
        }
        val workFile = getWorkFile(activity, id)
        // The old work file is removed first so the rename does not collide with it; if the rename
        // fails, a copy followed by a delete moves the data instead.
        workFile.delete()
        if (!cacheFile.renameTo(workFile)) {
            cacheFile.copyTo(workFile, overwrite = true)
            cacheFile.delete()
        }
        val workDir = File(activity.filesDir, "works")
        workDir.mkdirs()
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        val limit = 200L * 1024 * 1024
        val files = workDir.listFiles()
        if (files != null) {
            val list = files.toMutableList()
            // For example, files of 150 MB and 80 MB total 230 MB, which is over the limit, so
            // files are deleted in comparator order and their lengths subtracted until the total
            // is at or below the limit.
            var size = list.sumOf(File::length)
            if (size > limit) {
                // Files are deleted oldest first, in the order FileModifiedComparator puts them; a
                // single file needs no sort.
                if (list.size > 1) list.sortWith(FileModifiedComparator())
                for (file in list) {
                    if (size <= limit) break
                    if (list.size <= 1) break
                    size -= file.length()
                    Log.w("ObnoTia", "作品缓存：为腾空间删掉了 ${file.name}")
                    file.delete()
                }
            }
        }
        return workFile
    }
}
