/*
 * Starts an Alipay in-app payment for an order and polls the backend until that order is marked
 * paid. payWithAlipay asks the backend for an order string, passes it to the SDK's PayTask on the
 * IO dispatcher, and maps the SDK's resultStatus to a PayResult. pollPaidStatus repeatedly asks
 * the backend to sync the order with Alipay, then reads the order's status. The two methods share
 * no state.
 */
package app.payment

import android.app.Activity
import android.util.Log
import app.session.NetworkClient
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 支付宝 APP 支付 + 轮询到账。
 */
object AlipayPayment {

    /** 最多 10 次：每次先同步、再查订单状态，未支付则等 2s。 */
    suspend fun pollPaidStatus(activity: Activity, orderId: String) {
        // There are at most 10 rounds, with a 2s wait after each unpaid round, so about 20s in
        // all. The method returns without an error whether or not the order becomes paid.
        for (i in 0 until 10) {
            try {
                // A failed sync is ignored, so the status check below still runs in every round.
                NetworkClient.execute(activity, "POST", "/api/orders/$orderId/aliapp/sync", JSONObject(), true)
            } catch (ignored: Throwable) { }
            // Any error while reading the order counts as not paid.
            val paid = runCatching {
                NetworkClient.get(activity, "/api/orders/$orderId", true).optString("status") == "paid"
            }.getOrDefault(false)
            if (paid) return
            delay(2000)
        }
    }

    /**
     * 尝试支付宝 SDK 支付。
     * - 返回 [PayResult.CONFIRM]：SDK 返回 9000/8000/6004
     * - 返回 [PayResult.CANCELED]：SDK 返回 6001
     * - 返回 [PayResult.FALLBACK]：拉 orderStr 失败、SDK 抛异常或返回其他码
     */
    suspend fun payWithAlipay(activity: Activity, orderId: String): PayResult {
        val orderStr = runCatching {
            val obj = NetworkClient.execute(activity, "POST", "/api/orders/$orderId/aliapp", JSONObject(), true)
            obj.optString("orderStr")
        }.getOrDefault("")
        // Both a failed request and a missing orderStr field end up here as an empty string.
        if (orderStr.isEmpty()) return PayResult.FALLBACK

        val resultStatus = try {
            // payV2 blocks until the SDK returns, so it runs off the main thread.
            val result = withContext(Dispatchers.IO) { PayTask(activity).payV2(orderStr, true) }
            result["resultStatus"]
        } catch (t: Throwable) {
            Log.w("MobilePay", "支付宝 SDK 拉起失败", t)
            null
        }
        Log.i("MobilePay", "支付宝 APP 支付 $orderId resultStatus=$resultStatus")

        // A null status, set when the SDK threw, falls into the else branch.
        return when (resultStatus) {
            "6001" -> PayResult.CANCELED                  // 用户取消
            "9000", "8000" -> PayResult.CONFIRM
            "6004" -> PayResult.CONFIRM                    // 结果未知
            else -> PayResult.FALLBACK                     // 其他码或 SDK 抛异常 → 降级
        }
    }
}
