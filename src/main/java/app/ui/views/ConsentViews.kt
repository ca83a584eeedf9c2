package app.ui.views

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * View binding for R.layout.fragment_consent (the home tab). ConsentFragment builds it with named
 * arguments, so it is a Kotlin class; the fields stay plain fields for the Java scroll listeners.
 */
class ConsentViews(
    /** @id/accessBadgeText: membership badge next to the page title. */
    @JvmField val statusBadge: TextView,
    /** @id/classroomAction: the membership card. */
    @JvmField val actionButton: View,
    @JvmField val sectionContainer: LinearLayout,
    @JvmField val sectionScroll: View,
    /** @id/studentDots: one dot per hero card. */
    @JvmField val stepDots: LinearLayout,
    @JvmField val heroContainer: LinearLayout,
    @JvmField val heroScroll: HorizontalScrollView,
    /** @id/studentCard1 .. 4: the quick-start cards. */
    @JvmField val stepRow1: ItemRowBindingCompat,
    @JvmField val stepRow2: ItemRowBindingCompat,
    @JvmField val stepRow3: ItemRowBindingCompat,
    @JvmField val stepRow4: ItemRowBindingCompat,
    /** @id/classroomInfo: the link under the membership card. */
    @JvmField val policyRow: View,
    @JvmField val memberTitle: TextView,
    @JvmField val memberHint: TextView,
    /** @id/memberActionLabel: the membership card's button label. */
    @JvmField val memberLabel: TextView,
    /** @id/classroomEmptyText: loading / empty text of the works ranking. */
    @JvmField val emptyText: TextView,
)
