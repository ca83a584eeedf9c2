/*
 * Hosts the block editor: a full-screen WebView that loads the bundled web page from app assets
 * and connects it to native code. onCreate builds the status panel, hides the system bars and
 * calls setupWebView, which sets up the WebView, exposes a JsBridge as KidsNative and loads
 * index.html. Page requests arrive at handleBridgeCall, which picks a branch by action name:
 * downloads, server requests, project saving and a local backpack index. Native code pushes data
 * back by evaluating JavaScript, through loadProjectIntoWebView and jsUpdateAccess. A license
 * listener is registered in onCreate and removed in onDestroy before the WebView is torn down.
 */
package com.obnotia.mobile.editor

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.util.LocalStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewFeature
import com.obnotia.mobile.KidsApp
import com.obnotia.mobile.R
import com.obnotia.mobile.course.PlayerActivity
import app.editor.callbacks.AssetWebViewClient
import app.image.BridgeHost
import app.editor.callbacks.ConsoleChromeClient
import app.editor.callbacks.ConsumeLongClickListener
import app.editor.callbacks.DialogClickListener
import app.editor.callbacks.EditorRestartAction as EditorAction
import app.editor.callbacks.MembershipRefreshTask
import app.editor.callbacks.OkVersion
import app.editor.callbacks.OldVersion
import app.editor.callbacks.ResolveUriTask
import app.editor.callbacks.EditorResumeTask
import app.editor.callbacks.ResolvePromiseTask
import app.license.MemberStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.editor.callbacks.EditorResumeTask as UiTask
import app.editor.callbacks.EmptyState.INSTANCE as UndetectedVersion
import app.editor.callbacks.MembershipCallback
import app.download.FileType
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import app.project.save.ProjectSaver
import app.session.AccountApi
import app.session.NetworkClient
import app.ui.DocumentPickerActivity
import app.ui.views.ButtonPanelViews
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 积木编辑器。
 *
 * 全屏装进一个 WebView，加载 assets/web；页面经 `KidsNative` JS bridge 调原生，
 * 原生经 `window.__kidsLoadProject` 把项目推回页面。
 */
class EditorActivity : DocumentPickerActivity(), BridgeHost {

    /**
     * Assigned in onCreate before setContentView and applySystemBarsStyle, which both depend on
     * it; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var ui: ButtonPanelViews
    /**
     * Null until setupWebView succeeds and again after destroyWebView; methods that use it return
     * early on null, so calls made before loading or after teardown are dropped without error.
     */
    @JvmField var webView: WebView? = null
    @JvmField var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Read only by jsUpdateAccess: while it is false, the membership guard is not pushed to the
     * page.
     */
    @JvmField var loadPending: Boolean = false

    /**
     * The same instance is passed to addListener in onCreate and removeListener in onDestroy, so
     * keeping it in a field lets the removal match the registration.
     */
    val lifecycleListener = MembershipCallback(3, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decor = layoutInflater.inflate(R.layout.activity_editor, null, false)
        // Returns Nothing, so each elvis fallback below type-checks and the bound views are
        // non-null; the exception message names the missing view by its resource name.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(decor.resources.getResourceName(id)))
        val panelContainer = ViewBindings.findChildViewById<LinearLayout>(decor, R.id.panelContainer)
            ?: missing(R.id.panelContainer)
        val actionButton = ViewBindings.findChildViewById<Button>(decor, R.id.panelAction)
            ?: missing(R.id.panelAction)
        val messageView = ViewBindings.findChildViewById<TextView>(decor, R.id.panelMessage)
            ?: missing(R.id.panelMessage)
        // The cast throws ClassCastException if the layout root is not a FrameLayout.
        val root = decor as FrameLayout
        val panelProgress = ViewBindings.findChildViewById<ProgressBar>(decor, R.id.panelProgress)
            ?: missing(R.id.panelProgress)
        ui = ButtonPanelViews(
            panelContainer,
            actionButton,
            messageView,
            root,
            panelProgress,
        )
        setContentView(root)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        applySystemBarsStyle()
        // Only logs; for example, a phone with a 411dp short side logs a note and keeps the same
        // layout.
        if (resources.configuration.smallestScreenWidthDp < 600) {
            Log.i(
                "ObnoTia",
                "小屏设备（短边 ${resources.configuration.smallestScreenWidthDp}dp），积木会小一些",
            )
        }
        // Must run after ui is assigned, because setupWebView calls showStatus on both success and
        // failure.
        setupWebView()
        LicenseManager.addListener(lifecycleListener)
        // 离开编辑器一律要确认（防丢失未保存的作品）。
        onBackPressedDispatcher.addCallback(this) {
            confirmExit()
        }
    }

