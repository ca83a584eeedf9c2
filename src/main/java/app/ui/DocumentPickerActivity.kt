/*
 * Base activity that lets suspend callers pick or create documents through the Storage Access
 * Framework, and helps open, share or toast about the results. createDocument and openDocument
 * switch to the main thread and check AccessUtils.showAccessNotice. They then suspend until the
 * stored callback in pendingCreate or pendingOpen is invoked, either by the registered launcher or
 * by the companion's onCreateResult/onOpenResult. A new call overwrites the stored callback, so
 * each kind can have one waiter at a time. attachBaseContext can rescale density before the
 * activity reads any resources.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 子类共用的 SAF 选文件 / 建文档能力。结果回来时走回调。
 */
abstract class DocumentPickerActivity : AppCompatActivity() {
    /**
     * Filled by createDocumentOnMain while a caller waits, and cleared after the result arrives,
     * after a failed launch or after cancellation; pendingOpen follows the same rules for
     * openDocumentOnMain.
     */
    @JvmField var pendingCreate: ((Uri?) -> Unit)? = null
    @JvmField var pendingOpen: ((Uri?) -> Unit)? = null

    // 子类的布局是固定密度，按屏幕最短边相对 360dp 的比例缩放密度（限制在 0.85–1.4 之间）。
    // 开关关闭时完全不变。
    open val scalesWithScreen: Boolean = true

    /**
     * Example: a 411x891dp screen gives min 411 and f ≈ 1.1417, so densityDpi 420 becomes 480 and
     * screenWidthDp 411 becomes 360. Layouts therefore see a 360dp-wide screen. A 300dp screen
     * gives 0.833, which is clamped to 0.85.
     */
    override fun attachBaseContext(newBase: Context) {
        var ctx = newBase
        if (scalesWithScreen) {
            val configuration = Configuration(newBase.resources.configuration)
            val min = minOf(configuration.screenWidthDp, configuration.screenHeightDp)
            // A zero or unknown screen size keeps the factor at 1.
            val f = if (min <= 0) 1f else (min / 360f).coerceIn(0.85f, 1.4f)
            // Keeps the original context when the factor is within 0.005 of 1, such as 361dp
            // (361/360 ≈ 1.0028).
            if (!(abs(f - 1f) < 0.005f)) {
                configuration.densityDpi = (configuration.densityDpi * f).roundToInt()
                configuration.screenWidthDp = (configuration.screenWidthDp / f).roundToInt()
                configuration.screenHeightDp = (configuration.screenHeightDp / f).roundToInt()
                configuration.smallestScreenWidthDp = (configuration.smallestScreenWidthDp / f).roundToInt()
                // This must run before super.attachBaseContext, so every resource lookup in the
                // activity uses the scaled configuration.
                ctx = newBase.createConfigurationContext(configuration)
            }
        }
        super.attachBaseContext(ctx)
    }

