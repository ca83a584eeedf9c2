/*
 * Shows the user's recently visited lessons, read from local storage through AccountStore.
 * onCreate binds five required views, applies insets, attaches the back and action click handlers,
 * and calls renderList. When no catalog is cached and the stored consent version is at least 1, it
 * also launches a loader coroutine. renderList rebuilds the list on each call. It matches each
 * item by id to a lesson in ApiRepository.cachedCatalog for its title, category and thumbnail,
 * falls back to a placeholder lesson when none matches, and labels each row with a relative time.
 */
package com.obnotia.mobile.ui;

import runtime.KotlinIntrinsics;

import com.obnotia.mobile.databinding.ItemMyWorkBinding;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.adapter.InsetsAdapter;

import com.obnotia.mobile.databinding.ActivityRecentBinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AccountStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.payment.PayUtils;

import app.ui.Feed;
import app.ui.Lesson;
import app.ui.ApiRepository;
import app.ui.RecentActivityClick;
import app.ui.RecentItemClick;
import app.ui.RecentLoaderKt;
import app.ui.AccessUtils;
import app.ui.DocumentPickerActivity;

import app.license.RecentItem;

import kotlin.collections.CollectionsKt;

public final class RecentActivity extends DocumentPickerActivity {
    /** Marker read by the click listeners of this screen; it carries no state. */
    public static final int DEFAULT_INT = 0;

    /**
     * Null until onCreate assigns it; renderList and onCreate both throw the
     * uninitialized-property error when it is null.
     */
    public ActivityRecentBinding ui;

    /**
     * Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. With no items, the empty text shows a
     * message and the action text is hidden but keeps its space. With items, the empty text is
     * removed and the action text shows.
     */
    public final void renderList() {
        List recentItems = AccountStore.loadRecentItems((Context)this);
        ActivityRecentBinding binding = this.ui;
        String label;
        if (binding != null) {
            ((LinearLayout) binding.listContainer).removeAllViews();
            binding = this.ui;
            if (binding != null) {
                ((TextView) binding.emptyText).setVisibility(recentItems.isEmpty() ? 0 : 8);
                binding = this.ui;
                if (binding != null) {
                    ((TextView) binding.actionText).setVisibility(recentItems.isEmpty() ? 4 : 0);
                    if (recentItems.isEmpty()) {
                        binding = this.ui;
                        if (binding != null) {
                            ((TextView) binding.emptyText).setText(2131821050);
                            return;
                        }

                        KotlinIntrinsics.throwUninitializedProperty("ui");
                        throw null;
                    } else {
                        // The catalog may still be null here; every row then uses a placeholder
                        // lesson and an empty category name.
                        Feed catalog = ApiRepository.cachedCatalog;
                        LayoutInflater inflater = LayoutInflater.from((Context)this);
                        Iterator it = recentItems.iterator();
                        int index=0;

                        ItemMyWorkBinding cells;
                        while(it.hasNext()) {
                            Object next = it.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }

                            RecentItem recentItem = (RecentItem) next;
                            ActivityRecentBinding current = this.ui;
                                if (current == null) {
                                    KotlinIntrinsics.throwUninitializedProperty("ui");
                                    throw null;
                                }

                                cells = ItemMyWorkBinding.inflate(inflater, (LinearLayout) current.listContainer);
                                Lesson lesson = null;
                                // A linear search takes the first lesson whose id equals the
                                // item's recentId, and leaves candidate null when none matches.
                                if (catalog != null && catalog.lessons != null) {
                                    Iterator lessonIterator = catalog.lessons.iterator();

                                    Object candidate;
                                    do {
                                        if (!lessonIterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }

                                        candidate = lessonIterator.next();
                                    } while(!KotlinIntrinsics.areEqual(((Lesson)candidate).id, recentItem.recentId));

                                    lesson = (Lesson)candidate;
                                }

                                if (lesson == null) {
                                    // The placeholder carries the stored id and title, so the
                                    // title fallback and thumbnail binding below still have values
                                    // to use.
                                    lesson = new Lesson(recentItem.recentId, "", 0, "", 0, recentItem.title, "", 0, 0);
                                }

                                String title = lesson.title;
                                // A blank catalog title counts as missing, and the title stored
                                // with the recent item is used instead.
                                if (StringsKt.isBlank(title)) {
                                    title = null;
                                }
                                if (title == null) {
                                    title = recentItem.title;
                                }

                                ((TextView) cells.title).setText(title);
                                TextView time = (TextView) cells.subtitle;
                                // A timestamp of zero or less means no visit time is known, and a
                                // fixed string resource is shown instead.
                                if (recentItem.timestamp <= 0L) {
                                    label = this.getString(2131821051);
                                    KotlinIntrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                } else {
                                    Calendar now = Calendar.getInstance();
                                    Calendar visited = Calendar.getInstance();
                                    visited.setTimeInMillis(recentItem.timestamp);
                                    Locale locale = Locale.CHINA;
                                    SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm", locale);
                                    label = clockFormat.format(new Date(recentItem.timestamp));
                                    boolean sameYear;
                                    // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR.
                                    if (now.get(1) == visited.get(1)) {
                                        sameYear = true;
                                    } else {
                                        sameYear = false;
                                    }

                                    // Days are compared only within the same year. For example, a
                                    // visit on day 62 viewed on day 63 gives 1, which produces the
                                    // second label plus HH:mm. A visit on the last day of one year
                                    // viewed on the first day of the next is not in the same year,
                                    // so it gets the full yyyy-MM-dd HH:mm form. A same-year
                                    // timestamp later than today gives a negative value and the
                                    // MM-dd HH:mm form.
                                    int daysAgo = now.get(6) - visited.get(6);
                                    if (sameYear && daysAgo == 0) {
                                        // For today, a string resource is prefixed to the clock
                                        // time computed above, for example "<today text> 09:05".
                                        label = this.getString(2131821053) + " " + label;
                                    } else if (sameYear && daysAgo == 1) {
                                        label = this.getString(2131821054) + " " + label;
                                    } else if (sameYear) {
                                        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd HH:mm", locale);
                                        label = dayFormat.format(new Date(recentItem.timestamp));
                                        KotlinIntrinsics.checkNotNullExpressionValue(label, "format(...)");
                                    } else {
                                        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
                                        label = fullFormat.format(new Date(recentItem.timestamp));
                                        KotlinIntrinsics.checkNotNullExpressionValue(label, "format(...)");
                                    }
                                }

                                time.setText(label);
                                ImageView thumbnail = (ImageView) cells.thumb;
                                KotlinIntrinsics.checkNotNullExpressionValue(thumbnail, "workThumb");
                                // The label variable is reused to hold the lesson's category name,
                                // which falls back to an empty string when there is no catalog or
                                // no category.
                                label = null;
                                if (catalog != null) {
                                    label = catalog.categoryName(lesson);
                                }

                                if (label == null) {
                                    label = "";
                                }

                                // The row's position in the list is passed with the lesson and
                                // category name to bind the thumbnail.
                                AccessUtils.bindLessonThumbnail(thumbnail, lesson, index, label, 320);
                                ((LinearLayout)cells.root).setOnClickListener((View.OnClickListener)(new RecentItemClick(this, recentItem, title, 0)));
                                ((ImageView)cells.more).setOnClickListener((View.OnClickListener)(new RecentItemClick(this, recentItem, title, 1)));

                            // Advances the position only after a row is fully bound, so each row
                            // gets its zero-based index.
                            index = nextIndex;
                        }
                        return;
                    }
                }
            }
        }

