/*
 * RecyclerView adapter that serves four different lists, selected by the kind fixed at
 * construction. Kind 0 lists a course's lessons, 1 a code course's visible lessons, 2 plain
 * strings, and other values the works of a works screen. The data field holds the matching host
 * activity or list, and each adapter method casts it according to kind, so kind and data must
 * agree. Each holder is built by inflating a layout and looking up every required child, then
 * bound to the host's list entry at the given position.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.pyide.CodeCourseActivity;
import com.obnotia.mobile.ui.WorksActivity;

import java.util.List;

import kotlin.text.StringsKt;

import app.codecourse.CourseClickListener;
import app.codecourse.LessonViewHolder;
import app.payment.PayUtils;
import app.payment.ProjectHelpersKt;
import app.ui.AccessUtils;
import app.ui.ApiRepository;
import app.ui.BitmapLruCache;
import app.ui.CoverLoader;
import app.ui.DocumentPickerActivity;
import app.ui.Lesson;
import app.ui.LinearViewHolder;
import app.ui.TextViewHolder;
import app.ui.TileDrawable;
import app.ui.TitleViewHolder;
import app.ui.Work;
import app.ui.WorkRepository;
import app.ui.WorksClickListener;

import com.obnotia.mobile.databinding.ItemWorksEmptyBinding;
import com.obnotia.mobile.databinding.ItemCourseBinding;
import com.obnotia.mobile.databinding.RowBinding;

public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Values other than 0, 1 and 2 fall to the works branches, though getItemViewType picks a
     * works view type only for exactly 3.
     */
    public final int kind;
    public final Object data;

    /**
     * The host is stored as data and later cast to CourseDetailActivity, CodeCourseActivity or
     * WorksActivity according to kind, so the caller must pass a matching subclass.
     */
    public ContentAdapter(DocumentPickerActivity documentPickerActivity, int kind) {
        this.kind = kind;
        this.data = documentPickerActivity;
    }

    /**
     * Lesson list for a course detail screen, kind 0.
     */
    public ContentAdapter(CourseDetailActivity activity) {
        this(activity, 0);
    }

    /**
     * Plain string list, kind 2; each entry must be a CharSequence, since binding casts it.
     */
    public ContentAdapter(List list) {
        this.kind = 2;
        this.data = list;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return ((CourseDetailActivity) data).courses.size();
            case 1:
                return ((CodeCourseActivity) data).visibleItems.size();
            case 2:
                return ((List) data).size();
            default:
                WorksActivity worksActivity = (WorksActivity) data;
                // An empty works list still reports one row, which carries the empty-state
                // message: 0 works gives 1 row, 5 works give 5.
                return worksActivity.works.isEmpty() ? 1 : worksActivity.works.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (this.kind) {
            case 3:
                WorksActivity worksActivity = (WorksActivity) this.data;
                // 1 is the empty-state row, 2 a work row
                viewType = 1;
                if (!worksActivity.works.isEmpty()) {
                    viewType = 2;
                }
                break;
            default:
                // Kinds other than 3 use one view type, the base class default.
                viewType = super.getItemViewType(position);
                break;
        }
        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object data = this.data;
        switch (kind) {
            case 0: {
                final CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                final CourseDetailActivity activity = (CourseDetailActivity) data;
                final Lesson lesson = (Lesson) activity.courses.get(position);
                String lessonTitle;
                // Lessons with a positive chapter number get a title built by
                // ApiRepository.lessonTitle; others show their raw title.
                if (lesson.chapterNo > 0) {
                    lessonTitle = ApiRepository.lessonTitle(lesson, position);
                } else {
                    lessonTitle = lesson.title;
                }
                final ItemCourseBinding binding = courseViewHolder.binding;
                ((TextView) binding.second).setText(activity.getString(2131820829, Integer.valueOf(position + 1), lessonTitle));
                final ImageView cover = (ImageView) binding.first;
                AccessUtils.bindLessonThumbnail(cover, lesson, position, activity.currentLessonPath, 400);
                final View views = (LinearLayout) binding.fourth;
                final int viewCount = lesson.views;
                // The view-count row is shown (VISIBLE, 0) only for a positive count and hidden
                // with GONE (8) otherwise, so a recycled row never keeps an old count on screen.
                if (viewCount > 0) {
                    views.setVisibility(0);
                    final String string = activity.getString(2131820832, Integer.valueOf(viewCount));
                    ((TextView) binding.third).setText(string);
                } else {
                    views.setVisibility(8);
                }
                ((LinearLayout) binding.root).setOnClickListener(new NavClickListener(activity, position, 0));
                return;
            }
            case 1: {
                final LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                final CodeCourseActivity codeCourseActivity = (CodeCourseActivity) data;
                // Reads visibleItems, the same list getItemCount counts, so positions line up.
                final app.codecourse.Lesson lesson = (app.codecourse.Lesson) codeCourseActivity.visibleItems.get(position);
                // The body is shown with every blank-line pair removed, e.g. "a\n\nb" shows as
                // "ab"; a row click goes to CourseClickListener with mode 1 and this lesson.
                final RowBinding binding = lessonViewHolder.binding;
                ((TextView) binding.first).setText(codeCourseActivity.getString(2131820646, Integer.valueOf(position + 1)));
                ((TextView) binding.third).setText(lesson.title);
                ((TextView) binding.second).setText(StringsKt.replace(lesson.body, "\n\n", "", false));
                ((LinearLayout) binding.root).setOnClickListener(new CourseClickListener(codeCourseActivity, 1, lesson));
                return;
            }
            case 2: {
                final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Each entry is shown as is in the text view built by onCreateViewHolder for kind
                // 2.
                titleViewHolder.textView.setText((CharSequence) ((List) data).get(position));
                return;
            }
            default: {
                final WorksActivity activity = (WorksActivity) data;
                // The holder class, fixed by the view type, decides the branch: TextViewHolder for
                // the empty-state row, LinearViewHolder for a work.
                if (holder instanceof TextViewHolder) {
                    ((TextView) ((TextViewHolder) holder).binding.textView).setText(activity.titleResId);
                } else if (holder instanceof LinearViewHolder) {
                    final Work work = (Work) activity.works.get(position);
                    final RowBinding binding2 = ((LinearViewHolder) holder).binding;
                    ((TextView) binding2.third).setText(work.title);
                    final ImageView cover2 = (ImageView) binding2.first;
                    final String workKind = work.kind;
                    // Each hash code test is confirmed with an equals check on "py", "cpp" or
                    // "sjr", so any other kind, or a hash match whose equals fails, gets the
                    // shared default label.
                    int hashCode = workKind.hashCode();
                    String s;
                    if (hashCode != 3593) {
                        if (hashCode != 98723) {
                            if (hashCode != 113915 || !workKind.equals("sjr")) {
                                s = "\u56fe\u5f62\u5316\u7f16\u7a0b\u4f5c\u54c1";
                            }
                            else {
                                s = "\u542f\u8499\u7f16\u7a0b\u4f5c\u54c1";
                            }
                        }
                        else if (workKind.equals("cpp")) {
                            s = "C++\u7f16\u7a0b\u4f5c\u54c1";
                        }
                        else {
                            s = "\u56fe\u5f62\u5316\u7f16\u7a0b\u4f5c\u54c1";
                        }
                    }
                    else if (workKind.equals("py")) {
                        s = "Python\u7f16\u7a0b\u4f5c\u54c1";
                    }
                    else {
                        s = "\u56fe\u5f62\u5316\u7f16\u7a0b\u4f5c\u54c1";
                    }
                    final String cover3 = work.cover;
                    final String title2 = work.title;
                    // The tile built from position, title and kind label goes with the cover to
                    // CoverLoader.loadCoverInto; an empty cover skips the loader, resets the tag
                    // to "" and shows the tile directly.
                    final TileDrawable tileDrawable = new TileDrawable(position, title2, s);
                    if (cover3.length() > 0) {
                        final BitmapLruCache cache = CoverLoader.memoryCache;
                        CoverLoader.loadCoverInto(cover2, cover3, 480, tileDrawable);
                    }
                    else {
                        cover2.setTag(2131362489, "");
                        cover2.setImageDrawable(tileDrawable);
                    }
                    ((LinearLayout) binding2.root).setOnClickListener(new WorksClickListener(activity, work, 0));
                    final ImageView toggle = (ImageView) binding2.second;
                    // The row and its toggle share WorksClickListener, with modes 0 and 1 telling
                    // the two taps apart.
                    toggle.setOnClickListener(new WorksClickListener(activity, work, 1));
                    // One existence check picks the toggle's icon, background and description
                    // together, so all three stay consistent on each rebind.
                    final boolean workFileExists = ProjectHelpersKt.workFileExists(activity, work.id);
                    toggle.setImageResource(workFileExists ? 2131231032 : 2131231033);
                    toggle.setBackgroundResource(workFileExists ? 2131230900 : 2131230899);
                    toggle.setContentDescription(activity.getString(workFileExists ? 2131820637 : 2131820636));
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        switch (kind) {
            case 0: {
                // Inflated with attachToRoot false, since RecyclerView attaches holder views
                // itself.
                final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558487, viewGroup, false);
                // missingId always names the child being looked up, so the exception reports the
                // first absent view; if the ImageView is found but the next TextView is not, the
                // message names resource 2131362519.
                int missingId = 2131361964;
                final ImageView imageView = (ImageView) PayUtils.findViewByIdInTree(2131361964, inflate);
                if (imageView != null) {
                    missingId = 2131362519;
                    final TextView textView = (TextView) PayUtils.findViewByIdInTree(2131362519, inflate);
                    if (textView != null) {
                        missingId = 2131362553;
                        final TextView textView2 = (TextView) PayUtils.findViewByIdInTree(2131362553, inflate);
                        if (textView2 != null) {
                            missingId = 2131362554;
                            final LinearLayout linearLayout = (LinearLayout) PayUtils.findViewByIdInTree(2131362554, inflate);
                            if (linearLayout != null) {
                                final ItemCourseBinding binding = new ItemCourseBinding((LinearLayout) inflate, imageView, textView, textView2, linearLayout, 4);
                                imageView.setClipToOutline(true);
                                return new CourseViewHolder(binding);
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
            case 1: {
                // Same lookup chain as kind 0, for the three text views of a lesson row.
                final View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558485, viewGroup, false);
                int missingId = 2131362386;
                final TextView textView3 = (TextView) PayUtils.findViewByIdInTree(2131362386, inflate2);
                if (textView3 != null) {
                    missingId = 2131362389;
                    final TextView textView4 = (TextView) PayUtils.findViewByIdInTree(2131362389, inflate2);
                    if (textView4 != null) {
                        missingId = 2131362390;
                        final TextView textView5 = (TextView) PayUtils.findViewByIdInTree(2131362390, inflate2);
                        if (textView5 != null) {
                            final RowBinding binding2 = new RowBinding((LinearLayout) inflate2, textView3, textView4, textView5);
                            return new LessonViewHolder(binding2);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId)));
            }
            case 2: {
                // Kind 2 builds its row in code instead of inflating a layout: an 11sp, selectable
                // text view.
                final TextView view = new TextView(viewGroup.getContext());
                view.setTextSize(11.0f);
                view.setTextColor(view.getContext().getColor(2131100559));
                view.setTextIsSelectable(true);
                // 8dp converted to pixels: density 2.0 gives 16 px above and below, and the int
                // cast drops any fraction.
                final int padding = (int) (8.0f * view.getResources().getDisplayMetrics().density);
                view.setPadding(0, padding, 0, padding);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new TitleViewHolder(view);
            }
            default: {
                final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                // View type 1 is the empty-state row chosen in getItemViewType; any other type
                // gets a work row.
                if (viewType == 1) {
                    final View inflate3 = from.inflate(2131558492, viewGroup, false);
                    // The inflated root is both the binding's root and its only text view, so it
                    // must be present.
                    if (inflate3 == null) {
                        throw new NullPointerException("rootView");
                    }
                    return new TextViewHolder(new ItemWorksEmptyBinding((TextView) inflate3, 18, (TextView) inflate3));
                }
                final View inflate4 = from.inflate(2131558491, viewGroup, false);
                // Same missingId chain for the cover, toggle and title views of a work row.
                int missingId = 2131361964;
                final ImageView imageView2 = (ImageView) PayUtils.findViewByIdInTree(2131361964, inflate4);
                if (imageView2 != null) {
                    missingId = 2131362013;
                    final ImageView imageView3 = (ImageView) PayUtils.findViewByIdInTree(2131362013, inflate4);
                    if (imageView3 != null) {
                        missingId = 2131362519;
                        final TextView textView6 = (TextView) PayUtils.findViewByIdInTree(2131362519, inflate4);
                        if (textView6 != null) {
                            final RowBinding rowBinding = new RowBinding((LinearLayout) inflate4, imageView2, imageView3, textView6);
                            final LinearViewHolder worksHolder = new LinearViewHolder(rowBinding);
                            ((ImageView) worksHolder.binding.first).setClipToOutline(true);
                            return worksHolder;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate4.getResources().getResourceName(missingId)));
            }
        }
    }
}
