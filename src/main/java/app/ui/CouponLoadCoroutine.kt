/*
 * Calls applyPromoCode with a null code and logs any exception, then stores the outcome, or null
 * on failure, in consent and clears consentRequested.
 */
package app.ui

import android.util.Log
import app.payment.PromoService
import com.obnotia.mobile.ui.MainActivity

/** 取用券结果 → offer（取不到为空）。 */
suspend fun MainActivity.couponLoadCoroutine() {
    val result = runCatching { PromoService.applyPromoCode(this@couponLoadCoroutine, null) }
    result.exceptionOrNull()?.let {
        Log.w("ObnoTia", "这一轮的券没算出来：" + it.message)
    }
    consent = result.getOrNull()
    consentRequested = false
}
