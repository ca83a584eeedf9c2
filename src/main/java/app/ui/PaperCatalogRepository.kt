/*
 * Turns the exams endpoint response into a FeedData of subjects, levels, years and papers, and
 * also offers helpers that normalize language keys and format paper dates. loadCatalog reads each
 * JSON array leniently: a missing array becomes an empty list, and entries lacking their key field
 * are skipped rather than failing the load.
 */
package app.ui

import android.content.Context
import app.session.AccountApi

/**
 * 试卷目录数据仓库：拉取目录 + 本地归一化解析。
 */
object PaperCatalogRepository {
    /** 真卷语言集合。 */
    @JvmField
    val SUPPORTED_LANGUAGES: List<String> = listOf("blocks", "python", "cpp")

    /** 目录空态。 */
    @JvmField
    val EMPTY_CATALOG: FeedData = FeedData(
        emptyList<Subject>(),
        emptyList<ExamLevel>(),
        emptyList<Int>(),
        emptyList<PaperInfo>()
    )

    /** 归一化语言键（兜底 blocks）。 */
    @JvmStatic
    fun normalizeLanguage(language: String): String {
        // Matching uses substrings after lowercasing, with python tested first, so "Python3" gives
        // python, while "C++" and the empty string fall back to blocks because neither contains
        // "cpp".
        val normalized = language.lowercase()
        return when {
            normalized.contains("python") -> "python"
            normalized.contains("cpp") -> "cpp"
            else -> "blocks"
        }
    }

    /** 取试卷日期显示文本（年月完整返回 YYYY年M月，仅年返回 YYYY年，否则空串）。 */
    @JvmStatic
    fun formatExamDate(paper: PaperInfo): String {
        // A zero or negative year hides the date entirely, and a month outside 1..12 keeps only
        // the year part.
        if (paper.year <= 0) return ""
        if (paper.month !in 1..12) return "${paper.year}年"
        return "${paper.year}年${paper.month}月"
    }

    /** 拉取试卷目录接口并本地归一化解析。 */
    suspend fun loadCatalog(context: Context): FeedData {
        // Any exception from the fetch propagates to the caller, because nothing in this method
        // catches it.
        val data = AccountApi.fetchExams(context)

        val subjects = mutableListOf<Subject>()
        data.optJSONArray("subjects")?.let { arr ->
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val code = item.optString("code", "")
                // Entries without a code are skipped, and a missing name falls back to the code.
                if (code.isNotEmpty()) {
                    subjects.add(Subject(code, item.optString("name", code)))
                }
            }
        }

        val levels = mutableListOf<ExamLevel>()
        data.optJSONArray("levels")?.let { arr ->
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val code = item.optString("code", "")
                if (code.isNotEmpty()) {
                    // The subject code is stored as given, even when empty, and is not checked
                    // against the subjects list.
                    levels.add(ExamLevel(code, item.optString("subject", ""), item.optString("name", code)))
                }
            }
        }

        val years = mutableListOf<Int>()
        data.optJSONArray("years")?.let { arr ->
            for (i in 0 until arr.length()) {
                // Entries that are not numbers, or are zero or negative, read as or stay at most 0
                // and are dropped.
                val year = arr.optInt(i, 0)
                if (year > 0) years.add(year)
            }
        }

        val papers = mutableListOf<PaperInfo>()
        data.optJSONArray("papers")?.let { arr ->
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val id = item.optString("id", "")
                // A paper needs only a non-empty id; other fields default to empty, 0 or false, so
                // a kept paper can have year 0 and then formats to an empty date.
                if (id.isEmpty()) continue
                papers.add(
                    paperInfo(
                        id = id,
                        subject = item.optString("subject", ""),
                        level = item.optString("level", ""),
                        year = item.optInt("year", 0),
                        month = item.optInt("month", 0),
                        title = item.optString("title", ""),
                        hasBlank = item.optBoolean("hasBlank", false),
                        hasAnswer = item.optBoolean("hasAnswer", false)
                    )
                )
            }
        }

        return FeedData(subjects, levels, years, papers)
    }

    /** PaperInfo is a Java class, so its constructor's arguments are named through this function. */
    private fun paperInfo(
        id: String, subject: String, level: String, year: Int, month: Int,
        title: String, hasBlank: Boolean, hasAnswer: Boolean,
    ) = PaperInfo(id, subject, level, year, month, title, hasBlank, hasAnswer)
}
