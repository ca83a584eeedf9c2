package app.ui

import app.license.AgreementType
import app.session.NetworkClient
import com.obnotia.mobile.ui.WebPageActivity

/**
 * 拉取应用配置，用 [agreement] 生成网址后在应用内网页中打开。
 */
internal suspend fun AccountFragment.openPage(
    title: String,
    agreement: AgreementType,
) {
    // A failed config fetch yields null, which url still receives.
    val network = runCatching { NetworkClient.getDefault(requireContext(), "/api/appconfig") }.getOrNull()
    WebPageActivity.open(requireContext(), agreement.url(network), title)
}
