/*
 * Resolves a resource URL to a local Uri for the editor. Exam resources take their own download
 * path, and all other types share the typed path.
 */
package app.editor.callbacks

import android.net.Uri
import com.obnotia.mobile.editor.EditorActivity
import app.download.FileType
import app.download.ResourceDownloader

/**
 * 按 [FileType] 走 [ResourceDownloader] 的 `downloadExam` 或 `downloadByType` 解析出
 * [Uri]，进度交给 [DownloadProgressCallback]。
 */
internal class ResolveUriTask(
    private val type: FileType,
    private val activity: EditorActivity,
    private val url: String,
    private val force: Boolean,
) {
    suspend fun run(): Uri? {
        // Each run creates a new progress callback tagged with this type and URL.
        val onProgress = DownloadProgressCallback(activity, type, url)
        // Only the exam path receives the force flag. Every other type goes through downloadByType
        // without it.
        return if (type == FileType.EXAM) {
            ResourceDownloader.downloadExam(
                activity, url, force, activity::onNeedMember, onProgress
            )
        } else {
            ResourceDownloader.downloadByType(
                activity, type, url, activity::onNeedMember, onProgress
            )
        }
    }
}
