/*
 * Starts the paywall by checking membership on the given activity.
 */
package app.ui

import com.obnotia.mobile.ui.PaywallActivity

suspend fun startPaywallTask(activity: PaywallActivity) {
    activity.verifyMembership()
}
