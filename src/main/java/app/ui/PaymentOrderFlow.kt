package app.ui

import android.util.Log
import app.session.NetworkClient
import app.util.ProjectUtils
import com.obnotia.mobile.ui.PaywallActivity
import org.json.JSONObject
import app.payment.AlipayPayment
import app.payment.PayChannels
import app.payment.PayUtils
import app.payment.PayResult
import app.payment.ProjectHelpersKt.enabled
import app.payment.ProjectHelpersKt.initialized

/**
 * Creates an order via POST /api/orders, then pays it with WeChat, Alipay or the checkout page.
 */
suspend fun PaywallActivity.paymentOrderFlow(plan: JSONObject, payMethod: String) {
    // Any exception from the steps below, including server errors turned into
    // IllegalStateException, ends in one warning log and a toast built from its message.
    try {
        val planCode = plan.optString("code")
        // The retain coupon wins over the regular coupon, but only while enabled is true; the
        // regular one needs initialized; otherwise no coupon is sent.
        val c = couponState
        val coupon = when {
            c == null -> null
            c.retain != null && enabled -> c.retain
            c.coupon != null && initialized -> c.coupon
            else -> null
        }
        // With no coupon chosen, the order is still created, with couponCode set to an empty
        // string.
        val couponCode = coupon?.code ?: ""
        val order = NetworkClient.execute(
            this,
            "POST",
            "/api/orders",
            JSONObject().put("planCode", planCode)
                .put("channel", "qr")
                .put("couponCode", couponCode)
                .put("clientChannel", "yyb"),
            true,
        ) as JSONObject
        // Errors arrive as an "error" field in the response body; throwing here skips payment and
        // goes to the catch.
        if (order.has("error")) throw IllegalStateException(order.optString("error"))
        val tradeNo = order.optString("outTradeNo")

        // WeChat returns once the app launches, with no polling or verifyMembership call in this
        // function.
        if (payMethod == "wechat") {
            val res = NetworkClient.execute(
                this,
                "POST",
                "/api/orders/$tradeNo/wxapp",
                JSONObject(),
                true,
            ) as JSONObject
            if (res.has("error")) throw IllegalStateException(res.optString("error"))
            val params = res.optJSONObject("params") ?: throw IllegalStateException("没有拿到微信支付参数")
            if (!ProjectUtils.startWeChatPay(this, tradeNo, params)) {
                throw IllegalStateException("拉起微信失败，请改用支付宝")
            }
            return
        }

        if (payMethod == "alipay") {
            // Only CONFIRM polls the paid status and verifies membership; CANCELED stops with a
            // toast.
            when (AlipayPayment.payWithAlipay(this, tradeNo)) {
                PayResult.CONFIRM -> {
                    AlipayPayment.pollPaidStatus(this, tradeNo)
                    verifyMembership()
                    return
                }
                PayResult.CANCELED -> {
                    toast("已取消付款")
                    return
                }
                // FALLBACK leaves the when and continues to the checkout page below, like any
                // payMethod other than wechat or alipay.
                PayResult.FALLBACK -> { /* checkout fallback */ }
            }
        }

        val payUrl = PayChannels.buildPayUrl(order, payMethod)
            ?: throw IllegalStateException("没有拿到支付地址")
        PayUtils.openCheckout(this, payUrl, tradeNo)
    } catch (e: Exception) {
        Log.w("ObnoTia", "下单失败", e)
        toast("下单失败：${e.message}")
    } finally {
        // Re-enabled on success, on each early return and after failure, since finally runs in all
        // three.
        ui.label4.isEnabled = true
    }
}
