/*
 * Builds the works catalog from the JSON that AccountApi.fetchWorks returns and keeps the last
 * result in a shared volatile field. loadCatalog returns that field when it is set, unless a
 * refresh is forced. Otherwise it parses categories and works, skips entries with no code or id,
 * and stores the new feed. The fixed kinds list does not depend on the fetched data.
 */
package app.ui

import android.content.Context
import app.session.AccountApi

/**
 * 作品目录数据，从平台拉取（[AccountApi.fetchWorks]）并缓存。
 */
object WorkRepository {

    /** 载入目录，优先走缓存；[forceRefresh] 强制重新拉取。 */
    suspend fun loadCatalog(context: Context, forceRefresh: Boolean): WorksFeed {
        // A forced refresh or an empty cache falls through to a new fetch.
        cachedCatalog?.takeIf { !forceRefresh }?.let { return it }
        val json = AccountApi.fetchWorks(context)
        val categories = mutableListOf<Category>()
        json.optJSONArray("categories")?.let {
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i) ?: continue
                val code = item.optString("code", "")
                // A category with no name uses its code as the name.
                if (code.isNotEmpty()) categories.add(Category(code, item.optString("name", code)))
            }
        }
        val works = mutableListOf<Work>()
        json.optJSONArray("works")?.let {
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i) ?: continue
                val id = item.optString("id", "")
                if (id.isEmpty()) continue
                // Missing text fields become empty strings, soldCount becomes 0, and an empty kind
                // becomes sb3.
                works.add(work(
                    id = id,
                    title = item.optString("title", ""),
                    cover = item.optString("cover", ""),
                    summary = item.optString("summary", ""),
                    howto = item.optString("howto", ""),
                    category = item.optString("category", ""),
                    soldCount = item.optInt("soldCount", 0),
                    kind = item.optString("kind", "").ifEmpty { "sb3" }
                ))
            }
        }
        // The cache is written only here, so a fetch that throws leaves the old value in place.
        return WorksFeed(categories, works).also { cachedCatalog = it }
    }

    @JvmField @Volatile var cachedCatalog: WorksFeed? = null

    /** 作品广场展示的编程语言 tab。 */
    @JvmField
    val kinds = listOf(
        Board("kind:sb3", "图形化编程"),
        Board("kind:sjr", "启蒙编程"),
        Board("kind:py", "Python编程"),
        Board("kind:cpp", "C++编程")
    )

    /** Work is a Java class, so its constructor's arguments are named through this function. */
    private fun work(
        id: String, title: String, cover: String, summary: String, howto: String,
        category: String, soldCount: Int, kind: String,
    ) = Work(id, title, cover, summary, howto, category, soldCount, kind)
}
