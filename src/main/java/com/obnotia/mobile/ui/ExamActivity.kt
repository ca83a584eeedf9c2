/*
 * Lists exam papers from the catalog held in repository, lets the user narrow them by language
 * track, level, year or free-text search, and starts a download. refreshFilters rebuilds the
 * language tabs, then the level chips, year buttons and paper rows. Each chip or button click
 * updates its selection field and redraws only the views that depend on it. The catalog is loaded
 * in onCreate only when the stored consent version is at least 1, and the same check guards every
 * download. startRequest allows one download at a time through pendingItemId and shows a progress
 * panel that showProgress fills in.
 */
package com.obnotia.mobile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.obnotia.mobile.KidsApp
import com.obnotia.mobile.R
import com.obnotia.mobile.databinding.ActivityExamBinding
import com.obnotia.mobile.databinding.ItemExerciseBinding
import app.ui.startExam
import app.ui.GradientTextDrawable
import app.ui.examDownloadCoroutine
import app.ui.PaperCatalogRepository
import app.ui.PaperInfo
import app.ui.DocumentPickerActivity
import app.ui.FeedData
import app.ui.loadExamQuestions
import androidx.core.view.WindowCompat
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 真题页：按语言、级别、年份和搜索关键词筛选试卷。
 */
class ExamActivity : DocumentPickerActivity() {

