/*
 * Shows a screen with three fixed course levels and a two-column preview grid of up to four
 * lessons from one category of the blocks track. onCreate binds each required view and throws if
 * one is missing. It then fills the three level rows from levels by position and, when a catalog
 * is already cached, shows it at once. It launches the course-table loader in the lifecycle scope
 * only when the stored consent version is at least 1; otherwise it sets a different empty-state
 * text. showCourses picks the category through findMatchingCategory and rebuilds the grid from
 * scratch on every call.
 */
package com.obnotia.mobile.ui;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.core.view.ViewCompat;

import app.adapter.InsetsAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.codecourse.CourseClickListener;
import app.player.NavClickListener;
import app.ui.AccessUtils;
import app.ui.ApiRepository;
import app.ui.BlocksCourseClickListener;
import app.ui.CourseCategory;
import app.ui.BlocksCourseTableLoaderKt;
import app.ui.DocumentPickerActivity;
import app.ui.Feed;
import app.ui.LevelItem;
import app.ui.Lesson;
import com.obnotia.mobile.databinding.ActivityBlocksCourseBinding;
import app.ui.views.ItemRowBinding;
import app.payment.PayUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BlocksCourseActivity extends DocumentPickerActivity {

    public static final int defaultCategory = 0;

    /** Marker read by the click listeners of this screen; it carries no state. */
    public static final int classMarker = 0;

    /**
     * Order matters: entry i is bound to the i-th level row in onCreate, and i is also passed to
     * that row's click listener. The list must therefore keep at least as many entries as there
     * are rows. Each entry holds resource ids and a list of words, and the word lists are not read
     * in this class.
     */
    public final List levels = CollectionsKt.listOf(
            new LevelItem(
                    2131820615,
                    2131820616,
                    2131230998,
                    2131231090,
                    CollectionsKt.listOf(new String[] { "初级", "入门", "基础" })
            ),
            new LevelItem(
                    2131820617,
                    2131820618,
                    2131231001,
                    2131231088,
                    CollectionsKt.listOf(new String[] { "中级", "进阶" })
            ),
            new LevelItem(
                    2131820619,
                    2131820620,
                    2131231002,
                    2131231091,
                    CollectionsKt.listOf(new String[] { "高级", "高阶" })
            )
    );

    /**
     * These names are compared with category names from the blocks track using
     * StringsKt.equals.
     */
    public final List categoryNames = CollectionsKt.listOf(new String[] { "绘画", "美术", "画画" });

    public ActivityBlocksCourseBinding binding;

    /**
     * Converts dp to pixels by the screen density and truncates toward zero; at density 2.75, 14
     * dp gives 38.5 and so 38 px.
     */
    public final int dpToPx(final int n) {
        return (int)(n * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Walks the blocks track's categories in their own order and returns the first whose name
     * exactly equals any entry of categoryNames, since ignoreCase is false. When several
     * categories match, track order decides, not the order of categoryNames. Returns null when
     * nothing matches, including when the track has no categories.
     */
    public final CourseCategory findMatchingCategory(final Feed category) {
        Iterator iterator = category.categoriesForTrack("blocks").iterator();
        while (iterator.hasNext()) {
            final CourseCategory category2 = (CourseCategory) iterator.next();
            final Iterable iterable = this.categoryNames;
            // With no names to compare against, no category can match, so the inner scan is
            // skipped.
            if (iterable instanceof Collection && ((Collection)iterable).isEmpty()) {
                continue;
            }
            final Iterator iterator2 = iterable.iterator();
            while (iterator2.hasNext()) {
                if (StringsKt.equals(category2.name, (String) iterator2.next(), false)) {
                    return category2;
                }
            }
        }
        return null;
    }

    /**
     * Only the first four lessons of the matched category are shown, and with no match the list is
     * empty. The footer button depends on the full list and the empty text on the shortened one.
     * Both are empty in exactly the same cases, so exactly one of the two is visible.
     */
    public final void showCourses(final Feed catalog) {
        List lessons;
        final CourseCategory matchingCategory = this.findMatchingCategory(catalog);
        if (matchingCategory == null) {
            lessons = EmptyList.INSTANCE;
        } else {
            lessons = catalog.lessonsInCategory(matchingCategory.code);
        }
        final List take = CollectionsKt.take(lessons, 4);
        ((LinearLayout)this.binding.listContainer).removeAllViews();
        ((TextView)this.binding.emptyText).setVisibility(((List)take).isEmpty() ? 0 : 8);
        ((LinearLayout)this.binding.footerButton).setVisibility(lessons.isEmpty() ^ true ? 0 : 8);
        // On an empty list the method stops after clearing, leaving the grid empty and the message
        // set.
        if (((List)take).isEmpty()) {
            ((TextView)this.binding.emptyText).setText(2131820661);
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from((Context)this);
        LinearLayout linearLayout = null;
        Object f = null;
        int index = 0;

        // The outer loop runs only once, because every path through its body returns.
        while (true) {
            final Iterator iterator = ((List)take).iterator();
            while (iterator.hasNext()) {
                f = iterator.next();
                final int n2 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                else {
                    final Lesson lesson = (Lesson) f;
                    // Even indices start a new horizontal row and odd ones fill its second cell.
                    // With three lessons, indices 0 and 1 share the first row and index 2 opens
                    // the second.
                    final int n3 = index % 2;
                    if (n3 == 0) {
                        final LinearLayout linearLayout2 = new LinearLayout((Context) this);
                        linearLayout2.setOrientation(0);
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        // Only rows after the first get the 14 dp top gap.
                        if (index > 0) {
                            layoutParams.topMargin = this.dpToPx(14);
                        }
                        linearLayout2.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                        ((LinearLayout)this.binding.listContainer).addView((View)linearLayout2);
                        // The row is kept in linearLayout so that the following odd index adds
                        // into it. Index 0 always creates a row, so linearLayout is set before the
                        // first addView.
                        linearLayout = linearLayout2;
                    }

                    // Inflated against the current row for its layout params but not attached,
                    // since it is added below with its own weighted params.
                    final View v = inflater.inflate(2131558486, (ViewGroup) linearLayout, false);

                    int i3 = 2131361964;
                    final ImageView imageView = (ImageView) PayUtils.findViewByIdInTree(i3, v);
                    if (imageView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(i3)));
                    }
                    i3 = 2131362519;
                    TextView textView = (TextView) PayUtils.findViewByIdInTree(2131362519, v);
                    if (textView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(i3)));
                    }
                    LinearLayout linearLayout3 = (LinearLayout) v;
                    imageView.setClipToOutline(true);
                    // The title and the thumbnail also receive the position, and the thumbnail is
                    // requested at 480 with the lesson's category name taken from the catalog.
                    textView.setText((CharSequence) ApiRepository.lessonTitle(lesson, index));
                    AccessUtils.bindLessonThumbnail(imageView, lesson, index, catalog.categoryName(lesson), 480);
                    linearLayout3.setOnClickListener(new CourseClickListener(this, 3, lesson));
                    // Width 0 with weight 1 gives each cell half of the row, and the second cell
                    // also gets a 10 dp start margin as the gap between cards.
                    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    if (n3 == 1) {
                        layoutParams2.setMarginStart(this.dpToPx(10));
                    }
                    linearLayout.addView((View)linearLayout3, (ViewGroup.LayoutParams)layoutParams2);
                    index = n2;

                }
            }

            // Pad an odd last row with an empty cell so the single item keeps half width
            if (((List) take).size() % 2 == 1 && linearLayout != null) {
                // The spacer's weight of 1 and its 10 dp start margin match a real second cell,
                // which is what keeps the widths equal; its height is 1 px.
                final View view = new View((Context) this);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 1, 1.0f);
                layoutParams.setMarginStart(this.dpToPx(10));
                linearLayout.addView(view, (ViewGroup.LayoutParams) layoutParams);
                return;
            }

            return;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final View v = this.getLayoutInflater().inflate(2131558429, null, false);

        final ImageView imageView = (ImageView) PayUtils.findViewByIdInTree(2131361891, v);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131361891)));
        }
        final LinearLayout listView = (LinearLayout) PayUtils.findViewByIdInTree(2131361952, v);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131361952)));
        }

        LinearLayout listContainer = (LinearLayout) PayUtils.findViewByIdInTree(2131362129, v);
        if (listContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362129)));
        }

        TextView emptyText = (TextView) PayUtils.findViewByIdInTree(2131362130, v);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362130)));
        }

        LinearLayout scrollView = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, v);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362136)));
        }

