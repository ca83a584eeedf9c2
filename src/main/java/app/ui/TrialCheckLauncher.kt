/*
 * Runs checkTrialNetwork in the activity's lifecycle scope while the activity is at least started,
 * and returns the Job that can cancel the check.
 */
package app.ui

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.license.WorkAction
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal inline fun launchTrialCheck(t: DocumentPickerActivity, gateState: Ref.BooleanRef, view: View, wv: WebView, params: WorkAction) = t.lifecycleScope.launch { t.whenStarted { checkTrialNetwork(t, gateState, view, wv, params) } }
