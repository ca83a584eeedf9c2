/*
 * Performs a single membership refresh through AccessUtils, passing every argument through and
 * discarding the result.
 */
package app.ui

import android.view.View
import android.webkit.WebView
import app.license.WorkAction
import kotlin.jvm.internal.Ref

internal suspend fun runTrialCheck(t: DocumentPickerActivity, gateState: Ref.BooleanRef, view: View, wv: WebView, params: WorkAction) {
    AccessUtils.refreshMembershipAsync(gateState, view, wv, params, t)
}
