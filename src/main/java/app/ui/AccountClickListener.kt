/*
 * Account tab click handler. The action number set at construction picks one of four branches. The
 * copy and settings branches first check consent on the host MainActivity; the paywall and
 * agreement branches do not. Every branch reads its context and strings from the owner fragment at
 * click time, so the fragment must still be attached.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.session.NetworkClient
import app.util.DeviceIdentity
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.MainActivity
import com.obnotia.mobile.ui.SettingsActivity
import com.obnotia.mobile.ui.WebPageActivity
import kotlinx.coroutines.launch

/**
 * Behaviour depends on action: 0 and 1 open the paywall, 2 copies the device id, 3 opens settings
 * or login, others open the privacy agreement.
 */
class AccountClickListener(
    val owner: AccountFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
        // Actions 0 and 1 behave the same and pass the same source tag.
        0, 1 -> (owner.requireActivity() as MainActivity).openPaywall("mine")
        2 -> {
            val host = owner.requireActivity() as MainActivity
            // Actions 2 and 3 do nothing without consent.
            if (!host.hasConsent()) return
            // A failing lookup and an empty id both end in the toast, and nothing is copied.
            val deviceId = runCatching { DeviceIdentity.deviceId(owner.requireContext()) }.getOrNull() ?: ""
            if (deviceId.isEmpty()) {
                host.toast(owner.getString(R.string.no_device_id))
                return
            }
            // The clip holds only the device id; "device" is just the clip's label.
            val cm = owner.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("device", deviceId))
            host.toast(owner.getString(R.string.copied_device))
        }
            3 -> {
                val host = owner.requireActivity() as MainActivity
                if (!host.hasConsent()) return
                // Login state is read from the "account" key at click time, so a login made after
                // the view was built is seen.
                val prefs = owner.requireContext().applicationContext
                    .getSharedPreferences("kids_identity", Context.MODE_PRIVATE)
                // A missing or empty account value counts as logged out.
                val loggedIn = prefs.getString("account", "").isNullOrEmpty().not()
                if (loggedIn) {
                    owner.requireContext().startActivity(Intent(owner.requireContext(), SettingsActivity::class.java))
                } else {
                    // Scoped to the view lifecycle, so the fetch is cancelled with the view.
                    owner.viewLifecycleOwner.lifecycleScope.launch { owner.fetchConfig() }
                }
            }
        else -> {
            // The agreement address also goes through resolveUrl, so a path or placeholder-host
            // value in the resource points at the backend base.
            val url = NetworkClient.resolveUrl(owner.requireContext(), owner.getString(R.string.privacy_agreement_url))
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Falls back to the in-app page when no app opens the link.
            runCatching { owner.startActivity(viewIntent) }.onFailure {
                WebPageActivity.open(owner.requireContext(), url, owner.getString(R.string.agreement_privacy))
            }
        }
    }
    }
}
