/*
 * Builds the license list on the IO dispatcher by invoking LicenseLoader with the current
 * continuation, then sets the result as the RecyclerView's ContentAdapter back on the caller's
 * context.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.player.ContentAdapter
import com.obnotia.mobile.ui.LicensesActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLicenses(packList: RecyclerView, activity: LicensesActivity) {
    val licenses = withContext(Dispatchers.IO) { suspendCoroutineUninterceptedOrReturn<List<String>> { LicenseLoader(activity, null).invoke(this, it) } }
    packList.adapter = ContentAdapter(licenses)
}