    lateinit var binding: ActivityExamBinding
    @JvmField
    var repository: FeedData = PaperCatalogRepository.EMPTY_CATALOG
    @JvmField
    var selectedLevel = ""
    @JvmField
    var selectedYear = 0
    @JvmField
    var selectedLanguage = "blocks"
    @JvmField
    var searchQuery = ""
    /**
     * String resource shown when the filtered list is empty and the no-result message does not
     * apply. It is switched to the consent message when the catalog is not loaded.
     */
    var emptyMessageRes = R.string.exam_empty_default
    /**
     * Id of the paper being downloaded. While it is non-null, startRequest refuses a second
     * request.
     */
    var pendingItemId: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets the content draw behind the system bars, which is why the root view adds the top
        // bar inset as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 系统栏内边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = bars.top)
            insets
        }

        binding.btnBack.setOnClickListener { finish() }
        // 搜索框实时过滤卷子列表
        binding.searchExam.doAfterTextChanged {
            // A cleared field can give a null Editable, which is stored as an empty query.
            searchQuery = it?.toString().orEmpty()
            showExercises()
        }

        // Draws the filters and list once from the initial catalog before any loading starts.
        refreshFilters()

        val prefs = applicationContext.getSharedPreferences("kids_consent", MODE_PRIVATE)
        // A missing key reads as 0, so consent below version 1 skips loading.
        if (prefs.getInt("consentVersion", 0) >= 1) {
            lifecycleScope.launch {
                // The load runs in lifecycleScope and is cancelled with the activity.
                // loadExamQuestions then rebuilds every filter from the loaded catalog.
                loadExamQuestions()
            }
        } else {
            // 未同意协议时不加载真题目录
            emptyMessageRes = R.string.consent_required
            showExercises()
        }
    }

    fun refreshFilters() {
        // 语言分页：目录里多于一种语言时才显示
        val languages = repository.nonEmptyTracks()
        binding.languageTabs.removeAllViews()
        // With one track or none, the tab row is hidden, but selectedLanguage still filters
        // levels, years and papers.
        binding.languageTabs.visibility = if (languages.size > 1) View.VISIBLE else View.GONE
        if (languages.size > 1) {
            val inflater = LayoutInflater.from(this)
            for (language in languages) {
                val tab = inflater.inflate(R.layout.item_filter_chip, binding.languageTabs, false) as TextView
                // Any track other than python or cpp is labelled as blocks.
                tab.setText(
                    when (language) {
                        "python" -> R.string.exam_language_python
                        "cpp" -> R.string.exam_language_cpp
                        else -> R.string.exam_language_blocks
                    }
                )
                tab.isSelected = language == selectedLanguage
                tab.setOnClickListener {
                    // Tapping the selected tab does nothing. Switching tracks clears level and
                    // year, because the chips and years are drawn per track, and then redraws
                    // everything.
                    if (language != selectedLanguage) {
                        selectedLanguage = language
                        selectedLevel = ""
                        selectedYear = 0
                        refreshFilters()
                    }
                }
                binding.languageTabs.addView(tab)
            }
        }
        showCategories()
        showYears()
        showExercises()
    }

    /**
     * 级别按钮。多于一个学科有级别时按学科分组并用小标题区分，否则直接平铺。
     */
    fun showCategories() {
        binding.levelButtons.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val levels = repository.levelsForTrack(selectedLanguage)
        // Counts the subjects that have at least one level in this track. For example, if all
        // levels share one subject, the count is 1 and no headers are drawn.
        val subjectsWithContent = repository.subjects.count { subject ->
            levels.any { it.subject == subject.code }
        }
        val multiSubject = subjectsWithContent > 1

        // Records the codes already drawn under a subject, so the final loop only adds levels
        // whose subject matches none of repository.subjects.
        val shown = HashSet<String>()
        for (subject in repository.subjects) {
            val subjectLevels = levels.filter { it.subject == subject.code }
            if (subjectLevels.isEmpty()) continue
            if (multiSubject) {
                val header = inflater.inflate(
                    R.layout.item_filter_section,
                    binding.levelButtons,
                    false
                ) as TextView
                header.text = subject.name
                binding.levelButtons.addView(header)
            }
            for (level in subjectLevels) {
                shown.add(level.code)
                addTopicChip(inflater, level.code, level.name)
            }
        }
        // 未归入任何学科的级别追加在末尾
        for (level in levels) {
            if (level.code !in shown) addTopicChip(inflater, level.code, level.name)
        }
    }

    fun addTopicChip(inflater: LayoutInflater, code: String, name: String) {
        val chip = inflater.inflate(R.layout.item_topic, binding.levelButtons, false) as TextView
        chip.text = name
        // Only the chip whose code equals selectedLevel is highlighted.
        chip.isSelected = selectedLevel == code
        chip.setOnClickListener {
            // Tapping the selected chip again keeps it selected. The level becomes empty again
            // when the language tab changes.
            selectedLevel = code
            // Redraws the chips to move the highlight. Years are not redrawn because their
            // selection is unchanged.
            showCategories()
            showExercises()
        }
        binding.levelButtons.addView(chip)
    }

    fun showYears() {
        binding.yearButtons.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (year in repository.paperNumbers(selectedLanguage)) {
            // A year value y is labelled as y followed by 年.
            val label = "${year}年"
            val button = inflater.inflate(R.layout.item_year, binding.yearButtons, false) as TextView
            button.text = label
            button.isSelected = selectedYear == year
            button.setOnClickListener {
                selectedYear = year
                showYears()
                showExercises()
            }
            binding.yearButtons.addView(button)
        }
    }

    fun showExercises() {
        binding.list.removeAllViews()
        val repository = this.repository
        val level = selectedLevel
        val year = selectedYear
        // For example, "  Python " becomes "python". If nothing is left after trimming, there is
        // no search.
        val query = searchQuery.trim().lowercase(Locale.ROOT)
        // 有关键词时忽略语言、级别和年份筛选，只按关键词过滤
        val items = repository.papers
            .filter { query.isNotEmpty() || (PaperCatalogRepository.normalizeLanguage(it.level) == selectedLanguage && (level.isEmpty() || it.level == level) && (year == 0 || it.year == year)) }
            .filter {
                if (query.isEmpty()) {
                    true
                } else {
                    // The search text joins label, subject name and formatted date, lowercased,
                    // and the query must appear in it as a substring.
                    val text = (repository.paperLabel(it) + " " + repository.subjectName(it.subject) + " " +
                        PaperCatalogRepository.formatExamDate(it)).lowercase(Locale.ROOT)
                    text.contains(query)
                }
            }
        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (items.isEmpty()) {
            // 有关键词且目录不为空时提示无搜索结果，否则显示当前的空列表提示
            val message = if (searchQuery.isNotBlank() && this.repository.papers.isNotEmpty()) {
                R.string.exam_catalog_empty
            } else {
                emptyMessageRes
            }
            binding.emptyText.setText(message)
            return
        }
        val inflater = LayoutInflater.from(this)
        for (item in items) {
            // Attaching to the parent adds each row straight into binding.list, which
            // removeAllViews clears on the next call.
            val row = ItemExerciseBinding.inflate(inflater, binding.list, true)
            val openButton = row.openButton
            val codeButton = row.codeButton
            val title = this.repository.paperLabel(item)
            // The subject name is shown only when the catalog has more than one subject. Empty
            // parts are dropped before joining with " · ".
            val showSubject = this.repository.subjects.size > 1
            val meta = listOf(
                PaperCatalogRepository.formatExamDate(item),
                if (showSubject) this.repository.subjectName(item.subject) else ""
            ).filter { it.isNotEmpty() }.joinToString(" · ")
            row.tvTitle.text = title
            row.exerciseMeta.text = meta
            row.exerciseIcon.setImageDrawable(
                GradientTextDrawable(
                    Math.abs(item.year) % 6,
                    this.repository.findLevelName(item.level)
                )
            )
            openButton.isEnabled = item.paperAvailable
            openButton.setText(if (item.paperAvailable) R.string.btn_exam_download else R.string.btn_exam_download_disabled)
            openButton.setOnClickListener { startRequest(item, true) }
            codeButton.isEnabled = item.codeAvailable
            codeButton.setText(if (item.codeAvailable) R.string.btn_exam_code else R.string.btn_exam_code_disabled)
            codeButton.setOnClickListener { startRequest(item, false) }

            // For non-blocks papers the single button prefers the paper and falls back to the code
            // version. For example, paperAvailable false and codeAvailable true sends preferPdf
            // false.
            if (PaperCatalogRepository.normalizeLanguage(item.level) != "blocks") {
                // 非图形化真题只保留一个下载按钮
                codeButton.visibility = View.GONE
                openButton.isEnabled = item.paperAvailable || item.codeAvailable
                openButton.setText(R.string.btn_exam_download)
                openButton.setOnClickListener { startRequest(item, item.paperAvailable) }
            }
        }
    }

    fun startRequest(item: PaperInfo, preferPdf: Boolean) {
        val prefs = applicationContext.getSharedPreferences("kids_consent", MODE_PRIVATE)
        // Rechecked on every tap, so a download never starts with a consent version below 1.
        if (prefs.getInt("consentVersion", 0) < 1) {
            toast(getString(R.string.consent_required))
            return
        }
        // A tap while pendingItemId is set only shows the busy toast.
        if (pendingItemId != null) {
            toast(getString(R.string.toast_license_busy))
            return
        }
        val label = repository.paperLabel(item)
        pendingItemId = item.id
        // A null progress opens the panel in its indeterminate waiting state.
        showProgress(null, label)
        // The download runs in the app scope and is not cancelled with the activity.
        // lifecycleScope only waits for the result.
        // The paper button asks for the blank paper, the code button for the version with answers.
        val deferred = KidsApp.appScope.async {
            // !preferPdf is passed on, so the paper button sends false and the code button sends
            // true.
            startExam(item, !preferPdf, label)
        }
        lifecycleScope.launch {
            // examDownloadCoroutine awaits the result and reports it or its failure. In either
            // case, it finally clears the pending id and hides the progress view.
            examDownloadCoroutine(deferred)
        }
    }

    fun showProgress(progress: Int?, title: String) {
        binding.downloadProgress.root.visibility = View.VISIBLE
        binding.downloadProgress.downloadTitle.text = title
        // Null or negative progress makes the bar indeterminate, and only values of 0 or more are
        // written to it. For example, null shows the waiting text, -1 the preparing text, and 40
        // the percent text with 40.
        binding.downloadProgress.downloadProgressBar.isIndeterminate = progress == null || progress < 0
        if (progress != null && progress >= 0) binding.downloadProgress.downloadProgressBar.progress = progress
        binding.downloadProgress.downloadPercent.text = when {
            progress == null -> getString(R.string.exam_state_waiting_client)
            progress < 0 -> getString(R.string.exam_state_preparing)
            else -> getString(R.string.exam_state_downloading_percent, progress)
        }
    }
}
