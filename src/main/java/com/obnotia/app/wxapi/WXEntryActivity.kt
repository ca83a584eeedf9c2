/*
 * Receives the result of a WeChat sign-in and closes itself. onCreate and onNewIntent both pass
 * the intent to handle, which lets the WeChat SDK parse it and call back onReq or onResp on this
 * activity. onResp turns an approved SendAuth response into a code, and exchange sends that code
 * to LoginService.login inside a lifecycle coroutine. Each path through onResp and exchange ends
 * in finish.
 */
package com.obnotia.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.coroutine.LoginService
import app.ui.DocumentPickerActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/** 微信登录的回调入口：微信登录界面确认授权后，把一次性的 code 通过这个页面交回来。 */
class WXEntryActivity : DocumentPickerActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    // 已有的页面被再次叫起时，换成最新的 intent 再处理一遍。
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        setIntent(newIntent)
        handle(newIntent)
    }

    private fun handle(intent: Intent) {
        val appId = ""
        if (appId.isBlank()) {
            Log.w("ObnoTia", "微信回调：本地没有 AppID，忽略")
            finish() // 没有配置 AppID，直接关闭
            return
        }
        // The third argument asks the SDK to check the calling app's signature.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, appId, true)
        // handleIntent returns false when the intent holds no WeChat payload; otherwise the SDK
        // delivers it to onReq or onResp on this handler.
        if (!api.handleIntent(intent, this)) {
            Log.w("ObnoTia", "微信回调：这个 Intent 不是微信发来的")
            finish()
        }
    }

    // 微信发来的请求不处理，直接关闭页面。
    override fun onReq(req: BaseReq?) = finish()

    override fun onResp(resp: BaseResp?) {
        // Only sign-in responses are handled here; responses of any other command type just close
        // the page.
        if (resp == null || resp.type != ConstantsAPI.COMMAND_SENDAUTH) {
            finish(); return
        }
        when (resp.errCode) {
            // If a success response is not a SendAuth.Resp or has no code, the code becomes an
            // empty string, which exchange rejects with a toast.
            BaseResp.ErrCode.ERR_OK -> {
                // 用户同意授权
                exchange((resp as? SendAuth.Resp)?.code ?: "")
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                toast("没有授权，登录取消了"); finish()
            }
            // A user cancel closes silently, while a denial shows a toast first.
            BaseResp.ErrCode.ERR_USER_CANCEL -> finish()
            else -> {
                Log.w("ObnoTia", "微信登录失败 errCode=${resp.errCode} ${resp.errStr ?: ""}")
                toast("登录失败（${resp.errCode}），请稍后再试")
                finish()
            }
        }
    }

    // 用 code 登录：返回错误信息，成功时为 null。
    private fun exchange(code: String) {
        if (code.isEmpty()) { toast("没有拿到微信的授权码"); finish(); return }
        // The coroutine is tied to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed before login returns.
        lifecycleScope.launch {
            val error = LoginService.login(this@WXEntryActivity, code)
            // A null result from login means success; any non-null string is shown to the user as
            // it is.
            toast(error ?: "微信登录成功")
            finish()
        }
    }
}
