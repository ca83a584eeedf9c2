/*
 * Builds a home screen with horizontally scrolled hero cards and page dots, four fixed step rows,
 * up to six work categories that each list up to ten works, and a membership status panel.
 * onViewCreated first collects every required child view into a ConsentViews holder, then inflates
 * and binds each part in turn. That holder is the state the other methods share: populateSections,
 * refresh, reset and highlightStep all read it. It is nulled in onDestroyView, which turns
 * populateSections and reset into early returns afterwards. Category content appears at once from
 * a cached catalog, or after HomeRankingLoader runs, which only happens when the stored consent
 * version is at least 1.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.codecourse.CourseClickListener
import app.player.ActionClickListener
import app.ui.views.ConsentViews
import app.ui.views.ItemRowBindingCompat
import com.obnotia.mobile.R
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * refresh re-runs the consent check and loader, while reset only re-reads membership status into
 * the views that are already bound.
 */
class ConsentFragment : Fragment(R.layout.fragment_consent), Refreshable, Resettable {

    // ── 콘텐츠 데이터 ──

    val sectionItems = listOf(
        HeroItem(
            R.string.section_program_title,
            R.string.section_program_desc,
            R.string.section_program_cta,
            R.drawable.tile_bg_2,
            R.color.purple_accent,
            R.drawable.section_banner_1,
            MappingFunction.openMain
        ),
        HeroItem(
            R.string.section_scratch_title,
            R.string.section_scratch_desc,
            R.string.section_scratch_cta,
            R.drawable.tile_bg_7,
            R.color.sky_accent,
            R.drawable.section_banner_2,
            MappingFunction.openScratchJr
        ),
        HeroItem(
            R.string.section_python_title,
            R.string.section_python_desc,
            R.string.section_python_cta,
            R.drawable.tile_bg_4,
            R.color.mint_accent,
            R.drawable.section_banner_3,
            MappingFunction.openPyIde
        )
    )

    /**
     * Matched by index to stepRow1 through stepRow4 in bindStepRows, so this list needs at least
     * four entries or binding throws IndexOutOfBoundsException.
     */
    val stepItems = listOf(
        RecoItem(R.string.consent_section_program, R.string.student_sub2, R.drawable.tile_bg_5, R.drawable.ic_start_code, MappingFunction.openMainAgain),
        RecoItem(R.string.consent_section_scratch, R.string.student_sub3, R.drawable.tile_bg_2, R.drawable.ic_lesson_block, MappingFunction.openScratchJrAgain),
        RecoItem(R.string.consent_section_python, R.string.student_sub4, R.drawable.tile_bg_3, R.drawable.ic_lesson_terminal, MappingFunction.openPyIdeAgain),
        RecoItem(R.string.consent_section_cpp, R.string.student_sub5, R.drawable.tile_bg_1, R.drawable.ic_tab_pycpp, MappingFunction.openPyIdeCpp)
    )

    /**
     * Null before onViewCreated and after onDestroyView, so code that may run outside that window
     * goes through ?. or returns early.
     */
    var views: ConsentViews? = null
    /**
     * onDestroyView removes whatever runnable is held here from heroScroll's message queue, so a
     * posted callback cannot fire after the view is gone.
     */
    @JvmField
    var hideRunnable: Runnable = NoOpRunnable()
    @JvmField
    var pendingRefresh = false

