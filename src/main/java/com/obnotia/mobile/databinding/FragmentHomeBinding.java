/*
 * Holds typed references to the fragment_home layout, the course tab, whose root is a
 * NestedScrollView. bind looks up nine ids in a fixed order and throws with the name of the first
 * one missing. The two entry cards become ItemEntryCardBinding objects and the four level rows
 * become ItemRowBindingCompat objects; all of them are built only after every lookup has passed.
 * The calendar card, its week row and its month text are kept as plain views. There is no inflate,
 * so callers pass an inflated view.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.ui.views.ItemRowBindingCompat;
import com.obnotia.mobile.R;

/**
 * View binding for R.layout.fragment_home (the course tab): four course rows, the assets and exam entry
 * cards and the study calendar.
 */
public final class FragmentHomeBinding {
    /**
     * From R.id.entry_exam; wrapped in ItemEntryCardBinding, as is entryTutorial from
     * R.id.entry_tutorial.
     */
    @NonNull
    public final ItemEntryCardBinding entryExam;

    @NonNull
    public final ItemEntryCardBinding entryTutorial;

    /**
     * The four rows map to level_1 through level_4 in order: firstRow is level_1 and fourthRow is
     * level_4.
     */
    @NonNull
    public final ItemRowBindingCompat firstRow;

    @NonNull
    public final ItemRowBindingCompat secondRow;

    @NonNull
    public final ItemRowBindingCompat thirdRow;

    @NonNull
    public final ItemRowBindingCompat fourthRow;

    /**
     * From R.id.calendar_card.
     */
    @NonNull
    public final LinearLayout calendarCard;

    /**
     * From R.id.calendar_week.
     */
    @NonNull
    public final LinearLayout weekRow;

    /**
     * From R.id.calendar_month.
     */
    @NonNull
    public final TextView monthText;

    /**
     * Public; parameters follow field order, which also matches the lookup order in bind.
     */
    public FragmentHomeBinding(@NonNull ItemEntryCardBinding entryExam, @NonNull ItemEntryCardBinding entryTutorial,
            @NonNull ItemRowBindingCompat firstRow, @NonNull ItemRowBindingCompat secondRow,
            @NonNull ItemRowBindingCompat thirdRow, @NonNull ItemRowBindingCompat fourthRow,
            @NonNull LinearLayout calendarCard, @NonNull LinearLayout weekRow, @NonNull TextView monthText) {
        this.entryExam = entryExam;
        this.entryTutorial = entryTutorial;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.calendarCard = calendarCard;
        this.weekRow = weekRow;
        this.monthText = monthText;
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.entry_exam;
            // The entry cards and level rows are found as plain View objects and wrapped only in
            // the return statement below.
            View entryExam = ViewBindings.findChildViewById(rootView, id);
            if (entryExam == null) {
                break missingId;
            }
            id = R.id.entry_tutorial;
            View entryTutorial = ViewBindings.findChildViewById(rootView, id);
            if (entryTutorial == null) {
                break missingId;
            }
            // The row ids are numbered from 1, level_1 to level_4, while the fields run first to
            // fourth.
            id = R.id.level_1;
            View firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }
            id = R.id.level_2;
            View secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }
            id = R.id.level_3;
            View thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }
            id = R.id.level_4;
            View fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }
            id = R.id.calendar_card;
            LinearLayout calendarCard = ViewBindings.findChildViewById(rootView, id);
            if (calendarCard == null) {
                break missingId;
            }
            id = R.id.calendar_week;
            LinearLayout weekRow = ViewBindings.findChildViewById(rootView, id);
            if (weekRow == null) {
                break missingId;
            }
            id = R.id.calendar_month;
            TextView monthText = ViewBindings.findChildViewById(rootView, id);
            if (monthText == null) {
                break missingId;
            }
            // The layout root is a NestedScrollView.
            NestedScrollView root = (NestedScrollView) rootView;
            // The nested bindings are built in field order. The cast just above throws
            // ClassCastException first if the root is not a NestedScrollView. Because wrapping
            // comes after all lookups, a missing id of this layout is reported before any nested
            // bind runs.
            return new FragmentHomeBinding(ItemEntryCardBinding.bind(entryExam), ItemEntryCardBinding.bind(entryTutorial),
                    ItemRowBindingCompat.bind(firstRow), ItemRowBindingCompat.bind(secondRow),
                    ItemRowBindingCompat.bind(thirdRow), ItemRowBindingCompat.bind(fourthRow), calendarCard, weekRow,
                    monthText);
        }
        // For example, with level_3 absent the message ends in id/level_3, and level_4 and the
        // calendar ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
