/*
 * Requests the catalog and drops the result; a thrown failure only produces a warning log.
 */
package app.ui

import android.util.Log

// 拉课程表，失败时只记一条日志
internal suspend fun HomeFragment.loadCourseTable() {
    val res = runCatching { ApiRepository.fetchCatalog(requireContext(), false) }
    res.getOrNull() ?: res.exceptionOrNull()?.let {
        Log.w("ObnoTia", "课程表拉不到：${it.message}")
    }
}
