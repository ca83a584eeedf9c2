/*
 * Loads the cached-or-fetched work catalog and fills the fragment's sections. On failure it logs,
 * and shows the network error text only when no catalog is cached.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R

/** 首页作品榜加载：拉取作品目录，失败且没有缓存时显示提示。 */
internal class HomeRankingLoader(private val fragment: ConsentFragment) {
    suspend fun load() {
        val result = runCatching { WorkRepository.loadCatalog(fragment.requireContext(), forceRefresh = false) }
        result.getOrNull()?.let { catalog ->
            fragment.populateSections(catalog)
        }
        result.onFailure {
            Log.w("ObnoTia", "首页作品榜拉不到：" + it.message)
            if (WorkRepository.cachedCatalog == null) fragment.views?.emptyText?.setText(R.string.error_network)
        }
    }
}
