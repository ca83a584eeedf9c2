/*
 * Launches the license polling loop in the activity's lifecycle scope, running it only while the
 * activity is at least started.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.obnotia.mobile.ui.MainActivity
import kotlinx.coroutines.launch

internal inline fun MainActivity.startLicenseLoop() = lifecycleScope.launch {
    whenStarted {
        pollLicense(this@startLicenseLoop)
    }
}
