package app.payment

import android.content.Context
import app.session.NetworkClient
import org.json.JSONObject
import java.time.OffsetDateTime

/**
 * 优惠券应用流程。
 */
object PromoService {

    /**
     * GET /api/plans 返回 { plans 或 items: [{ code, days, ... }] }，找出第一个 `days<=0` 且 code 非空的计划 code。
     */
    suspend fun findTrialPlanCode(context: Context): String? {
        val resp = NetworkClient.getDefault(context, "/api/plans")
        // "plans" wins over "items"; if neither is an array there is no trial plan.
        val plans = resp.optJSONArray("plans") ?: resp.optJSONArray("items") ?: return null
        for (i in 0 until plans.length()) {
            val plan = plans.optJSONObject(i) ?: continue
            // A plan without days counts as 0, so it qualifies.
            if (plan.optLong("days", 0) <= 0) {
                val code = plan.optString("code", "")
                if (code.isNotEmpty()) return plan.optString("code")
            }
        }
        return null
    }

    /**
     * GET /api/promo → POST /api/coupons/validate { planCode, code } → 解析 [Offer]。
     *
     * 没有 promo/code/planCode、ok=false 或 discount<=0 时返回 null。
     *
     * @param planCode 显式指定 planCode；为 null 或空时依次使用 promo 的 planCode、
     *                 [findTrialPlanCode] 的 code。
     */
    suspend fun applyPromoCode(context: Context, planCode: String?): Offer? {
        val promoResp = NetworkClient.get(context, "/api/promo", true)
        // The promo may be nested under "promo" or be the whole response when it carries a
        // top-level code.
        val promo = promoResp.optJSONObject("promo") ?: (if (promoResp.has("code")) promoResp else null)
            ?: return null

        val promoCode = promo.optString("code", "")
        if (promoCode.isEmpty()) return null

        // Order: the explicit planCode, then the promo's planCode, then the first trial plan; if
        // none is found there is no offer.
        val targetPlanCode = planCode?.takeIf { it.isNotEmpty() }
            ?: promo.optString("planCode", "").takeIf { it.isNotEmpty() }
            ?: findTrialPlanCode(context)
            ?: return null

        val body = JSONObject().put("planCode", targetPlanCode).put("code", promoCode)
        val validateResp = NetworkClient.execute(context, "POST", "/api/coupons/validate", body, true)
        // A missing ok flag counts as failure.
        if (!validateResp.optBoolean("ok", false)) return null
        val discountCents = validateResp.optLong("discountCents", 0L)
        if (discountCents <= 0) return null

        // 赠券：retainCode 非空且 retainCents > 0 时才有，否则为 null
        val retainCode = promo.optString("retainCode", "")
        val retainCents = promo.optLong("retainCents", 0L)

        // Both fields are required; for example, retainCents 0 drops the coupon even when a code
        // is present.
        val retain = if (retainCode.isNotEmpty() && retainCents > 0) {
            Coupon(retainCode, retainCents)
        } else null
        val coupon = Coupon(promoCode, discountCents)

        // 解析 endsAt：后端可能给 endsAt 也可能给 expiresAt。ISO8601 → epoch millis。
        // 解析失败按 0（无截止时间）处理。
        val endsAtStr = promo.optString("endsAt", "").ifEmpty { null }
            ?: promo.optString("expiresAt", "").ifEmpty { null }
        // A malformed date gives 0, the same as no date.
        val endsAtMs = endsAtStr?.let {
            runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }
                .getOrElse { 0L }
        } ?: 0L

        return Offer(
            coupon,
            retain,
            promo.optString("text", "优惠券"),
            endsAtMs,
        )
    }
}
