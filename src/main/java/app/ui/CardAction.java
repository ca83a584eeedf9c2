/*
 * Runs one of the home screen's navigation actions as a no-argument Kotlin function, with the
 * branch picked by the index given at construction. Most indexes start an activity from the
 * fragment's context and return Unit. Index 1 first looks up the first "junior" category in the
 * cached catalog and passes it on to the course detail screen. Index 4 instead returns the list of
 * four course cards, each holding its own CardAction for indexes 0 to 3. HomeFragment creates
 * these objects and invokes them from its lazy card list and its entry cards.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.pyide.CodeCourseActivity;
import com.obnotia.mobile.ui.AssetsActivity;
import com.obnotia.mobile.ui.BlocksCourseActivity;
import com.obnotia.mobile.ui.ExamActivity;
import com.obnotia.mobile.ui.MainActivity;

import kotlin.jvm.functions.Function0;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

public final class CardAction extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke(). Indexes 0 to 5 have their own cases, and every other value,
     * including 6, falls to the default exam screen.
     */
    public final int index;
    public final HomeFragment fragment;

    public CardAction(HomeFragment homeFragment, int index) {
        super(0);
        this.index = index;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                int defaultCategory = BlocksCourseActivity.defaultCategory;
                Context context = fragment.requireContext();
                context.startActivity(new Intent(context, BlocksCourseActivity.class));
                return Unit.INSTANCE;
            }
            case 1: {
                HomeFragment home = fragment;
                home.getClass();
                Feed feed = ApiRepository.cachedCatalog;
                // This is null when no catalog has been cached yet or the catalog has no junior
                // category, because firstOrNull returns null on an empty list.
                CourseCategory track = feed != null ? (CourseCategory) CollectionsKt.firstOrNull(feed.categoriesForTrack("junior")) : null;
                // Without a category there is nothing to open, so a toast is shown instead. The
                // cast requires the fragment to be hosted by MainActivity.
                if (track == null) {
                    ((MainActivity) home.requireActivity()).toast(home.getString(2131820661));
                } else {
                    int none = CourseDetailActivity.NONE;
                    Context context = home.requireContext();
                    String code = track.code;
                    String name = track.name;
                    KotlinIntrinsics.checkNotNullParameter("junior", "track");
                    // The detail screen receives the category's code and name plus the fixed track
                    // "junior".
                    context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra("code", code).putExtra("name", name).putExtra("track", "junior"));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int loadId = CodeCourseActivity.LOAD_ID_PLACEHOLDER;
                Context context = fragment.requireContext();
                // Cases 2 and 3 open the same code course screen and differ only in the "lang"
                // extra, "py" or "cpp".
                context.startActivity(new Intent(context, CodeCourseActivity.class).putExtra("lang", "py"));
                return Unit.INSTANCE;
            }
            case 3: {
                int loadId = CodeCourseActivity.LOAD_ID_PLACEHOLDER;
                Context context2 = fragment.requireContext();
                context2.startActivity(new Intent(context2, CodeCourseActivity.class).putExtra("lang", "cpp"));
                return Unit.INSTANCE;
            }
            case 4: {
                HomeFragment homeFragment = fragment;
                // This case returns the card list, not Unit. Each card wraps the action for
                // its own position, so card i opens course entry i. HomeFragment binds these cards
                // to its four rows in the same order.
                return CollectionsKt.listOf(new CourseCard[]{new CourseCard(2131820662, 2131820663, 2131230999, 2131231077, new CardAction(homeFragment, 0)), new CourseCard(2131820664, 2131820665, 2131231002, 2131231084, new CardAction(homeFragment, 1)), new CourseCard(2131820666, 2131820667, 2131230997, 2131231087, new CardAction(homeFragment, 2)), new CourseCard(2131820668, 2131820669, 2131231000, 2131231080, new CardAction(homeFragment, 3))});
            }
            case 5: {
                Context context3 = fragment.requireContext();
                context3.startActivity(new Intent(context3, AssetsActivity.class));
                return Unit.INSTANCE;
            }
            // Reached for index 6, which the exam entry card uses, and for any index without its
            // own case.
            default: {
                Context context4 = fragment.requireContext();
                context4.startActivity(new Intent(context4, ExamActivity.class));
                return Unit.INSTANCE;
            }
        }
    }
}