// LEVEL ITEM 层级
        View findChild= PayUtils.findViewByIdInTree(2131362182, v);
        if (findChild == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362182)));
        }
        ItemRowBinding levelFirst = ItemRowBinding.bind(findChild);

        findChild= PayUtils.findViewByIdInTree(2131362183, v);
        if (findChild == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362183)));
        }
        ItemRowBinding levelSecond = ItemRowBinding.bind(findChild);

        findChild = PayUtils.findViewByIdInTree(2131362184, v);
        if (findChild == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362184)));
        }
        ItemRowBinding levelThird = ItemRowBinding.bind(findChild);

        LinearLayout footerButton = (LinearLayout) PayUtils.findViewByIdInTree(2131362255, v);
        if (footerButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362255)));
        }

        // The binding constructor takes the views in this fixed order, with the inflated root as
        // the last argument.
        this.binding = new ActivityBlocksCourseBinding(imageView, listView, listContainer, emptyText, scrollView, levelFirst, levelSecond, levelThird, footerButton, (LinearLayout) v);

        LinearLayout contentView = (LinearLayout) v;
        this.setContentView(contentView);

        final InsetsAdapter listener = new InsetsAdapter(17, this);
        ViewCompat.setOnApplyWindowInsetsListener((View) this.binding.contentLayout, listener);
        this.binding.backButton.setOnClickListener(new BlocksCourseClickListener(this, 0));

        // The three level rows are matched by position with the three entries of levels.
        final List levelItems = CollectionsKt.listOf(new ItemRowBinding[] { this.binding.firstRow, this.binding.secondRow, this.binding.thirdRow });
        int index = 0;

        final Iterator iterator = levelItems.iterator();
        Object o2= null;
        while (iterator.hasNext()) {
            o2 = iterator.next();
            final int n = index + 1;
            // index can only be negative after the count wraps past Integer.MAX_VALUE, and in that
            // case the Kotlin helper throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final ItemRowBinding levelItemBinding = (ItemRowBinding)o2;
            final LevelItem item = (LevelItem)this.levels.get(index);

            // The subtitle view shows item.title and the title view shows item.englishTitle. The
            // listener gets the row's position, from 0 to 2.
            levelItemBinding.root.setBackgroundResource(item.background);
            levelItemBinding.subtitle.setText(item.title);
            levelItemBinding.title.setText(item.englishTitle);
            levelItemBinding.icon.setImageResource(item.art);
            levelItemBinding.root.setOnClickListener(new NavClickListener(this, index, 1));
            index = n;

        }

        this.binding.footerButton.setOnClickListener(new BlocksCourseClickListener(this, 1));

        // A catalog already cached in ApiRepository is shown immediately, before any loading, and
        // i records whether that happened.
        final Object cachedCatalog = ApiRepository.cachedCatalog;
        int i = 0;
        if (cachedCatalog != null) {
            this.showCourses((Feed)cachedCatalog);
            i = 1;
        }
        // Without a cached catalog the grid is left as inflated, and only the empty text is
        // changed.
        if (i == 0) {
            ((TextView)this.binding.emptyText).setText(2131820671);
        }
        // Mode 0 is private; a missing key reads as 0, which counts as no consent.
        final SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("kids_consent", 0);
        if (sharedPreferences.getInt("consentVersion", 0) >= 1) {
            // The loader runs in the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> BlocksCourseTableLoaderKt.loadCourseTable(this, cont));
        } else {
            ((TextView)this.binding.emptyText).setText(2131820673);
        }
    }
}
