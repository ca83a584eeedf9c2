package app.ui

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.license.WorkGateParams
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

context(t: ToastHost)
/**
 * The check pauses while the host is below STARTED and is cancelled along with its lifecycle.
 */
internal inline fun launchTrialCheck(gateState: Ref.BooleanRef, view: View, wv: WebView, params: WorkGateParams) = t.lifecycleScope.launch { t.whenStarted { checkTrialNetwork(gateState, view, wv, params) } }
