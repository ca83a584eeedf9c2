/*
 * Shows one language's lessons grouped by stage. onCreate reads the language from the launching
 * intent, loads all of that language's lessons once into allItems, and builds one tab per distinct
 * stage. selectStage marks the matching tab, narrows visibleItems to that stage and tells the
 * shared adapter to redraw, so the adapter is expected to read visibleItems. Both the tab
 * highlight and the filter compare the same stage string, which each tab keeps in its tag.
 */
package com.obnotia.mobile.pyide

import app.player.ContentAdapter
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.obnotia.mobile.R
import com.obnotia.mobile.databinding.ActivityCodeCourseBinding
import app.ui.DocumentPickerActivity as ToastHost
import app.codecourse.Lesson as CodeLesson
import app.codecourse.LessonParser

/**
 * 代码课程页：顶部阶段 tab 切换下方显示的课程列表。
 */
class CodeCourseActivity : ToastHost() {

    lateinit var binding: ActivityCodeCourseBinding
    lateinit var allItems: List<CodeLesson>

    @JvmField var language = "py"
    @JvmField var visibleItems: List<CodeLesson> = emptyList()
    val adapter = ContentAdapter(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCodeCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 系统栏内边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = bars.top)
            insets
        }

        binding.btnBack.setOnClickListener { finish() }

        // A missing extra falls back to "py", and any value other than "cpp" gets the Python
        // title.
        language = intent.getStringExtra(EXTRA_LANGUAGE) ?: "py"
        binding.tvTitle.setText(
            if (language == "cpp") R.string.main_plaza_cpp_title else R.string.main_plaza_python_title
        )
        allItems = LessonParser.INSTANCE.loadLessons(this, language) as List<CodeLesson>

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        // 渲染阶段 tab（按数据里出现顺序）
        val stages = allItems.map { it.stage }.distinct()
        for (stage in stages) {
            val tab = layoutInflater.inflate(R.layout.item_filter_chip, binding.stageTabs, false) as TextView
            tab.text = stage
            tab.tag = stage
            tab.setOnClickListener { selectStage(stage) }
            binding.stageTabs.addView(tab)
        }

        // Opens on the first lesson's stage, which is also the first tab.
        selectStage(allItems.first().stage)
    }

    /** 切换阶段 tab 并刷新课程列表 */
    fun selectStage(stage: String) {
        for (i in 0 until binding.stageTabs.childCount) {
            val tab = binding.stageTabs.getChildAt(i)
            // Tabs are matched by tag, not by position, so only tabs whose tag equals stage are
            // highlighted.
            tab.isSelected = tab.tag == stage
        }
        visibleItems = allItems.filter { it.stage == stage }
        adapter.notifyDataSetChanged()
        // Returns to the top so the new stage's list does not keep the previous scroll offset.
        binding.list.scrollToPosition(0)
    }

    companion object {
        const val EXTRA_LANGUAGE = "lang"

        /** Marker the list's click handler reads; the value is not used. */
        const val LOAD_ID_PLACEHOLDER = 0
    }
}
