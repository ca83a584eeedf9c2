/*
 * Decodes a sampled cover bitmap, caches it in memory by URL, and sets it on the image view on the
 * main thread; failures are only logged.
 */
package app.ui

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.obnotia.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 封面拉取
 */
suspend fun loadCoverImage(
    url: String,
    context: Context?,
    size: Int,
    imageView: ImageView
) {
    // A null context throws inside here and is treated like any other decode failure.
    val bitmap = runCatching {
        CoverLoader.decodeSampledBitmap(
            context!!,
            size,
            url
        )
    }

    val failure = bitmap.exceptionOrNull()
    if (failure != null) {
        Log.w("ObnoTia", "封面取不到（已退回生成的那张）：$url —— ${failure.message}")
    }

    // On failure, nothing is cached or set.
    val b = bitmap.getOrNull() ?: return
    CoverLoader.memoryCache.put(url, b)
    withContext(Dispatchers.Main) {
        // 视图可能已被复用给别的封面，只在仍对应这个 url 时设置
        if (imageView.getTag(R.id.view_tag_cover_url) == url) {
            imageView.setImageBitmap(b)
        }
    }
}
