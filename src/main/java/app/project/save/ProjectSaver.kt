/*
 * Saves a project's bytes to a document the user creates, in a fixed order: membership check, name
 * cleaning, the create-document picker, a write on the IO dispatcher, a display-name lookup, then
 * a best-effort local copy. Returns the name the provider reports, or null when no document Uri
 * comes back.
 */
package app.project.save

import android.provider.DocumentsContract
import android.util.Log
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import app.payment.PayUtils
import com.obnotia.mobile.editor.EditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProjectSaver {

    // 把作品存成 .sb3：先让用户用系统文件选择器选位置/取名，再写入内容
    suspend fun saveProject(
        activity: EditorActivity,
        rawName: String,
        data: ByteArray,
    ): String? {
        LicenseManager.ensureMember(activity, WorkAction.SAVE_PROJECT)
        // Empty data throws before the picker opens, so no empty file is ever created.
        if (data.isEmpty()) throw LicenseException("作品内容是空的，没有保存", null)

        // 去掉文件名里不允许的字符，合并多余空格，最长 60 个字符
        val cleaned = rawName.trim()
            .replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]"), " ").replace(Regex(" +"), " ")
        // Example: "  a/b:c  " becomes "a b c.sb3". A name that is blank after cleaning falls back
        // to the default. The 60-character cut happens before ".sb3" is added, so the result can
        // reach 64 characters.
        val safeName = cleaned.trim().take(60).ifEmpty { "我的作品" }
            .let { if (it.endsWith(".sb3", ignoreCase = true)) it else "$it.sb3" }

        // A null Uri ends the save with null, and nothing is written.
        val uri = activity.createDocument(safeName) ?: return null
        withContext(Dispatchers.IO) {
            // The stream is closed by use even if write throws.
            activity.contentResolver.openOutputStream(uri, "w")?.use { it.write(data) }
        }

        // 取系统实际使用的文件名，拿不到就用自己起的
        val realName = runCatching {
            activity.contentResolver.query(
                uri,
                arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME),
                null,
                null,
                null
            )?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
        }.getOrNull() ?: safeName

        // 另留一份本机副本；失败只记日志
        runCatching { PayUtils.saveProject(activity, rawName, data) }
            .onFailure { Log.e("ObnoTia", "我的作品副本没留成：${it.message}") }

        // Integer division, so 1500 bytes logs as 1KB and anything under 1024 bytes logs as 0KB.
        Log.i("ObnoTia", "作品已保存：${realName}（${data.size / 1024}KB）")
        return realName
    }
}