    // 자식 뷰를 찾고, 없으면 해당 ID의 리소스 이름과 함께 예외를 던진다
    private fun <T : View> View.findRequiredView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + this.resources.getResourceName(id))

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Each lookup fails fast, so a layout missing any of these ids crashes here with the
        // resource name instead of failing later.
        val v = ConsentViews(
            statusBadge = view.findRequiredView(R.id.accessBadgeText),
            actionButton = view.findRequiredView(R.id.classroomAction),
            sectionContainer = view.findRequiredView(R.id.sectionContainer),
            sectionScroll = view.findRequiredView(R.id.sectionScroll),
            stepDots = view.findRequiredView(R.id.studentDots),
            heroContainer = view.findRequiredView(R.id.heroContainer),
            heroScroll = view.findRequiredView(R.id.heroScroll),
            stepRow1 = ItemRowBindingCompat.bind(view.findRequiredView(R.id.studentCard1)),
            stepRow2 = ItemRowBindingCompat.bind(view.findRequiredView(R.id.studentCard2)),
            stepRow3 = ItemRowBindingCompat.bind(view.findRequiredView(R.id.studentCard3)),
            stepRow4 = ItemRowBindingCompat.bind(view.findRequiredView(R.id.studentCard4)),
            policyRow = view.findRequiredView(R.id.classroomInfo),
            memberTitle = view.findRequiredView(R.id.memberTitle),
            memberHint = view.findRequiredView(R.id.memberHint),
            memberLabel = view.findRequiredView(R.id.memberActionLabel),
            emptyText = view.findRequiredView(R.id.classroomEmptyText)
        )
        // Assigned before populateSections and loadConsentState run below, because both read views
        // rather than the local v.
        views = v

        inflateHeroCards(v)
        inflateStepDots(v)
        bindStepRows(v)
        bindCoreActions(v)

        // 캐싱된 카탈로그가 있으면 즉시 표시하고, 없으면 로딩 문구를 표시
        WorkRepository.cachedCatalog?.let { populateSections(it) }
            ?: run { v.emptyText.setText(R.string.consent_loading) }

        // When consent is missing this replaces the loading text with the pending message; reset
        // then fills the membership panel from current status.
        loadConsentState()
        reset()
    }

    /**
     * Example: with a 1080 px wide screen at density 3, the card is 918 px wide (below the 1260 px
     * cap), 918 / 1.756 gives a height of 522, and the text column is 0.42 × 918, which is 385 px.
     */
    private fun inflateHeroCards(v: ConsentViews) {
        val inflater = LayoutInflater.from(requireContext())
        // Clearing first means repeated calls do not stack duplicate cards.
        v.heroContainer.removeAllViews()
        sectionItems.forEachIndexed { i: Int, item: HeroItem ->
            val card = inflater.inflate(
                R.layout.item_section_card, v.heroContainer, false
            ) as FrameLayout
            val img = card.findRequiredView<ShapeableImageView>(R.id.cardImage)
            val btn = card.findRequiredView<TextView>(R.id.cardButton)
            val desc = card.findRequiredView<TextView>(R.id.cardDesc)

            val content = card.findRequiredView<LinearLayout>(R.id.cardContent)
            val title = card.findRequiredView<TextView>(R.id.cardTitle)

            card.setBackgroundResource(item.background)
            img.setImageResource(item.bannerRes)
            title.setText(item.titleRes)
            desc.setText(item.descRes)
            btn.setText(item.buttonRes)
            title.setTextColor(resources.getColor(R.color.text_primary, null))
            desc.setTextColor(resources.getColor(R.color.text_secondary, null))
            btn.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(item.accent, null)
            )

            val cardW = computeCardWidth()
            val cardH = (cardW / 1.756f).toInt()
            card.layoutParams = (card.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = cardW; height = cardH
                // The margin goes only on cards after the first, so the gaps fall between cards
                // and not before the first one.
                if (i > 0) marginStart = dp(12)
            }
            val contentLP = content.layoutParams
            contentLP.width = (cardW * 0.42f).toInt()
            content.layoutParams = contentLP

            card.setOnClickListener(CourseClickListener(item, 6, this))
            v.heroContainer.addView(card)
        }
    }

    /**
     * With fewer than two hero cards the dots are hidden and no scroll or touch listener is
     * attached to heroScroll.
     */
    private fun inflateStepDots(v: ConsentViews) {
        v.stepDots.removeAllViews()
        if (sectionItems.size < 2) { v.stepDots.visibility = View.GONE; return }
        v.stepDots.visibility = View.VISIBLE
        for (i in sectionItems.indices) {
            val dot = View(requireContext())
            // Every dot starts as a 6 dp square with a 6 dp gap; highlightStep then widens only
            // the active one.
            val lp = LinearLayout.LayoutParams(dp(6), dp(6))
            if (i > 0) lp.marginStart = dp(6)
            v.stepDots.addView(dot, lp)
        }
        highlightStep(v, 0)
        v.heroScroll.setOnScrollChangeListener(ScrollSyncListener(this, v))
        v.heroScroll.setOnTouchListener(TouchScrollListener(this, v))
    }

    /**
     * Rows are paired with stepItems by position, so the first row shows the first entry.
     */
    private fun bindStepRows(v: ConsentViews) {
        listOf(v.stepRow1, v.stepRow2, v.stepRow3, v.stepRow4).forEachIndexed { i, row ->
            val c = stepItems[i]
            row.root.setBackgroundResource(c.background)
            row.subtitle.setText(c.subtitleRes)
            row.title.setText(c.titleRes)
            row.icon.setImageResource(c.artRes)
            row.root.setOnClickListener(CourseClickListener(c, 5, this))
        }
    }

    private fun bindCoreActions(v: ConsentViews) {
        v.policyRow.setOnClickListener(FragmentClickListener(this, 0))
        v.actionButton.setOnClickListener(FragmentClickListener(this, 1))
    }

    /**
     * The fraction is truncated, not rounded: at density 2.625, dp(6) is 15.75, which becomes 15.
     */
    fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * This is 85% of the screen width, capped at 420 dp. Example: a 2000 px screen at density 2
     * gives 1700, which is capped to 840.
     */
    fun computeCardWidth(): Int {
        val screenW = resources.displayMetrics.widthPixels
        var w = (screenW * 0.85f).toInt()
        w = min(w, dp(420))
        return w
    }

    /**
     * A missing key reads as 0, so a fresh install counts as having no consent.
     */
    fun loadConsentState() {
        val prefs = requireContext().applicationContext
            .getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
        val hasWorkConsent = prefs.getInt("consentVersion", 0) >= 1
        if (hasWorkConsent) {
            // Launched in the view lifecycle scope, so the load is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { HomeRankingLoader(this@ConsentFragment).load() }
        } else {
            views?.emptyText?.setText(R.string.consent_pending)
        }
    }

    /**
     * The index is clamped into range; for example, current 5 with three dots highlights index 2.
     * There must be at least one dot, because coerceIn with a maximum of -1 throws.
     */
    fun highlightStep(v: ConsentViews, current: Int) {
        val row = v.stepDots
        val idx = current.coerceIn(0, row.childCount - 1)
        for (i in 0 until row.childCount) {
            val on = i == idx
            row.getChildAt(i).setBackgroundResource(
                if (on) R.drawable.bg_dot_active else R.drawable.bg_dot_inactive
            )
            row.getChildAt(i).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                width = dp(if (on) 16 else 6)
            }
        }
    }

    /**
     * Returns quietly once the view is gone. Categories keep the order of WorkRepository.kinds,
     * empty ones are dropped, and at most six remain.
     */
    fun populateSections(feed: WorksFeed) {
        val container = views?.sectionContainer ?: return
        container.removeAllViews()

        val groups = WorkRepository.kinds
            .map { cat -> Pair(cat, feed.filterWorks(cat.code)) }
            .filter { it.second.isNotEmpty() }
            .take(6)

        // The empty text and the scroll area are shown in turn, so exactly one of them is visible.
        views?.emptyText?.isVisible = groups.isEmpty()
        views?.sectionScroll?.isVisible = groups.isNotEmpty()
        if (groups.isEmpty()) {
            views?.emptyText?.setText(R.string.consent_empty)
            return
        }

        val inflater = LayoutInflater.from(requireContext())
        groups.forEachIndexed { groupIndex, group ->
            val header = inflater.inflate(R.layout.item_content_section, container, false)
            val headerRoot = header as LinearLayout
            val icon = header.findRequiredView<ImageView>(R.id.headerIcon)
            val count = header.findRequiredView<TextView>(R.id.contentCount)
            val name = header.findRequiredView<TextView>(R.id.headerName)
            val items = header.findRequiredView<LinearLayout>(R.id.contentItems)

            // The modulo keeps the index inside both arrays, which share its value; with six
            // groups at most and six entries each, it never actually wraps.
            val iconIdx = groupIndex % ICON_BACKGROUNDS.size
            headerRoot.setBackgroundResource(ICON_BACKGROUNDS[iconIdx])
            icon.setImageResource(ICON_RESOURCES[iconIdx])
            name.text  = group.first.name
            count.text = getString(R.string.consent_section_count, group.second.size)

            // This is 82% of the screen width capped at 420 dp. The value is the same on every
            // pass, so every category panel gets an equal width.
            val itemWidth = (resources.displayMetrics.widthPixels * 0.82f).toInt()
                .coerceAtMost(dp(420))
            headerRoot.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                width = itemWidth
                if (groupIndex > 0) marginStart = dp(12)
            }

            headerRoot.setOnClickListener(CourseClickListener(this, 7, group.first))

            val workPreview = group.second
            // Each header is freshly inflated, so childCount starts at 0 and ranks run from 1 to
            // at most 10, with rank 1 coloured purple.
            for (item in workPreview.take(10)) {
                // 순위는 이미 추가된 행 수로 정한다
                val index = items.childCount
                val row = inflater.inflate(R.layout.item_content_work, items, false)
                val rank = row.findRequiredView<TextView>(R.id.workRank)
                val sold = row.findRequiredView<TextView>(R.id.workSold)
                val title = row.findRequiredView<TextView>(R.id.workTitle)

                rank.text = (index + 1).toString()
                if (index == 0) rank.setTextColor(resources.getColor(R.color.purple, null))
                title.text = item.title
                // Counts of zero or below hide the sold label and leave its text unset.
                sold.isVisible = item.soldCount > 0
                if (item.soldCount > 0) sold.text = getString(R.string.consent_work_sold, item.soldCount)
                row.setOnClickListener(ActionClickListener(this, item, group.first.code, 1))
                items.addView(row)
            }
            container.addView(header)
        }
    }

    /**
     * Existing category panels stay in place; only the empty text is reset before consent is
     * checked again.
     */
    override fun refresh() {
        views?.emptyText?.setText(R.string.consent_loading)
        loadConsentState()
    }

    /**
     * Expiry is detected only when daysUntil returns exactly -1 for a member; any other value
     * leaves the member treated as active. In each when below, expired is checked before member so
     * it takes precedence.
     */
    override fun reset() {
        val v = views ?: return
        val status = AccessUtils.getMembershipStatus(requireContext())
        val member = status.kind == AccessTier.MEMBER
        // 회원이면서 남은 일수가 -1이면 만료로 본다
        val expired = member && AccessUtils.daysUntil(
            status.memberUntil, System.currentTimeMillis() / 1000L
        ) == -1

        v.memberLabel.setText(
            when {
                expired -> R.string.member_expired_btn
                member -> R.string.btn_member_info
                else -> R.string.btn_member_join
            }
        )
        v.memberHint.setText(
            when {
                expired -> R.string.member_hint_expired
                member -> R.string.consent_member_hint
                else -> R.string.member_blocked_text
            }
        )
        v.memberTitle.setText(
            when {
                expired -> R.string.student_card_expired
                member -> R.string.student_card_basic
                else -> R.string.student_card_guest
            }
        )

        // The badge uses only the raw tier, so an expired member still gets badge_active while the
        // texts above show the expired wording. Any tier other than MEMBER and HIDDEN gets
        // badge_pending.
        v.statusBadge.run {
            if (status.kind == AccessTier.HIDDEN) {
                isVisible = false
            } else {
                isVisible = true
                setBackgroundResource(
                    when (status.kind) {
                        AccessTier.MEMBER -> R.drawable.badge_active
                        else -> R.drawable.badge_pending
                    }
                )
                text = AccessUtils.getMembershipMessage(requireContext(), status)
            }
        }
    }

    override fun onDestroyView() {
        // This has to happen before views is nulled, since heroScroll is only reachable through
        // the holder.
        views?.heroScroll?.removeCallbacks(hideRunnable)
        views = null
        super.onDestroyView()
    }

    // ── 정적 데이터 ──
    companion object {
        /**
         * Read in parallel with ICON_RESOURCES using an index bounded by this array's size, so
         * both arrays must keep the same length.
         */
        val ICON_BACKGROUNDS = intArrayOf(
            R.drawable.tile_bg_6, R.drawable.tile_bg_2,
            R.drawable.tile_bg_1, R.drawable.tile_bg_3,
            R.drawable.tile_bg_5, R.drawable.tile_bg_4
        )
        val ICON_RESOURCES = intArrayOf(
            R.drawable.ic_quiz, R.drawable.ic_reward_badge,
            R.drawable.ic_start_code, R.drawable.ic_mission,
            R.drawable.ic_parent_gate_shield, R.drawable.ic_lesson_terminal
        )
    }
}