        // Reached whenever ui is null at any of the checks above.
        KotlinIntrinsics.throwUninitializedProperty("ui");
        throw null;
    }

    /**
     * Looks up five required views in turn, with id tracking each one, so a missing view ends in
     * the throw that names it. Once all are found, the root FrameLayout becomes the content.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View cellView = this.getLayoutInflater().inflate(2131558441, (ViewGroup)null, false);
        int id = 2131361891;
        ImageView backButton = (ImageView) PayUtils.findViewByIdInTree(2131361891, cellView);
        if (backButton != null) {
            id = 2131361938;
            TextView actionText = (TextView) PayUtils.findViewByIdInTree(2131361938, cellView);
            if (actionText != null) {
                id = 2131362032;
                TextView emptyText = (TextView) PayUtils.findViewByIdInTree(2131362032, cellView);
                if (emptyText != null) {
                    id = 2131362136;
                    LinearLayout header = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, cellView);
                    if (header != null) {
                        id = 2131362210;
                        LinearLayout listContainer = (LinearLayout) PayUtils.findViewByIdInTree(2131362210, cellView);
                        if (listContainer != null) {
                            FrameLayout root = (FrameLayout)cellView;
                            ui = new ActivityRecentBinding(backButton, actionText, emptyText, header, listContainer, root, 2);
                            setContentView((View)root);

                            // Turns on edge-to-edge drawing; the insets listener on the root view
                            // then applies the system bar insets.
                            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
                            ActivityRecentBinding ui = this.ui;
                                if (ui == null) {
                                    KotlinIntrinsics.throwUninitializedProperty("ui");
                                    throw null;
                                }

                                InsetsAdapter insetsListener = new InsetsAdapter(23, (Context)this);
                                ViewCompat.setOnApplyWindowInsetsListener((FrameLayout) ui.root, insetsListener);
                                ui = this.ui;
                                    if (ui == null) {
                                        KotlinIntrinsics.throwUninitializedProperty("ui");
                                        throw null;
                                    }

                                ((ImageView) ui.backButton).setOnClickListener((View.OnClickListener)(new RecentActivityClick(this, 0)));
                                ui = this.ui;
                                    if (ui == null) {
                                        KotlinIntrinsics.throwUninitializedProperty("ui");
                                        throw null;
                                    }

                                ((TextView) ui.actionText).setOnClickListener((View.OnClickListener)(new RecentActivityClick(this, 1)));
                                // Draws the stored items right away, using whatever catalog is
                                // cached, before any loading starts.
                                this.renderList();
                                // The loader runs only when no catalog is cached and the
                                // "kids_consent" preferences hold a consentVersion of 1 or more.
                                // Otherwise the rows keep their placeholder lesson data.
                                if (ApiRepository.cachedCatalog == null) {
                                    SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("kids_consent", 0);
                                    KotlinIntrinsics.checkNotNullExpressionValue(preferences, "getSharedPreferences(...)");
                                    if (preferences.getInt("consentVersion", 0) >= 1) {
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RecentLoaderKt.loadRecent(this, cont));
                                    }
                                }
                                return;
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; id names the view that was missing.
        String resourceName = cellView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
