/*
 * Refreshes membership, then, if a cached trial is active, sleeps until the trial should have
 * ended and checks again. If that second check fails, it sets the shared gate flag and updates the
 * overlay.
 */
package app.ui

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.license.LicenseManager
import app.license.WorkAction
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun checkTrialNetwork(t: DocumentPickerActivity, gateState: Ref.BooleanRef, view: View, wv: WebView, params: WorkAction) {
    AccessUtils.refreshMembershipAsync(gateState, view, wv, params, t)

    val hint = LicenseManager.cachedTrialHint ?: return
    if (!hint.active) return
    // 等到试用剩余时间结束后再多等 2 秒，重新联网核对
    val elapsed = (SystemClock.elapsedRealtime() - hint.takenAtElapsedMs) / 1000
    val positiveRemaining = (hint.remainingSecs - elapsed).coerceAtLeast(0L)
    // E.g. remainingSecs 30, taken 10 s ago, waits (20 + 2) × 1000 = 22000 ms, and an overrun
    // trial still waits 2000 ms.
    delay((positiveRemaining + 2) * 1000)
    val ok = AccessUtils.refreshMembershipAsync(gateState, view, wv, params, t)
    if (!ok) {
        Log.i("ObnoTia", "${params.label}：试用到点但联网核对失败，按拦住处理")
        gateState.element = true
        AccessUtils.updateOverlayVisibility(gateState, view, wv, params, t)
    }
}
