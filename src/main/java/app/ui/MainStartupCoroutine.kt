/*
 * Runs main-screen startup in order: restore identity, refresh the account, maybe start the
 * device-limit flow, then the consent check and the license loop.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import app.callback.DeviceLimitCallback
import app.license.LicenseManager
import app.license.MemberStatus
import com.obnotia.mobile.ui.MainActivity
import kotlinx.coroutines.launch

internal suspend fun MainStartupCoroutine(activity: MainActivity) {
    MainActivity.restoreIdentity(activity)
    MainActivity.refreshAccount(activity)
    val branch = DeviceLimitCallback(7, activity)
    if (!ApiRepository.catalogLoaded &&
        LicenseManager.getStatus(activity) == MemberStatus.DEVICE_BLOCKED
    ) {
            // The flag is set before launching so later runs skip this block. launch lets the
            // consent check go ahead without waiting for the flow.
            ApiRepository.catalogLoaded = true
            activity.lifecycleScope.launch { activity.deviceLimitCoroutine(branch) }
    }
    activity.checkConsentFlow()
        activity.startLicenseLoop()
}
