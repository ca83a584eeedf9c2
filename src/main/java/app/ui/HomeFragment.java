/*
 * Shows the home screen. It binds the inflated layout by hand, fills four course rows from a
 * lazily built card list, and wires two entry cards and a calendar card to click handlers. On
 * resume it redraws a seven-day strip that marks the days with recorded study. binding holds the
 * bound views from onViewCreated() until onDestroyView(), and onResume() reads it. After binding,
 * and again on every refresh(), showConsentIfNeeded() starts loading the course table, but only
 * once a consent version has been stored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.obnotia.mobile.databinding.ItemEntryCardBinding;
import androidx.core.content.ContextCompat;
import runtime.KotlinIntrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import com.obnotia.mobile.databinding.FragmentHomeBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.license.RecentItem;
import app.payment.PayUtils;
import app.ui.views.ItemRowBindingCompat;
import kotlin.collections.CollectionsKt;
import app.util.AccountStore;
import kotlin.Lazy;
import kotlin.LazyKt;
import android.os.Bundle;

public final class HomeFragment extends Fragment implements Refreshable {
    /**
     * Non-null only while a view exists: it is set in onViewCreated() and cleared in
     * onDestroyView().
     */
    public FragmentHomeBinding binding;
    /**
     * Holds the CourseCard objects in row order, as produced by CardAction action 4.
     */
    public final Lazy tutorialCards;

    public HomeFragment() {
        // Fragment inflates the layout resource passed here itself, so onViewCreated() receives
        // its root.
        super(2131558476);
        // Action 4 builds the card list, and Lazy defers that until the first row is bound.
        CardAction initializer = new CardAction(this, 4);
        this.tutorialCards = LazyKt.lazy(initializer);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        // missingId is set to each view's ID just before that view is looked up, so when a lookup
        // returns null the exception names the first missing view. The second row is handled
        // differently: its ID is set in the else branch instead.
        int missingId = 2131362039;
        View examView = PayUtils.findViewByIdInTree(2131362039, view);
        if (examView != null) {
            ItemEntryCardBinding examBinding = ItemEntryCardBinding.bind(examView);
            missingId = 2131362043;
            View tutorialView = PayUtils.findViewByIdInTree(2131362043, view);
            if (tutorialView != null) {
                ItemEntryCardBinding tutorialBinding = ItemEntryCardBinding.bind(tutorialView);
                missingId = 2131362182;
                View firstRowView = PayUtils.findViewByIdInTree(2131362182, view);
                if (firstRowView != null) {
                    ItemRowBindingCompat firstRow = ItemRowBindingCompat.bind(firstRowView);
                    View secondRowView = PayUtils.findViewByIdInTree(2131362183, view);
                    if (secondRowView != null) {
                        ItemRowBindingCompat secondRow = ItemRowBindingCompat.bind(secondRowView);
                        missingId = 2131362184;
                        View thirdRowView = PayUtils.findViewByIdInTree(2131362184, view);
                        if (thirdRowView != null) {
                            ItemRowBindingCompat thirdRow = ItemRowBindingCompat.bind(thirdRowView);
                            missingId = 2131362185;
                            View fourthRowView = PayUtils.findViewByIdInTree(2131362185, view);
                            if (fourthRowView != null) {
                                ItemRowBindingCompat fourthRow = ItemRowBindingCompat.bind(fourthRowView);
                                missingId = 2131362465;
                                LinearLayout vCalendarCard = (LinearLayout) PayUtils.findViewByIdInTree(2131362465, view);
                                if (vCalendarCard != null) {
                                    missingId = 2131362466;
                                    LinearLayout vWeekRow = (LinearLayout) PayUtils.findViewByIdInTree(2131362466, view);
                                    if (vWeekRow != null) {
                                        missingId = 2131362467;
                                        TextView vMonth = (TextView) PayUtils.findViewByIdInTree(2131362467, view);
                                        if (vMonth != null) {
                                            // The root view must be a NestedScrollView, and any
                                            // other root fails this cast.
                                            NestedScrollView scrollRoot = (NestedScrollView) view;
                                            FragmentHomeBinding binding = new FragmentHomeBinding(examBinding, tutorialBinding, firstRow, secondRow, thirdRow, fourthRow, vCalendarCard, vWeekRow, vMonth);
                                            this.binding = binding;
                                            // Rows are paired with cards by position, so the card
                                            // list must hold at least four entries. getValue()
                                            // builds the list on the first pass and reuses it on
                                            // later ones.
                                            Iterator iterator = CollectionsKt.listOf(new ItemRowBindingCompat[]{firstRow, secondRow, thirdRow, fourthRow}).iterator();
                                            int index = 0;
                                            while (iterator.hasNext()) {
                                                Object next = iterator.next();
                                                int nextIndex = index + 1;
                                                // Guards the running index against int overflow;
                                                // this cannot trigger with four rows.
                                                if (index < 0) {
                                                    CollectionsKt.throwIndexOverflow();
                                                    throw null;
                                                }
                                                ItemRowBindingCompat bind = (ItemRowBindingCompat) next;
                                                final CourseCard course = (CourseCard) ((List) this.tutorialCards.getValue()).get(index);
                                                // Each row takes its background, texts and icon from
                                                // the card's resource IDs. Its click listener is a
                                                // ClickAdapter built from 10 and that card.
                                                bind.root.setBackgroundResource(course.backgroundRes);
                                                bind.subtitle.setText(course.subtitleRes);
                                                bind.title.setText(course.titleRes);
                                                bind.icon.setImageResource(course.iconRes);
                                                bind.root.setOnClickListener(new ClickAdapter(10, course));
                                                index = nextIndex;
                                            }
                                            vCalendarCard.setOnClickListener(new ClickAdapter(11, this));
                                            ItemEntryCardBinding entryTutorial = (ItemEntryCardBinding) binding.entryTutorial;
                                            KotlinIntrinsics.checkNotNullExpressionValue(entryTutorial, "entryTutorial");
                                            // Action 5 opens the assets screen. Action 6 below
                                            // falls to CardAction's default branch, which opens
                                            // the exam screen.
                                            CardAction action = new CardAction(this, 5);
                                            ((ImageView) entryTutorial.icon).setImageResource(2131231089);
                                            ((TextView) entryTutorial.title).setText(2131820688);
                                            ((TextView) entryTutorial.subtitle).setText(2131820689);
                                            ((LinearLayout) entryTutorial.root).setOnClickListener(new DismissClickListener(action, 0));
                                            ItemEntryCardBinding entryExam = (ItemEntryCardBinding) binding.entryExam;
                                            KotlinIntrinsics.checkNotNullExpressionValue(entryExam, "entryExam");
                                            CardAction action2 = new CardAction(this, 6);
                                            ((ImageView) entryExam.icon).setImageResource(2131231091);
                                            ((TextView) entryExam.title).setText(2131820690);
                                            ((TextView) entryExam.subtitle).setText(2131820691);
                                            ((LinearLayout) entryExam.root).setOnClickListener(new DismissClickListener(action2, 0));
                                            showConsentIfNeeded();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        missingId = 2131362183;
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns missingId into a
        // readable resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showConsentIfNeeded() {
        // Mode 0 is Context.MODE_PRIVATE. A missing consentVersion reads as 0, so nothing loads
        // until a version of 1 or more has been stored.
        SharedPreferences sharedPreferences = requireContext().getApplicationContext().getSharedPreferences("kids_consent", 0);
        KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        if (sharedPreferences.getInt("consentVersion", 0) >= 1) {
            // The job runs in the view lifecycle scope, so it is cancelled when the view is
            // destroyed. getViewLifecycleOwner() throws when no view exists, so this method, and
            // refresh() with it, must only run while the fragment has a view.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CourseTableLoaderKt.loadCourseTable(this, cont));
        }
    }

    @Override
    public final void refresh() {
        showConsentIfNeeded();
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that onResume() skips the calendar update while no view exists.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        // binding is read before super.onResume(). When it is null, meaning there is no view, the
        // calendar is left alone.
        FragmentHomeBinding homeBinding = this.binding;
        super.onResume();
        if (homeBinding != null) {
            Context context = requireContext();
            long currentTimeMillis = System.currentTimeMillis();
            List weekdays = WeekUtils.WEEKDAYS;
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(currentTimeMillis);
            // Field 1 is YEAR and field 2 is MONTH, which counts from 0, hence the +1. With zero
            // padding, the first month of a year shows as the year followed by ".01".
            String format = String.format("%d.%02d", Arrays.copyOf(new Object[]{Integer.valueOf(now.get(1)), Integer.valueOf(now.get(2) + 1)}, 2));
            ((TextView) homeBinding.monthText).setText(format);
            LinearLayout linearLayout = (LinearLayout) homeBinding.weekRow;
            // The strip is rebuilt from scratch on every resume, so the old day views are removed
            // first.
            linearLayout.removeAllViews();
            LayoutInflater from = LayoutInflater.from(context);
            // Timestamps of 0 or below are dropped, and the rest are reduced to WeekUtils.dayIndex
            // keys in a set. Several items on the same day therefore mark it only once.
            Iterable recentItems = AccountStore.recentItems(context);
            ArrayList timestamps = new ArrayList(CollectionsKt.collectionSizeOrDefault(recentItems, 10));
            for (RecentItem item : (Iterable<RecentItem>) recentItems) {
                timestamps.add(Long.valueOf(item.timestamp));
            }
            ArrayList studiedTimestamps = new ArrayList();
            for (Object timestamp : timestamps) {
                if (((Number) timestamp).longValue() > 0L) {
                    studiedTimestamps.add(timestamp);
                }
            }
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(studiedTimestamps, 10));
            Iterator iterator2 = studiedTimestamps.iterator();
            while (true) {
                boolean hasNext = iterator2.hasNext();
                List weekdayNames = WeekUtils.WEEKDAYS;
                if (!hasNext) {
                    break;
                }
                arrayList.add(Integer.valueOf(WeekUtils.dayIndex(((Number) iterator2.next()).longValue())));
            }
            Set studiedDays = CollectionsKt.toSet(arrayList);
            int dayIndex = WeekUtils.dayIndex(currentTimeMillis);
            // Offsets -3 to 3 give seven days centered on today. For example, if today is a
            // Wednesday the strip runs from Sunday to Saturday.
            IntProgression intProgression = new IntRange(-3, 3);
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(intProgression, 10));
            Iterator intIterator = intProgression.iterator();
            while (((IntIterator) intIterator).hasNext()) {
                int nextInt = ((IntIterator) intIterator).nextInt();
                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.setTimeInMillis(currentTimeMillis);
                // Field 5 is DAY_OF_MONTH, and Calendar.add rolls over month and year ends, so
                // offsets near a month boundary still land on the right day.
                dayCalendar.add(5, nextInt);
                int day = WeekUtils.dayIndex(dayCalendar.getTimeInMillis());
                // DAY_OF_WEEK (field 7) runs from 1 for Sunday to 7, so subtracting 1 gives a list
                // index from 0 to 6.
                String str = (String) WeekUtils.WEEKDAYS.get(dayCalendar.get(7) - 1);
                // The day of the month is zero-padded to two digits, for example 07.
                String format2 = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(dayCalendar.get(5))}, 1));
                boolean isToday = day == dayIndex;
                // A strip day is marked when its key matches the key of any kept timestamp.
                boolean studied = studiedDays.contains(Integer.valueOf(day));
                arrayList2.add(new Day(str, format2, isToday, studied));
            }
            for (Day calendarDay : (ArrayList<Day>) arrayList2) {
                // The cell is inflated with attachToRoot false and added to the row only after all
                // three of its child views are found.
                View inflate = from.inflate(2131558490, (ViewGroup) linearLayout, false);
                // Same first-missing-view reporting as in onViewCreated.
                int missingId = 2131361988;
                TextView textView = (TextView) PayUtils.findViewByIdInTree(2131361988, inflate);
                if (textView != null) {
                    missingId = 2131362012;
                    View vDot = PayUtils.findViewByIdInTree(2131362012, inflate);
                    if (vDot != null) {
                        missingId = 2131362565;
                        TextView weekText = (TextView) PayUtils.findViewByIdInTree(2131362565, inflate);
                        if (weekText != null) {
                            LinearLayout dayLayout = (LinearLayout) inflate;
                            weekText.setText(calendarDay.week);
                            textView.setText(calendarDay.date);
                            // Today gets a background resource and a fixed text color, while other
                            // days take their color from a color resource.
                            if (calendarDay.isToday) {
                                textView.setBackgroundResource(2131230894);
                                textView.setTextColor(-1);
                            } else {
                                textView.setTextColor(ContextCompat.getColor(context, 2131100558));
                            }
                            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden dot still
                            // keeps its space in the cell.
                            vDot.setVisibility(calendarDay.studied ? 0 : 4);
                            linearLayout.addView(dayLayout);
                            continue;
                        }
                    }
                }
                String resourceName = inflate.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }
}
