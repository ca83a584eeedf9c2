/*
 * Opens an agreement page, with a URL that comes from the app config, or from null if fetching the
 * config fails.
 */
package app.ui

import com.obnotia.mobile.ui.PaywallActivity
import app.license.AgreementType
import app.session.NetworkClient
import org.json.JSONObject

/**
 * 拉 appconfig（拉不到就传 null），按协议类型取地址打开网页。
 */
suspend fun openAgreement(activity: PaywallActivity, service: AgreementType, source: String) {
    // A failed request and a reply that is not a JSON object both end up here.
    val raw = runCatching {
        NetworkClient.getDefault(
            activity,
            "/api/appconfig"
        ) as JSONObject
    }

    AccessUtils.openWebPage(
        activity,
        service.url(raw.getOrNull()),
        source
    )
}
