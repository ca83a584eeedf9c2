package app.ui

import android.view.View
import android.webkit.WebView
import app.license.WorkGateParams
import kotlin.jvm.internal.Ref

context(t: ToastHost)
internal suspend fun runTrialCheck(gateState: Ref.BooleanRef, view: View, wv: WebView, params: WorkGateParams) {
    // A single refresh with its result ignored. Unlike checkTrialNetwork, nothing is rechecked
    // when the trial ends.
    AccessUtils.refreshMembershipAsync(gateState, view, wv, params, t)
}