    /**
     * The launchers are property initializers, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires.
     */
    private val createDocLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("*/*")
    ) { uri -> pendingCreate?.invoke(uri); pendingCreate = null }

    private val openDocLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> pendingOpen?.invoke(uri); pendingOpen = null }

    suspend fun createDocument(suggestedName: String, kind: FilePickType = FilePickType.SAVE_FILE): Uri? =
        withContext(Dispatchers.Main.immediate) {
            // SAF 启动器要在主线程调用。
            createDocumentOnMain(suggestedName, kind)
        }

    suspend fun createDocumentOnMain(suggestedName: String, kind: FilePickType): Uri? {
        if (!AccessUtils.showAccessNotice(this, kind)) return null
        // The callback is stored before launching, so a result can never arrive with nothing set.
        // The isActive check ignores a result that comes after cancellation or after an earlier
        // resume.
        return suspendCancellableCoroutine { cont ->
            pendingCreate = { uri ->
                if (cont.isActive) cont.resume(uri)
            }
            // launch throws when no app handles the request. The failure path clears the callback,
            // resumes with null so the caller is not left waiting, and shows a toast.
            runCatching { createDocLauncher.launch(suggestedName) }.onFailure {
                pendingCreate = null
                Log.w("ObnoTia", "这台设备没有可用的文件选择器")
                if (cont.isActive) cont.resume(null)
                toast("这台设备没有可用的文件管理器，无法选择保存位置")
            }
            // If the caller is cancelled, the stored callback is dropped so a late result is
            // discarded.
            cont.invokeOnCancellation { pendingCreate = null }
        }
    }

    suspend fun openDocument(mimes: Array<String>, kind: FilePickType = FilePickType.PICK_FILE): Uri? =
        withContext(Dispatchers.Main.immediate) {
            // SAF 启动器要在主线程调用。
            openDocumentOnMain(mimes, kind)
        }

    suspend fun openDocumentOnMain(mimes: Array<String>, kind: FilePickType): Uri? {
        // Returns null without launching any picker when showAccessNotice returns false.
        if (!AccessUtils.showAccessNotice(this, kind)) return null
        return suspendCancellableCoroutine { cont ->
            pendingOpen = { uri ->
                if (cont.isActive) cont.resume(uri)
            }
            runCatching { openDocLauncher.launch(mimes) }.onFailure {
                pendingOpen = null
                if (cont.isActive) cont.resume(null)
                toast("这台设备没有可用的文件管理器")
            }
            cont.invokeOnCancellation { pendingOpen = null }
        }
    }

    /**
     * The read grant lets the chosen app read the content URI, and a failure to start the chooser
     * becomes a log entry plus a toast.
     */
    fun openWith(uri: Uri, mime: String) {
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        runCatching { startActivity(Intent.createChooser(view, "打开文件")) }
            .onFailure {
                Log.w("ObnoTia", "没有应用能打开 $mime", it)
                toast("没有找到能打开这个文件的应用")
            }
    }

    /** 打开一个保存在公共相册 / 下载等地方的文件；打不开则提示它的大致位置。 */
    fun revealSaved(uri: Uri, mime: String) {
        // Example: document ID "primary:Movies/a.mp4" gives "手机存储/Movies/a.mp4". An ID without a
        // colon is used whole. A failed lookup or a blank result falls back to the full URI
        // string.
        val hint = runCatching {
            val did = DocumentsContract.getDocumentId(uri)
            val file = did.substringAfterLast(':', did)
            if (did.startsWith("primary:")) "手机存储/$file" else file
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: uri.toString()
        runOnUiThread {
            val activity = this
            val share = Intent(Intent.ACTION_SEND)
                .setType(mime)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val view = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Handlers are checked first, so a device with none gets a notice showing the location
            // instead of an empty chooser.
            val canShare = share.resolveActivity(packageManager) != null
            val canView = view.resolveActivity(packageManager) != null
            if (!canShare && !canView) {
                BackOps.notice(
                    activity.window.decorView.rootView,
                    "已保存到对外可见的目录",
                    buildString {
                        appendLine("作品保存到了对外可见的目录，可以分享给别的应用。")
                        appendLine()
                        appendLine("作品位置：$hint")
                        appendLine()
                        appendLine("这台设备没有找到可以打开它的播放器，请用文件管理器打开。")
                    }
                )
                return@runOnUiThread
            }
            // The chooser prefers the send intent. When viewing also resolves, the view intent is
            // added as an extra first choice, flagged to open as a new document.
            val chooser = Intent.createChooser(
                if (canShare) share else view,
                "用其它应用打开"
            )
            if (canShare && canView) {
                chooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf(Intent(view).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
                )
            }
            // If the chooser cannot start, the failure is logged and the location notice is shown
            // instead.
            runCatching { activity.startActivity(chooser) }.onFailure {
                AppLog.w("分享作品失败", it)
                BackOps.notice(
                    activity.window.decorView.rootView,
                    "作品已保存",
                    buildString {
                        appendLine("作品已保存到对外可见的目录，可以分享给别的应用。")
                        appendLine()
                        appendLine("作品位置：$hint")
                    }
                )
            }
        }
    }

    /**
     * Blank messages are ignored. Posting to the UI thread lets callers use it from any thread.
     */
    fun toast(msg: String) {
        if (msg.isBlank()) return
        runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_LONG).show() }
    }

    companion object {
        /** Hands a picker result to the waiting create / open call. */
        @JvmStatic fun onCreateResult(host: DocumentPickerActivity, uri: Uri?) { host.pendingCreate?.invoke(uri); host.pendingCreate = null }
        /**
         * Like the launcher callbacks, it invokes the callback and then clears it, so a repeated
         * delivery does nothing.
         */
        @JvmStatic fun onOpenResult(host: DocumentPickerActivity, uri: Uri?) { host.pendingOpen?.invoke(uri); host.pendingOpen = null }
    }
}
