/*
 * Receives the WeChat Pay result and checks it with the server before telling the user. onCreate
 * and onNewIntent hand the intent to handle, whose SDK call reaches onReq or onResp. onResp reads
 * and clears the order number kept in ProjectUtils.pendingPayTag, so that value must be stored
 * when payment starts. confirm polls the order endpoint, refreshes membership through AccountApi,
 * then shows one of three messages and finishes.
 */
package com.obnotia.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.session.AccountApi
import app.session.NetworkClient
import app.license.LicenseManager
import app.ui.DocumentPickerActivity
import app.util.ProjectUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 微信支付回调入口。 */
class WXPayEntryActivity : DocumentPickerActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        setIntent(newIntent)
        handle(newIntent)
    }

    private fun handle(intent: Intent) {
        val appId = ""
        if (appId.isBlank()) { finish(); return }
        val api = WXAPIFactory.createWXAPI(this, appId, true)
        if (!api.handleIntent(intent, this)) {
            Log.w("ObnoTia", "微信支付回调：这个 Intent 不是微信发来的")
            finish()
        }
    }

    override fun onReq(req: BaseReq?) = finish()

    override fun onResp(resp: BaseResp?) {
        // Only pay responses go further; anything else closes the page and leaves the pending
        // order number untouched.
        if (resp == null || resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) { finish(); return }  // 支付回调
        val outTradeNo = ProjectUtils.pendingPayTag             // 发起支付时暂存的订单号
        // The tag is cleared before branching, so cancel and failure also drop it, and a repeated
        // callback finds it empty.
        ProjectUtils.pendingPayTag = ""                         // 用过即清空
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> confirm(outTradeNo)
            BaseResp.ErrCode.ERR_USER_CANCEL -> finish()        // 取消付款 —— 静默关闭
            else -> {
                Log.w("ObnoTia", "微信支付失败 errCode=${resp.errCode} ${resp.errStr ?: ""}")
                toast("微信支付没有完成（${resp.errCode}），可以改用支付宝")
                finish()
            }
        }
    }

    // 轮询订单状态（最多 8 次，每次间隔 1.5 秒），拿到 paid 后再刷新会员权益。
    private fun confirm(outTradeNo: String) {
        lifecycleScope.launch {
            var paid = false
            // With an empty order number there is no polling and paid stays false, which leads to
            // the "still confirming" message.
            if (outTradeNo.isNotEmpty()) {
                // In the worst case there are 8 requests, each followed by a 1.5 s delay (the last
                // one too), which adds 12 s on top of the request time.
                for (attempt in 0 until 8) {
                    // A request that throws, or a reply with no status, counts as unpaid for this
                    // attempt instead of ending the loop.
                    paid = runCatching {
                        NetworkClient.get(this@WXPayEntryActivity, "/api/orders/$outTradeNo", true)
                    }.getOrNull()?.optString("status") == "paid"
                    if (paid) break
                    delay(1500)
                }
            }
            // Membership is refreshed whether or not the order was confirmed, so the isMember
            // check below reads the latest state.
            runCatching { AccountApi.fetchMembership(this@WXPayEntryActivity) }   // 刷新权益，失败静默
            toast(if (paid) (if (LicenseManager.isMember(this@WXPayEntryActivity)) "会员已开通" else "支付成功")
                  else "支付结果确认中，稍后在「我的」里刷新会员状态")
            finish()
        }
    }
}
