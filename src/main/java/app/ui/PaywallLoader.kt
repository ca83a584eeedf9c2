/*
 * Calls the activity's loadCoupon once and discards any exception it throws.
 */
package app.ui

import com.obnotia.mobile.ui.PaywallActivity

suspend fun loadPaywall(activity: PaywallActivity) {
    // 出错直接忽略
    runCatching {
        activity.loadCoupon()
    }
}
