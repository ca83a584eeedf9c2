/*
 * Loads the paper catalog into the activity's repository. It then moves the selected language,
 * level and year onto values the new catalog offers before refreshing the filters. A failed load
 * is only logged, unless no papers are held yet, in which case the failure message is shown
 * instead.
 */
package app.ui

import android.util.Log
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.ExamActivity
import kotlinx.coroutines.CancellationException

suspend fun ExamActivity.loadExamQuestions() {
    val result = runCatching { PaperCatalogRepository.loadCatalog(this) }
    result.onSuccess {
        repository = it
        // 当前选中的方向没有级别时，改选第一个有内容的方向
        if (repository.levelsForTrack(selectedLanguage).isEmpty()) {
            repository.nonEmptyTracks().firstOrNull()?.let { selectedLanguage = it }
        }
        val levelCodes = repository.levelsForTrack(selectedLanguage).map { it.code }
        if (selectedLevel !in levelCodes) {
            selectedLevel = levelCodes.firstOrNull() ?: ""
        }
        val years = repository.paperNumbers(selectedLanguage)
        if (selectedYear !in years) {
            // A stale year falls back to the last listed number, e.g. [3, 5] gives 5, and an empty
            // list gives 0.
            selectedYear = years.lastOrNull() ?: 0
        }
        emptyMessageRes = R.string.exam_catalog_empty
        refreshFilters()
    }
    result.onFailure {
        // A cancelled load (the screen closed) is no failure: it ends the coroutine.
        if (it is CancellationException) throw it
        Log.w("ObnoTia", "真题列表拉不到：${it.message}")
        if (repository.papers.isEmpty()) {
            emptyMessageRes = R.string.exercise_failed
            showExercises()
        }
    }
}
