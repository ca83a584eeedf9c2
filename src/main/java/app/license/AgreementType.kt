/*
 * Lists the app's agreements and resolves each one's URL from the app config or from a server
 * fallback.
 */
package app.license

import app.session.NetworkClient
import com.obnotia.mobile.R
import org.json.JSONObject

/**
 * 应用里能打开的三份协议：用户协议、隐私政策、会员服务协议。
 * 地址以后端 /api/appconfig 的 agreements.{terms,privacy,vip} 为准；拿不到配置（传 null）或
 * 配置里没有这一份时，用服务器地址下的 /legal/<key>.html。
 */
enum class AgreementType(
    /** appconfig 里 agreements 下的键，也是默认地址的文件名。 */
    @JvmField val key: String,
    /** 页面标题；用户协议、隐私政策与「我的」菜单和登录弹窗里的标题是同一条。 */
    @JvmField val titleRes: Int,
) {
    TERMS("terms", R.string.menu_user_agreement),
    PRIVACY("privacy", R.string.menu_privacy),
    VIP("vip", R.string.agreement_vip_title);

    /**
     * A missing agreements object, a missing key or a blank value all give the fallback; for VIP
     * that is baseUrl + "/legal/vip.html".
     */
    fun url(config: JSONObject?): String =
        config?.optJSONObject("agreements")?.optString(key).orEmpty().trim()
            .ifEmpty { NetworkClient.baseUrl(null) + "/legal/" + key + ".html" }
}
