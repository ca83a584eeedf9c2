/*
 * Refreshes membership after returning from payment, logs any failure, and finishes the activity
 * in every case.
 */
package app.payment

import android.util.Log
import app.session.AccountApi
import com.obnotia.mobile.pay.PayReturnActivity

class PayReturnRefreshTask(private val activity: PayReturnActivity) {
    suspend fun run() {
        runCatching { AccountApi.fetchMembership(activity) }
            .onFailure { Log.w("MobilePay", "支付返回后刷新会员态失败", it) }
        activity.finish()
    }
}
