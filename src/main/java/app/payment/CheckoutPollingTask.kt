/*
 * Polls the order every 2s while the coroutine's job is active. Once the status is paid, it
 * refreshes membership, shows a toast and closes the checkout screen.
 */
package app.payment

import android.util.Log
import app.license.LicenseManager
import app.session.AccountApi
import app.session.NetworkClient
import com.obnotia.mobile.pay.CheckoutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CheckoutPollingTask(private val activity: CheckoutActivity) {
    suspend fun poll(scope: CoroutineScope) {
        // With `!= false`, the loop also keeps going when the context has no Job at all.
        while (scope.coroutineContext[kotlinx.coroutines.Job]?.isActive != false) {
            delay(2000)
            val order = runCatching { NetworkClient.get(activity, "/api/orders/${activity.orderId}", true) }.getOrNull()
            if (order?.optString("status") == "paid") {
                Log.i("MobilePay", "订单已支付：${activity.orderId}")
                // If the refresh fails, the error is ignored and the screen still closes. The
                // toast text then depends on whatever membership state is stored.
                runCatching { AccountApi.fetchMembership(activity) }
                activity.toast(if (LicenseManager.isMember(activity)) "会员已开通" else "支付成功")
                activity.finish()
                return
            }
        }
    }
}
