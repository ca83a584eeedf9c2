/*
 * Loads plans and payment channels onto the activity and renders them, showing a network tip on
 * any failure; the coupon load runs either way.
 */
package app.ui

import android.util.Log
import app.payment.PayChannels
import app.session.NetworkClient
import app.util.ProjectUtils
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.PaywallActivity
import org.json.JSONArray
import org.json.JSONObject

suspend fun loadPaywallData(activity: PaywallActivity) {
    try {
        val client = NetworkClient.getDefault(
            activity,
            "/api/plans"
        ) as JSONObject
        // Plans are read from "plans", or else from "items"; if neither array exists, the list is
        // empty.
        val plansFromPlans = client.optJSONArray("plans")
        var buffer: JSONArray?
        if (plansFromPlans == null) {
            buffer = client.optJSONArray("items")
        } else {
            buffer = plansFromPlans
        }
        activity.plans = buffer ?: JSONArray()
        val resp = NetworkClient.getDefault(
            activity,
            "/api/channels"
        ) as JSONObject
        // The channel reply is passed to both the parser and the install check.
        activity.payMethods = PayChannels.parseChannels(
            resp,
            ProjectUtils.isWxAppInstalled(activity, resp)
        )
        // Rendering waits for both requests, so a channel failure leaves the plans stored but not
        // rendered.
        activity.renderPlans()
        activity.renderPayMethods()
    } catch (exception: Exception) {
        Log.w("ObnoTia", "订单页加载失败", exception)
        activity.showTip(
            activity.getString(
                R.string.paywall_msg_net_failure,
                exception.message ?: ""
            )
        )
    }

    // Coupon errors are silently dropped.
    runCatching { activity.loadCoupon() }
}
