/*
 * Runs one WebView file-chooser request. Both the denied path and the completed path answer and
 * then clear activity.uploadCallback, so a later chooser request can install a fresh callback.
 */
package app.editor.callbacks

import android.webkit.WebChromeClient
import com.obnotia.mobile.editor.EditorActivity
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import app.ui.AccessUtils
import app.ui.FilePickType

/**
 * 文件选择的协程体：会员闸门 → 解析 accept 类型判定 audio/image/file 选择器 → 调
 * `openDocument` 选文件 → 通过 `uploadCallback.onReceiveValue` 把选中 URI（或取消的
 * null）回填给 WebView，并置空 `uploadCallback`。
 */
internal class FileChooserTask(
    private val activity: EditorActivity,
    private val holder: ConsoleChromeClient,
    private val fileChooserParams: WebChromeClient.FileChooserParams?,
) {
    suspend fun run() {
        try {
            LicenseManager.ensureMember(activity, WorkAction.SAVE_PROJECT)
        } catch (e: LicenseException) {
            // A denied check answers the callback with null, which WebView treats as a cancelled
            // pick, before the toast and the paywall.
            activity.uploadCallback?.onReceiveValue(null)
            activity.uploadCallback = null
            activity.toast(e.message.orEmpty())
            // The paywall opens only when a fresh status read says the user is not entitled. Other
            // license failures only show the toast.
            if (LicenseManager.isNotEntitled(LicenseManager.getStatus(activity))) {
                AccessUtils.openPaywall(activity, "open")
            }
            return
        }
        // The MIME filter given to openDocument never changes. The accept types only decide which
        // picker type is used.
        val mimes = arrayOf("application/*", "*/*")
        val acceptTypes = fileChooserParams?.acceptTypes.orEmpty()
            .joinToString(",").lowercase()
        val wantsAudio = acceptTypes.contains("audio/") ||
            FilePickType.audioExtensions.any { acceptTypes.contains(it) }
        val wantsImage = acceptTypes.contains("image/") ||
            FilePickType.imageExtensions.any { acceptTypes.contains(it) }
        // If audio and image both match, or neither does, the generic file picker is used.
        val pickType = when {
            wantsAudio && !wantsImage -> FilePickType.PICK_AUDIO
            wantsImage && !wantsAudio -> FilePickType.PICK_IMAGE
            else -> FilePickType.PICK_FILE
        }
        val chosen = activity.openDocument(mimes, pickType)
        activity.uploadCallback?.onReceiveValue(chosen?.let { arrayOf(it) })
        activity.uploadCallback = null
    }
}
