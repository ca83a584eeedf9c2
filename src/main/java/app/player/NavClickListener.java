/*
 * Click handler for navigation rows on three host screens, chosen by kind. Kind 0 plays the lesson
 * at the position on a course detail screen. Kind 1 resolves a blocks-course level to a course
 * category and starts the course detail screen for it. Any other kind selects an exam year and
 * redraws the year and exercise lists. The host is stored as DocumentPickerActivity and cast per
 * kind, so it must be the matching subclass.
 */
package app.player;

import android.content.Intent;
import android.view.View;

import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.ui.BlocksCourseActivity;
import com.obnotia.mobile.ui.ExamActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.ui.ApiRepository;
import app.ui.CourseCategory;
import app.ui.DocumentPickerActivity;
import app.ui.Feed;
import app.ui.LevelItem;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NavClickListener implements View.OnClickListener {
    public final DocumentPickerActivity host;
    public final int position;
    public final int kind;

    public NavClickListener(DocumentPickerActivity host, int position, int kind) {
        this.kind = kind;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CourseDetailActivity activity = (CourseDetailActivity) host;
                int none = CourseDetailActivity.NONE;
                activity.playLesson(position);
                return;
            }
            case 1: {
                BlocksCourseActivity blocksCourseActivity = (BlocksCourseActivity) host;
                // position indexes both the host's levels list and, as a fallback, the category
                // list.
                int position = this.position;
                final int defaultCategory = BlocksCourseActivity.defaultCategory;
                Object found = null;
                // A missing catalog or track list becomes an empty list, so the search ends with
                // no match instead of a null dereference.
                final Feed cachedCatalog = ApiRepository.cachedCatalog;
                List list;
                if (cachedCatalog != null) {
                    list = cachedCatalog.categoriesForTrack("blocks");
                } else {
                    list = null;
                }
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                Iterator iterator = list.iterator();
                // Pick the first category whose name matches one of the level's keys
                nextCategory:
                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    final CourseCategory candidate = (CourseCategory) next;
                    // levels.get(position) is read for each category, so position must be a valid
                    // level index or get throws.
                    final List keys = ((LevelItem) blocksCourseActivity.levels.get(position)).keys;
                    // A level with no keys skips every category, so the search ends without a
                    // match.
                    if (keys instanceof Collection && keys.isEmpty()) {
                        continue;
                    }
                    Iterator keyIterator = keys.iterator();
                    String key;
                    // Tries each key as a case-sensitive substring of the category name; running
                    // out of keys moves on to the next category. With keys ["Level 2"], categories
                    // "Level 1 Blocks" and "Level 2 Blocks" resolve to the second.
                    do {
                        if (!keyIterator.hasNext()) {
                            continue nextCategory;
                        }
                        key = (String) keyIterator.next();
                    } while (!StringsKt.contains(candidate.name, key, false));
                    found = next;
                    break;
                }
                CourseCategory category2 = (CourseCategory) found;
                if (category2 == null) {
                    // Without a name match, take the category at the level's own index, or null
                    // when the list is shorter than that.
                    category2 = (CourseCategory) CollectionsKt.getOrNull(list, position);
                }
                // If no category is found at all, a toast is shown and no screen starts.
                if (category2 == null) {
                    final String string = blocksCourseActivity.getString(2131820661);
                    blocksCourseActivity.toast(string);
                    return;
                }
                final String code = category2.code;
                final String name = category2.name;
                // The detail screen gets the category code, its name and an empty track string.
                blocksCourseActivity.startActivity(new Intent(blocksCourseActivity, CourseDetailActivity.class).putExtra("code", code).putExtra("name", name).putExtra("track", ""));
                return;
            }
            default: {
                ExamActivity examActivity = (ExamActivity) host;
                // The tapped position becomes the selected year before both redraws run.
                examActivity.selectedYear = position;
                examActivity.showYears();
                examActivity.showExercises();
                return;
            }
        }
    }
}
