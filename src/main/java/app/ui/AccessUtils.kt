/*
 * Drives a member-gated editor screen and the dialogs around it. A one-time consent notice
 * suspends its caller until a choice is made, and saves an "allow" in shared preferences. A
 * full-size touch-eating overlay sits above the editor WebView. `attachPaywallOverlay` creates the
 * overlay and a shared `BooleanRef`, syncs visibility, then starts `refreshMembershipAsync`. Taps
 * on the overlay go to `checkMembershipAccess`, and every path ends in `updateOverlayVisibility`.
 * While that flag is true the overlay stays down whatever the license says. The rest builds
 * membership text from a snapshot, downsamples picked images, sizes and times dialogs, and opens
 * other screens.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.license.LicenseException
import app.license.LicenseManager
import app.license.MemberStatus
import app.license.WorkAction
import app.session.AccountApi
import androidx.lifecycle.lifecycleScope

import com.obnotia.mobile.R
import com.obnotia.mobile.ui.PaywallActivity
import com.obnotia.mobile.ui.WebPageActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AccessUtils {
    @JvmField
    val sizePercents: IntArray = intArrayOf(75, 60, 45)

    /**
     * Single exit for every way the access notice ends: allow, later, close, cancel, or a failed
     * show. Only the first call per flag saves, logs, dismisses and resumes; later calls do
     * nothing. Only `allow = true` is saved, so choosing "later" asks again next time.
     */
    @JvmStatic
    fun completeAccessPrompt(
        promptHandled: Ref.BooleanRef,
        activity: Activity,
        tappedFileTarget: FilePickType,
        continuation: CancellableContinuation<Boolean>,
        dialog: Dialog,
        allow: Boolean
    ) {
        if (!promptHandled.element) {
            promptHandled.element = true
            if (allow) {
                // Same preference file and "access_" key that `showAccessNotice` reads before
                // deciding to show the dialog.
                activity.applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE).edit()
                    .putBoolean("access_${tappedFileTarget.key}", true).apply()
            }
            Log.i("ObnoTia", "本机访问说明（${tappedFileTarget.key}）：${if (allow) "用户点了确定" else "用户点了以后再说"}")
            // Wrapped so a dismiss on a dead window cannot stop the continuation from being
            // resumed below.
            runCatching { dialog.dismiss() }
            // After the caller's coroutine is cancelled the continuation is no longer active, so
            // the result is dropped rather than resumed.
            if (continuation.isActive) {
                continuation.resume(allow)
            }
        }
    }

    /**
     * Asks `AccountApi` for fresh membership. A failure is only logged and leaves the flag as it
     * was. Success clears the flag so the overlay depends on license state alone. Visibility is
     * re-evaluated either way, and the return value tells whether the fetch succeeded.
     */
    @JvmStatic
    suspend fun refreshMembershipAsync(
        overlayDisabledFlag: Ref.BooleanRef, paywallOverlay: View,
        editorWebView: WebView, editorScene: WorkAction, documentPickerActivity: DocumentPickerActivity
    ): Boolean {
        val fetched = runCatching { AccountApi.fetchMembership(documentPickerActivity) }
        fetched.exceptionOrNull()?.let {
            Log.w("ObnoTia", "刷新会员态失败（沿用上一次的结论）：${it.message}")
        }
        val ok = fetched.isSuccess
        if (ok) overlayDisabledFlag.element = false
        updateOverlayVisibility(overlayDisabledFlag, paywallOverlay, editorWebView, editorScene, documentPickerActivity)
        return ok
    }

    // 布局里缺少必需控件时按 ViewBinding 的方式报错。
    private fun <T : View> requireView(root: View, id: Int): T =
        root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Returns true at once when consent for this target was saved earlier. Because of the `||`
     * short-circuit, the dialog is only built otherwise. In that case it suspends until
     * `completeAccessPrompt` resumes with the user's choice.
     */
    suspend fun showAccessNotice(activity: Activity, tappedFileTarget: FilePickType): Boolean {
        val allowed =
            activity.applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
                .getBoolean("access_${tappedFileTarget.key}", false)
        return allowed || suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            val root = activity.layoutInflater.inflate(R.layout.layout_dialog_access_notice, null, false)
            val btnClose = requireView<ImageView>(root, R.id.btnClose)
            val bodyText = requireView<TextView>(root, R.id.bodyText)
            val iconTitle = requireView<TextView>(root, R.id.iconTitle)
            val iconImageView = requireView<ImageView>(root, R.id.iconImage)
            val btnLater = requireView<TextView>(root, R.id.btnLater)
            val btnAllow = requireView<TextView>(root, R.id.btnAllow)
            // The inflated root must itself be a `LinearLayout`, or this cast throws.
            val modalLayout = root as LinearLayout

            iconImageView.setImageResource(tappedFileTarget.iconRes)
            iconTitle.setText(tappedFileTarget.titleRes)
            bodyText.setText(tappedFileTarget.hintRes)

            val modalDialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(modalLayout)
                // Outside taps are ignored, but back still cancels the dialog, which reaches the
                // cancel listener and resolves false.
                setCanceledOnTouchOutside(false)
                window?.run {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setDimAmount(0.5f)
                }
            }
            // One flag per dialog, shared by all four listeners and the failure path, so only the
            // first event counts.
            val promptHandledFlag = Ref.BooleanRef()

            btnAllow.setOnClickListener { completeAccessPrompt(promptHandledFlag, activity, tappedFileTarget, continuation, modalDialog, allow = true) }
            btnLater.setOnClickListener { completeAccessPrompt(promptHandledFlag, activity, tappedFileTarget, continuation, modalDialog, allow = false) }
            btnClose.setOnClickListener { completeAccessPrompt(promptHandledFlag, activity, tappedFileTarget, continuation, modalDialog, allow = false) }
            modalDialog.setOnCancelListener { completeAccessPrompt(promptHandledFlag, activity, tappedFileTarget, continuation, modalDialog, allow = false) }

            // Width is the smaller of 320dp and 86% of screen width. For example, at density 3 on
            // a 1080px screen that is min(960, 928) = 928px.
            runCatching {
                modalDialog.show()
                val displayMetrics = activity.resources.displayMetrics
                val width = minOf((320 * displayMetrics.density).toInt(), (displayMetrics.widthPixels * 0.86f).toInt())
                modalDialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }.onFailure {
                Log.w("ObnoTia", "本机访问说明弹不出来（页面可能正在销毁）")
                completeAccessPrompt(promptHandledFlag, activity, tappedFileTarget, continuation, modalDialog, allow = false)
            }
            // Cancelling the caller closes the dialog. The flag stays unset, but the inactive
            // continuation is not resumed.
            continuation.invokeOnCancellation { modalDialog.dismiss() }
        }
    }

    /**
     * The overlay is inserted at the index just after the WebView with match-parent size, so it
     * covers the WebView. It is clickable and its listener always returns true, so while visible
     * it consumes every touch the WebView would get.
     */
    @JvmStatic
    fun attachPaywallOverlay(
        act: DocumentPickerActivity,
        editorScene: WorkAction,
        root: ViewGroup,
        above: WebView,
        onBackToLobby: () -> Unit,
        onBackFromScene: (() -> Unit)?
    ) {
        val overlayDisabledFlag = Ref.BooleanRef()
        val paywallOverlay = View(act).apply {
            isClickable = true
            visibility = View.GONE
        }
        root.addView(paywallOverlay, root.indexOfChild(above) + 1, ViewGroup.LayoutParams(-1, -1))
        paywallOverlay.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                checkMembershipAccess(overlayDisabledFlag, paywallOverlay, above, editorScene, act)
            }
            true
        }
        // The listener shares the same flag and overlay, and is also handed to an observer on the
        // activity's lifecycle.
        val membershipListener = WebViewLambda(overlayDisabledFlag, paywallOverlay, above, editorScene, act)
        LicenseManager.addListener(membershipListener)
        act.lifecycle.addObserver(PageLifecycleObserver(membershipListener))
        // Applies the cached license state immediately, before the network refresh below finishes.
        updateOverlayVisibility(overlayDisabledFlag, paywallOverlay, above, editorScene, act)
        act.lifecycleScope.launch { refreshMembershipAsync(overlayDisabledFlag, paywallOverlay, above, editorScene, act) }
    }

    @JvmStatic
    fun checkMembershipAccess(
        overlayDisabledFlag: Ref.BooleanRef, paywallOverlay: View,
        editorWebView: WebView,
        editorScene: WorkAction,
        host: DocumentPickerActivity
    ) {
        // While the flag is set the local license is not consulted; the user is told to go online
        // and a refresh is retried.
        if (overlayDisabledFlag.element) {
            host.toast("需要联网校验一次会员状态，请检查网络后重试")
            host.lifecycleScope.launch { refreshMembershipAsync(overlayDisabledFlag, paywallOverlay, editorWebView, editorScene, host) }
            return
        }
        try {
            // `ensureMember` throws `LicenseException` when access is denied. On success the
            // overlay is re-evaluated and may be lifted.
            LicenseManager.ensureMember(host, editorScene); updateOverlayVisibility(overlayDisabledFlag, paywallOverlay, editorWebView, editorScene, host)
        } catch (e: LicenseException) {
            host.toast(e.message ?: "")
            // The paywall opens only when the status counts as not entitled; other failures show
            // just the toast.
            if (LicenseManager.isNotEntitled(LicenseManager.getStatus(host))) {
                openPaywall(host, "member-only")
            }
        }
    }

    @JvmStatic
    fun updateOverlayVisibility(
        overlayDisabledFlag: Ref.BooleanRef, paywallOverlay: View,
        editorWebView: WebView,
        editorScene: WorkAction,
        host: DocumentPickerActivity
    ) {
        // 尚待联网校验或不是会员时落下遮罩
        val on = overlayDisabledFlag.element || !LicenseManager.isMember(host)
        // Acts only when the wanted state differs from the current one, so repeated calls neither
        // log nor touch focus again.
        if (on != (paywallOverlay.visibility == View.VISIBLE)) {
            paywallOverlay.visibility = if (on) View.VISIBLE else View.GONE
            Log.i("ObnoTia", "${editorScene.label}：门${if (on) "落下" else "摘掉"}")
            if (on) {
                // Lowering the overlay also drops WebView focus and hides the keyboard, so typing
                // cannot continue behind it.
                editorWebView.clearFocus(); (host.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                editorWebView.windowToken,
                0
            )
            }
        }
    }

    // 有封面就加载封面，没有就用现画的课程图卡。
    @JvmStatic
    fun bindLessonThumbnail(cover: ImageView, lesson: Lesson, fallbackIndex: Int, edition: String, dp: Int) {
        // A chapter number of zero or below gives an empty chapter label; a missing lesson number
        // falls back to episode `fallbackIndex + 1`.
        val bookOrder = lesson.chapterNo.takeIf { it > 0 }?.let { "第${it}章" } ?: ""
        val lessonOrder = lesson.lessonNo.takeIf { it > 0 }?.let { "第${it}课" } ?: "第${fallbackIndex + 1}集"
        // Accent index cycles through 1..6. For example, chapter 8 gives (7 % 6) + 1 = 2, and with
        // no chapter, `fallbackIndex` 7 also gives 2.
        val accentIndex = lesson.chapterNo.takeIf { it > 0 }?.let { (it - 1) % 6 + 1 } ?: ((fallbackIndex % 6) + 1)
        val typeDesc = if (lesson.category.startsWith("sjr")) "启蒙编程教程" else "图形化编程教程"
        val fallback = CourseCardDrawable(accentIndex, typeDesc, edition, bookOrder, lessonOrder)
        if (lesson.cover.isNotEmpty()) CoverLoader.loadCoverInto(cover, lesson.cover, dp, fallback)
        else {
            // The cover-URL tag is reset to empty so the view no longer records an earlier cover
            // URL.
            cover.setTag(R.id.view_tag_cover_url, ""); cover.setImageDrawable(fallback)
        }
    }

    // 剩余天数向上取整；已过期或未设置为 0，超过 3650 天返回 -1。
    fun daysUntil(memberUntil: Long, nowSec: Long): Int {
        if (memberUntil <= 0L) return 0
        val diff = memberUntil - nowSec
        if (diff <= 0L) return 0
        // Ceiling division on seconds. For example, a diff of 90000 gives (90000 + 86399) / 86400
        // = 2 days, and exactly 86400 gives 1.
        val days = (diff + 86400L - 1L) / 86400L
        return if (days > 3650L) -1 else days.toInt()
    }

    // 先只读尺寸，再按 2 的幂降采样解码，最后把长边缩到不超过 1280。
    @JvmStatic
    fun loadScaledBitmap(context: Context, uri: Uri): Bitmap? {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Bounds-only pass: no pixels are decoded. If the stream cannot be opened or read, the
        // size stays non-positive and the method returns null.
        runCatching { resolver.openInputStream(uri) }.getOrNull()?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val w = bounds.outWidth
        val h = bounds.outHeight
        if (w <= 0 || h <= 0) {
            Log.w("ObnoTia", "选中的文件不是图片")
            return null
        }
        var sample = 1
        val longer = maxOf(w, h)
        // Halves the decode size while the result would still be at least 1280. For example, with
        // a 5000px long side, 5000/2 = 2500 passes and 5000/4 = 1250 stops, so sample is 2.
        while (longer / (sample * 2) >= 1280) sample *= 2
        // The stream is reopened because the bounds pass already consumed the first one.
        val decoded = runCatching { resolver.openInputStream(uri) }.getOrNull()
            ?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
            ?: return null
        // Guards the division below against a zero-size decode.
        val dLonger = maxOf(decoded.width, decoded.height).let { it.takeIf { n -> n > 0 } ?: 1 }
        val ratio = minOf(1f, 1280f / dLonger)
        if (ratio >= 1f) return decoded
        return Bitmap.createScaledBitmap(
            decoded,
            (decoded.width * ratio).toInt().coerceAtLeast(1),
            (decoded.height * ratio).toInt().coerceAtLeast(1),
            true
        )
            .also { if (it !== decoded) decoded.recycle() }
    }

    /**
     * Same window setup as the access notice, but outside touches keep the dialog's default cancel
     * behaviour.
     */
    fun createStyledDialog(activity: Activity, modalLayout: LinearLayout): Dialog {
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(modalLayout)
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.5f)
            }
        }
        return dialog
    }

    @JvmStatic
    fun getMembershipText(ctx: Context, status: MembershipSnapshot): String {
        // Non-members get the same text as `getMembershipMessage`. Members get "forever" for a
        // negative day count, "expiring today" for 0, otherwise days plus an end date. The date is
        // formatted from epoch seconds in the device's default time zone.
        if (status.kind != AccessTier.MEMBER) return getMembershipMessage(ctx, status)
        val nowSec = System.currentTimeMillis() / 1000
        val days = daysUntil(status.memberUntil, nowSec)
        return if (days < 0) ctx.getString(R.string.member_forever)
        else if (days == 0) ctx.getString(R.string.member_expiringToday)
        else ctx.getString(
            R.string.member_status,
            days,
            if (status.memberUntil <= 0L) "" else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(status.memberUntil * 1000L))
        )
    }

    /**
     * Trial time counts down from the cached hint using elapsed realtime, so wall-clock changes do
     * not affect it. For example, 600 remaining seconds captured 150000 ms ago gives 450. An
     * active trial with time left outranks membership, and UNKNOWN status maps to HIDDEN.
     */
    @JvmStatic
    fun getMembershipStatus(ctx: Context): MembershipSnapshot {
        val trial = LicenseManager.cachedTrialHint
        val trialLeft = if (trial == null) 0L
        else if (!trial.active) 0L
        else (trial.remainingSecs - (SystemClock.elapsedRealtime() - trial.takenAtElapsedMs) / 1000).coerceAtLeast(0L)
        // A failing license check yields 0, which `daysUntil` treats as unset.
        val memberUntil = runCatching { app.license.LicenseVerifier.checkLicense(ctx).memberUntil }.getOrDefault(0L)
        val trialActive = trial != null && trial.active
        val status = LicenseManager.getStatus(ctx)
        val kind = when {
            trialActive && trialLeft > 0L -> AccessTier.TRIAL
            status == MemberStatus.MEMBER -> AccessTier.MEMBER
            status == MemberStatus.UNKNOWN -> AccessTier.HIDDEN
            else -> AccessTier.EXPIRED
        }
        return MembershipSnapshot(kind, trialLeft, memberUntil)
    }

    /**
     * The first call with a given flag dismisses the dialog and runs `onConfirm`; any later call
     * with the same flag does nothing.
     */
    @JvmStatic
    fun finishOnce(flag: Ref.BooleanRef, dialog: Dialog, onConfirm: () -> Unit) {
        if (flag.element) return
        flag.element = true
        dialog.dismiss()
        onConfirm()
    }

    /**
     * Applies the same 320dp / 86% width rule as the access notice; a dialog without a window is
     * left untouched.
     */
    fun sizeDialogToScreen(dialog: Dialog) {
        val window = dialog.window ?: return
        val dm = dialog.context.resources.displayMetrics
        window.setLayout(
            minOf((320 * dm.density).toInt(), (dm.widthPixels * 0.86f).toInt()),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    @JvmStatic
    fun openPaywall(from: Context, reason: String) {
        // `SINGLE_TOP` reuses a paywall already at the top of the task instead of stacking another
        // one.
        from.startActivity(Intent(from, PaywallActivity::class.java).putExtra("reason", reason).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    @JvmStatic
    fun openWebPage(from: Context, url: String, title: String?) {
        from.startActivity(Intent(from, WebPageActivity::class.java).putExtra("url", url).putExtra("title", title))
    }

    // 对话框显示期间按截止时间逐次回调；对话框关闭后停止。
    fun runAfterDelay(dialog: Dialog, delayMs: Long, callback: (Long) -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val endAt = SystemClock.elapsedRealtime() + delayMs
        lateinit var run: Runnable
        // The first call happens immediately, then once a second. The value passed is the
        // remaining milliseconds, clamped to 0. Ticks stop after the first run where nothing
        // remains, so the last value is always 0.
        run = Runnable {
            val remain = endAt - SystemClock.elapsedRealtime()
            callback(remain.coerceAtLeast(0L))
            if (remain > 0L) handler.postDelayed(run, 1_000L)
        }
        // This replaces any dismiss listener already set on the dialog, and removes every pending
        // post on this handler.
        dialog.setOnDismissListener { handler.removeCallbacksAndMessages(null) }
        run.run()
    }

    fun getMembershipMessage(ctx: Context, status: MembershipSnapshot): String {
        return when (status.kind) {
            AccessTier.MEMBER -> {
                val nowSec = System.currentTimeMillis() / 1000
                val days = daysUntil(status.memberUntil, nowSec)
                if (days == -1) ctx.getString(R.string.member_forever) else if (days == 0) ctx.getString(R.string.member_expiringToday) else ctx.getString(
                    R.string.member_left,
                    days
                )
            }
            AccessTier.EXPIRED -> ctx.getString(R.string.member_expired)
            AccessTier.TRIAL ->
                ctx.getString(R.string.member_trialLeft, "%02d:%02d".format(status.remainingSecs / 60, status.remainingSecs % 60))
            AccessTier.HIDDEN -> ""
        }
    }

    /**
     * Uses the default locale, so the decimal separator can vary. For example, 12345 gives
     * "123.45".
     */
    fun formatYuan(cents: Long) = String.format("%.2f", cents / 100.0)

    /**
     * Whole amounts drop the decimals: 1200 gives "12" and 1250 gives "12.50".
     */
    fun formatPriceCompact(cents: Long): String = if (cents % 100L == 0L) (cents / 100L).toString() else formatYuan(cents)
}