    override fun onDestroy() {
        // The listener is removed and the WebView destroyed before super.onDestroy runs.
        LicenseManager.removeListener(lifecycleListener)
        destroyWebView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate; the coroutine is cancelled
        // when the lifecycle is destroyed.
        lifecycleScope.launch { MembershipRefreshTask(this@EditorActivity).run() }
    }

    /** 隐藏系统栏，上滑/下滑时临时露出。 */
    fun applySystemBarsStyle() {
        val controller = WindowInsetsControllerCompat(window, ui.panelFrame)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Swiping shows the bars only briefly; onWindowFocusChanged hides them again after focus
        // returns.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // -- WebView + KidsNative bridge -----------------------------------------

    fun setupWebView() {
        // The WebView constructor can throw when the provider is missing or updating; in that case
        // the panel shows a "去更新" button and the method returns with webView still null.
        val view = runCatching { WebView(this) }.getOrElse { e ->
            Log.e("ObnoTia", "造不出 WebView（内核缺失或正在更新）", e)
            showStatus(getString(R.string.edit_need_update), Pair("去更新", EditorAction(this, 1)))
            return
        }
        // 只记内核版本，不拦：低版本照常加载，跑不动由 webshell 报回来。
        val userAgent = runCatching { view.settings.userAgentString }.getOrNull()
        val chromeMajor = if (!userAgent.isNullOrBlank()) {
            // Takes the digits after "Chrome/" that end at a dot, a space or the end of the
            // string; "Chrome/120.0.6099.230 Mobile" gives 120, and a missing, non-numeric or zero
            // value becomes 0.
            Regex("Chrome/(\\d+)(?:\\.|\\s|$)").find(userAgent, 0)
                ?.groupValues?.get(1)?.toIntOrNull()?.takeIf { it > 0 } ?: 0
        } else {
            0
        }
        // 0 maps to UndetectedVersion, 1–43 to OldVersion and 44 or more to OkVersion; for
        // example, 43 is old and 44 is ok. The following when only logs, so no case stops loading.
        val version = when {
            chromeMajor <= 0 -> {
                Log.w("ObnoTia", "认不出内核版本，按可用处理：" + (userAgent ?: "").take(120))
                UndetectedVersion
            }
            chromeMajor < 44 -> OldVersion(chromeMajor)
            else -> OkVersion(chromeMajor)
        }
        when (version) {
            is OkVersion ->
                Log.i("ObnoTia", "内核 Chrome ${version.major}（${webViewPackageLabel()}）")
            is OldVersion ->
                Log.w(
                    "ObnoTia",
                    "内核 Chrome ${version.major} 偏旧（${webViewPackageLabel()}），仍然照常加载，跑不动会由 webshell 报回来",
                )
            UndetectedVersion ->
                Log.w("ObnoTia", "认不出内核版本（${webViewPackageLabel()}），照常加载")
        }
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
        )
        // Exposed to the page as KidsNative further down.
        val bridge = JsBridge(this)
        val chromeClient = ConsoleChromeClient(this, 0)
        val onClientEvent = EditorAction(this, 0)
        val context = view.context
        // 只放行 https://appassets.androidplatform.net/assets/ → assets/
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()
        val settings = view.settings
        // The page needs JavaScript and DOM storage; with file and content access off, it reaches
        // bundled files only through the asset loader's https URL.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // Fixing textZoom at 100 keeps the page layout independent of the system font-size
        // setting.
        settings.textZoom = 100
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // LOAD_NO_CACHE always fetches fresh content instead of using the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.setSupportMultipleWindows(false)
        // Newer WebViews turn off algorithmic darkening; older ones turn off force-dark instead;
        // if neither feature is supported, nothing is changed.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, false)
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(view.settings, WebSettingsCompat.FORCE_DARK_OFF)
        }
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false
        view.isLongClickable = false
        view.setOnLongClickListener(ConsumeLongClickListener())
        // Added before loadUrl so the object exists when the page first runs its scripts.
        view.addJavascriptInterface(bridge, "KidsNative")
        view.webChromeClient = chromeClient
        view.webViewClient = AssetWebViewClient(context, assetLoader, onClientEvent, 0)
        // Index 0 puts the WebView behind the frame's other children, so the status panel draws on
        // top of it.
        ui.panelFrame.addView(view, 0)
        webView = view
        // No action is passed, so the panel shows a spinner while the page loads.
        showStatus("正在准备编辑器…", null)
        // Host and path match the asset loader: /assets/web/index.html is served from
        // assets/web/index.html.
        view.loadUrl("https://appassets.androidplatform.net/assets/web/index.html")
    }

    /** 当前 WebView 提供方的包名和版本，用于日志。 */
    private fun webViewPackageLabel(): String {
        // getCurrentWebViewPackage requires API 26, so older devices get a fixed label.
        if (Build.VERSION.SDK_INT < 26) {
            return "未知（Android 7 及以下取不到）"
        }
        val info = runCatching { WebView.getCurrentWebViewPackage() }.getOrNull()
            ?: return "取不到（可能正在更新或被精简掉了）"
        // A null versionName becomes an empty string, which leaves a trailing space after the
        // package name.
        return "${info.packageName} ${info.versionName ?: ""}"
    }

    fun confirmExit() {
        // The negative button has no listener, so it only closes the dialog; leaving happens only
        // through the positive button's listener.
        AlertDialog.Builder(this).setTitle("离开编辑器？")
            .setMessage("还没保存的作品会丢失。")
            .setNegativeButton("继续创作", null)
            .setPositiveButton("离开", DialogClickListener(0, this))
            .show()
    }

    fun destroyWebView() {
        val view = webView
        if (view != null) {
            // The view is detached from its parent before destroy; errors are swallowed, and
            // webView is cleared even if destroy throws.
            runCatching {
                (view.parent as? ViewGroup)?.removeView(view)
                view.destroy()
            }
        }
        webView = null
    }

    /** 从各处的 id（直接给、或在 pack / paper / work 里）取下载文件，返回本地 Uri 字符串。 */
    suspend fun downloadResource(type: FileType, args: JSONObject): String? = resolveDownload(type, args)

    suspend fun resolveDownload(type: FileType, args: JSONObject): String? {
        // optString returns "" for a missing key, so the fallback chain checks pack, paper and
        // work only when the top-level id is absent. A present pack with no id yields "" and stops
        // there: {"pack":{},"paper":{"id":"7"}} ends up with an empty id and throws.
        var id = args.optString("id")
        if (id.isEmpty()) {
            id = args.optJSONObject("pack")?.optString("id")
                ?: args.optJSONObject("paper")?.optString("id")
                ?: args.optJSONObject("work")?.optString("id")
                ?: ""
        }
        if (id.isEmpty()) {
            throw LicenseException("这个文件的信息不完整", null)
        }
        val answer = args.optBoolean("answer", false)
        // Runs in KidsApp.appScope instead of lifecycleScope, with the caller awaiting the result;
        // a null Uri is returned as null.
        val uri = KidsApp.appScope.async { ResolveUriTask(type, this@EditorActivity, id, answer).run() }.await()
        return uri?.toString()
    }

    /** 把项目推给页面；页面的 `__kidsLoadProject` 还没挂上时每 200ms 重试，最多 15 次。 */
    fun loadProjectIntoWebView(bytes: ByteArray, name: String) {
        // With no WebView, the project is dropped without error.
        val view = webView ?: return
        // NO_WRAP keeps the Base64 on one line inside the single-quoted JS literal, and
        // JSONObject.quote escapes the name. Fifteen retries at 200ms give the page about 3
        // seconds; after that the failure is logged through KidsNative only if the bridge is
        // present.
        view.evaluateJavascript(
            """
            (function retry(n) {
              if (window.__kidsLoadProject) {
                window.__kidsLoadProject('${Base64.encodeToString(bytes, Base64.NO_WRAP)}', ${JSONObject.quote(name)});
                return;
              }
              if (n > 0) setTimeout(function () { retry(n - 1); }, 200);
              else if (window.KidsNative) window.KidsNative.log('[editor] __kidsLoadProject 一直没挂上');
            })(15);
            """.trimIndent(),
            null,
        )
    }

    // -- Bridge 业务分发 -------------------------------------------------------

    override suspend fun handleBridgeCall(action: String, args: JSONObject): Any? {
        // Any action name without a branch throws LicenseException with the "not available"
        // message.
        return when (action) {
            "kids_work_download" -> resolveDownload(FileType.WORK, args)
            "qh_asset_download" -> {
                val id = args.optString("id")
                NetworkClient.request(this, "/api/assets/$id/download", true)
            }
            "kids_video_play", "kids_video_ensure" -> {
                // A lesson object is required; it is passed to the player as a JSON string extra.
                val lesson = args.optJSONObject("lesson")
                    ?: throw LicenseException("这一课的信息不完整", null)
                startActivity(Intent(this, PlayerActivity::class.java).putExtra("lesson", lesson.toString()))
                // Both video actions open the player; only kids_video_ensure also logs a warning.
                if (action == "kids_video_ensure") {
                    Log.w(
                        "ObnoTia",
                        "gui.js 还是没打补丁的那份（走了 kids_video_ensure），请重建 scratch-gui",
                    )
                }
                null
            }
            "kids_asset_download" -> resolveDownload(FileType.ASSET, args)
            "kids_save_project" -> {
                val name = args.optString("suggestedName", "我的作品")
                val b64 = args.optString("data__b64", "")
                // data__b64 takes precedence. Otherwise each number in the data array is cut to a
                // byte, so 255 becomes -1 with the same bits. With neither field present, the call
                // throws.
                val bytes = if (b64.isNotEmpty()) {
                    Base64.decode(b64, Base64.DEFAULT)
                } else {
                    val array = args.optJSONArray("data")
                        ?: throw LicenseException("作品内容是空的，没有保存", null)
                    ByteArray(array.length()) { array.optInt(it).toByte() }
                }
                // Whatever saveProject returns becomes the bridge result.
                ProjectSaver.saveProject(this, name, bytes)
            }
            "kids_log" -> {
                args.optString("msg")
                null
            }
            "kids_exit_editor" -> {
                // Posted to the UI thread because bridge calls may run on another thread.
                runOnUiThread(UiTask(this, 4))
                null
            }
            "qh_courses" -> AccountApi.fetchCourses(this, false)
            "qh_work_download" -> {
                val id = args.optString("id")
                NetworkClient.request(this, "/api/works/$id/download", true)
            }
            "kids_backpack_list" -> {
                var offset = args.optInt("offset", 0)
                val limit = args.optInt("limit", 20)
                val all = LocalStore.loadBackpackIndex(this)
                val page = JSONArray()
                // Returns at most max(1, limit) items starting at offset, so a limit of 0 or less
                // means 1. For example, offset 18 and limit 5 over 20 items returns items 18 and
                // 19. Non-object entries are skipped but still count against the offset.
                while (offset < all.length() && page.length() < maxOf(1, limit)) {
                    all.optJSONObject(offset)?.let { page.put(it) }
                    offset++
                }
                page
            }
            "qh_assets" -> NetworkClient.getList(this, "/api/assets")
            "qh_exams" -> AccountApi.fetchExams(this)
            "qh_works" -> AccountApi.fetchWorks(this)
            "kids_exam_download" -> resolveDownload(FileType.EXAM, args)
            "kids_backpack_delete" -> {
                val id = args.optString("id")
                val all = LocalStore.loadBackpackIndex(this)
                val kept = JSONArray()
                var removed = false
                // Every entry whose id matches is dropped, duplicates included; when nothing
                // matches, the index is not rewritten.
                for (i in 0 until all.length()) {
                    val item = all.optJSONObject(i) ?: continue
                    if (item.optString("id") == id) {
                        removed = true
                    } else {
                        kept.put(item)
                    }
                }
                if (!removed) {
                    return null
                }
                saveBackpackIndex(kept)
                null
            }
            "kids_reveal_path" -> {
                val path = args.optString("path", "")
                // An empty path is ignored and the call still resolves to null.
                if (path.isNotEmpty()) {
                    revealSaved(Uri.parse(path), "*/*")
                }
                null
            }
            "kids_backpack_add" -> {
                // The membership check runs before any file is written.
                LicenseManager.ensureMember(this, WorkAction.SAVE_PROJECT)
                val type = args.optString("type")
                val mime = args.optString("mime")
                // Only these type and mime pairs are accepted; for example, costume with
                // image/jpeg throws before anything is stored.
                val ext = when {
                    type == "costume" && mime == "image/svg+xml" -> "svg"
                    type == "costume" && mime == "image/png" -> "png"
                    type == "sound" && (mime == "audio/x-wav" || mime == "audio/wav") -> "wav"
                    type == "sound" && (mime == "audio/mp3" || mime == "audio/mpeg") -> "mp3"
                    type == "script" -> "json"
                    type == "sprite" -> "sprite3"
                    else -> throw LicenseException("这种东西还存不进书包：$type / $mime", null)
                }
                val body = LocalStore.saveBackpackFile(this, args.optString("body"), ext)
                val thumbnail = args.optString("thumbnail")
                // A blank thumbnail stores no file and leaves the thumbnail path empty.
                val thumbnailPath = if (thumbnail.isBlank()) "" else LocalStore.saveBackpackFile(this, thumbnail, "jpg")
                val entry = JSONObject()
                val digest = MessageDigest.getInstance("MD5").digest(body.toByteArray(Charsets.UTF_8))
                // The id is the MD5 hex of the stored body string followed by "-" and the current
                // milliseconds, so adding the same body twice produces two different ids.
                entry.put("id", digest.joinToString("") { "%02x".format(it) } + "-" + System.currentTimeMillis())
                entry.put("type", type)
                entry.put("mime", mime)
                entry.put("name", args.optString("name"))
                entry.put("body", body)
                entry.put("thumbnail", thumbnailPath)
                // 新的放最前，书包最多留 100 件
                val all = LocalStore.loadBackpackIndex(this)
                val items = JSONArray().put(entry)
                var i = 0
                // The new entry comes first, followed by old entries until there are 100 in total,
                // so at most 99 old entries are kept; an old entry at index 99 is dropped.
                while (i < all.length() && items.length() < 100) {
                    all.optJSONObject(i)?.let { items.put(it) }
                    i++
                }
                saveBackpackIndex(items)
                // The stored entry, with its new id, is returned to the page.
                entry
            }
            "qh_exam_download" -> {
                val id = args.optString("id")
                val answer = args.optBoolean("answer", false)
                // answer=true adds "?answer=1" to the path; false leaves the path unchanged.
                NetworkClient.request(this, "/api/exams/$id/download" + (if (answer) "?answer=1" else ""), true)
            }
            "qh_course_play" -> {
                val id = args.optString("id")
                NetworkClient.request(this, "/api/courses/$id/play", true)
            }
            else -> throw LicenseException("这个功能在手机版里暂时不可用", null)
        }
    }

    /** 桥命令成功：结果（JSON 字面量）经 `window.__kidsResolve(id, true, …)` 交回页面。 */
    fun jsDispatchCtrlResult(callbackId: Long, resultJson: String) {
        ResolvePromiseTask(this, resultJson, callbackId, true).run()
    }

    /** 桥命令失败：`{"message": …}` 经 `window.__kidsResolve(id, false, …)` 交回页面。 */
    fun jsDispatchCtrlError(callbackId: Long, errorJson: String) {
        ResolvePromiseTask(this, errorJson, callbackId, false).run()
    }

    /** 把会员态推给页面：非会员时页面挂上保护（`__kidsSetGuard(true)`）。页面还没就绪时不推。 */
    fun jsUpdateAccess(member: Boolean) {
        val view = webView ?: return
        if (!loadPending) return
        // The guard flag is the inverse of membership: a member gets __kidsSetGuard(false).
        view.evaluateJavascript("window.__kidsSetGuard(${!member});", null)
    }

    /** 服务器这次会话确认过的会员态（联网刷新成功时才有）。 */
    fun hasMemberSession(): Boolean = LicenseManager.cachedStatus == MemberStatus.MEMBER

    /**
     * 再按本地签名的会员凭据核一次（离线或刷新失败时以它为准），在后台算完再推给页面。
     */
    fun refreshReceiptStateAsync() {
        lifecycleScope.launch {
            // isMember is computed on Dispatchers.Default, and the result is pushed after
            // switching back to lifecycleScope's dispatcher.
            val member = withContext(Dispatchers.Default) { LicenseManager.isMember(this@EditorActivity) }
            jsUpdateAccess(member)
        }
    }

    /** 下载时服务器说要会员：打开会员页（来源 "download"）。 */
    fun onNeedMember() {
        // Posted with runOnUiThread because this can be called from a background download.
        runOnUiThread(EditorResumeTask(this, 0))
    }

    /** 书包索引写到 filesDir/backpack/index.json。 */
    private fun saveBackpackIndex(items: JSONArray) {
        val dir = File(filesDir, "backpack")
        // mkdirs does nothing if the folder already exists; writeBytes replaces the whole file,
        // and the new list is then passed to pruneBackpack.
        dir.mkdirs()
        File(dir, "index.json").writeBytes(items.toString().toByteArray(Charsets.UTF_8))
        LocalStore.pruneBackpack(this, items)
    }

    /** 顶栏显示一条状态；有 action 时给按钮，没有时转圈。 */
    fun showStatus(message: String, action: Pair<String, () -> Any?>?) {
        // Every call makes the panel visible again; this method never hides it.
        ui.panelContainer.visibility = View.VISIBLE
        ui.messageLabel.text = message
        ui.panelProgress.visibility = if (action == null) View.VISIBLE else View.GONE
        if (action == null) {
            ui.actionButton.visibility = View.GONE
        } else {
            ui.actionButton.visibility = View.VISIBLE
            ui.actionButton.text = action.first
            // Each call replaces the previous click listener, so only the latest action runs.
            ui.actionButton.setOnClickListener { action.second() }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 回前台/关弹窗后系统栏会重新出现，再隐藏一次
        if (hasFocus) applySystemBarsStyle()
    }

    override val scalesWithScreen: Boolean
        get() = false

    companion object {
        @JvmField
        val allowedRoots: Set<String> = setOf("tutorial", "assets", "works", "exam", "doc")
    }
}
