/*
 * Shows the user's saved works in one of four categories, picked by tabs. Block projects come from
 * PayUtils' project index, junior projects from a ProjectDao database, and Python or C++ programs
 * from ProjectUtils' index filtered by language. onViewCreated binds the views and attaches
 * MenuClickListener and other handlers; refreshList rebuilds the whole list from storage on each
 * call and in onResume. Each entry becomes a DialogSpec and then an inflated row with a thumbnail.
 * The binding field is the shared state: it is set only after every required view is found and
 * cleared in onDestroyView, and refreshList does nothing without it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.dialog.AlertDialogAction;
import app.project.save.ChoiceItem;
import kotlin.collections.CollectionsKt;
import app.util.ProjectUtils;
import app.payment.PayUtils;
import kotlin.NoWhenBranchMatchedException;
import com.obnotia.mobile.databinding.ItemMyWorkBinding;
import app.image.ProjectDao;
import app.image.ProjectEntry;
import com.obnotia.mobile.databinding.ItemEntryCardBinding;
import app.codecourse.SavedProgram;
import kotlin.ranges.RangesKt;
import kotlin.Result;
import app.ui.views.ItemRowBindingCompat;
import runtime.KotlinIntrinsics;
import app.util.ActivityAction;
import com.obnotia.mobile.databinding.FragmentProgramListBinding;
import kotlin.text.StringsKt;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

public final class ProgramListFragment extends Fragment {
    /**
     * Null until onViewCreated binds the views and again after onDestroyView; refreshList does nothing while it is null.
     */
    public FragmentProgramListBinding binding;
    /**
     * Selects which source refreshList reads and which tab is marked selected; it starts at BLOCK.
     */
    public CodeViewMode mode = CodeViewMode.BLOCK;

    public ProgramListFragment() {
        // Fragment inflates the layout resource passed here as this fragment's view, which
        // onViewCreated then searches.
        super(2131558477);
    }

    /**
     * Styles one category row: background, title text with a style flag on its current typeface,
     * subtitle from a string resource, and icon.
     */
    public static final void bindTab(ItemRowBindingCompat itemListRowBinding, String tabLabel, int titleResId, int bgRes, int iconRes) {
        itemListRowBinding.root.setBackgroundResource(bgRes);
        TextView textView = itemListRowBinding.title;
        textView.setText(tabLabel);
        textView.setTypeface(textView.getTypeface(), 3);
        itemListRowBinding.subtitle.setText(titleResId);
        itemListRowBinding.icon.setImageResource(iconRes);
    }

    /**
     * Sizes of 1,048,576 bytes and up get one decimal in MB; smaller sizes are whole KB rounded
     * down, with a floor of 1. Examples: 2,621,440 bytes give 2.5MB, 1,048,575 give 1023KB, and 0
     * or 500 give 1KB.
     */
    public static String formatSize(long size) {
        if (size >= 1048576) {
            return String.format(Locale.CHINA, "%.1fMB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1048576.0d)}, 1));
        }
        return RangesKt.coerceAtLeast(size / 1024, 1L) + "KB";
    }

    public static String formatTime(long timeMillis) {
        // A new formatter is built on each call, so no formatter instance is shared; output is in
        // the device's time zone to the minute.
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
        KotlinIntrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        // missingId names the view whose lookup failed, for the exception at the end. It is set
        // before each lookup except the second, whose failure sets it in the else branch.
        int missingId = 2131361904;
        View viewX = PayUtils.findViewByIdInTree(2131361904, view);
        if (viewX != null) {
            ItemRowBindingCompat itemListRowBindingB = ItemRowBindingCompat.bind(viewX);
            View viewX2 = PayUtils.findViewByIdInTree(2131361946, view);
            if (viewX2 != null) {
                ItemRowBindingCompat itemListRowBindingB2 = ItemRowBindingCompat.bind(viewX2);
                missingId = 2131361976;
                View viewX3 = PayUtils.findViewByIdInTree(2131361976, view);
                if (viewX3 != null) {
                    ItemRowBindingCompat itemListRowBindingB3 = ItemRowBindingCompat.bind(viewX3);
                    missingId = 2131362044;
                    View viewX4 = PayUtils.findViewByIdInTree(2131362044, view);
                    if (viewX4 != null) {
                        ItemEntryCardBinding emptyStateBindingB = ItemEntryCardBinding.bind(viewX4);
                        missingId = 2131362174;
                        View viewX5 = PayUtils.findViewByIdInTree(2131362174, view);
                        if (viewX5 != null) {
                            ItemRowBindingCompat itemListRowBindingB4 = ItemRowBindingCompat.bind(viewX5);
                            missingId = 2131362474;
                            TextView textView = (TextView) PayUtils.findViewByIdInTree(2131362474, view);
                            if (textView != null) {
                                missingId = 2131362475;
                                TextView textView2 = (TextView) PayUtils.findViewByIdInTree(2131362475, view);
                                if (textView2 != null) {
                                    missingId = 2131362477;
                                    TextView textView3 = (TextView) PayUtils.findViewByIdInTree(2131362477, view);
                                    if (textView3 != null) {
                                        missingId = 2131362480;
                                        TextView textView4 = (TextView) PayUtils.findViewByIdInTree(2131362480, view);
                                        if (textView4 != null) {
                                            missingId = 2131362577;
                                            TextView textView5 = (TextView) PayUtils.findViewByIdInTree(2131362577, view);
                                            if (textView5 != null) {
                                                missingId = 2131362578;
                                                // This view is only checked for presence; it is not
                                                // kept in the binding.
                                                if ((LinearLayout) PayUtils.findViewByIdInTree(2131362578, view) != null) {
                                                    missingId = 2131362579;
                                                    LinearLayout linearLayout = (LinearLayout) PayUtils.findViewByIdInTree(2131362579, view);
                                                    if (linearLayout != null) {
                                                        // the layout root is expected to be a NestedScrollView
                                                        NestedScrollView rootView = (NestedScrollView) view;
                                                        // The binding is assigned only after all eleven
                                                        // views it takes were found, so refreshList never
                                                        // sees a half-built binding.
                                                        this.binding = new FragmentProgramListBinding(itemListRowBindingB, itemListRowBindingB2, itemListRowBindingB3, emptyStateBindingB, itemListRowBindingB4, textView, textView2, textView3, textView4, textView5, linearLayout);
                                                        bindTab(itemListRowBindingB, "Block", 2131820677, 2131230999, 2131231077);
                                                        bindTab(itemListRowBindingB4, "Junior", 2131820682, 2131231002, 2131231084);
                                                        bindTab(itemListRowBindingB2, "Python", 2131820678, 2131230997, 2131231078);
                                                        bindTab(itemListRowBindingB3, "C++", 2131820680, 2131231000, 2131231080);
                                                        // Each listener gets its own mode number: 0 to 3 for
                                                        // the category rows and 4 to 7 for the text tabs
                                                        // below.
                                                        itemListRowBindingB.root.setOnClickListener(new MenuClickListener(this, 0));
                                                        itemListRowBindingB4.root.setOnClickListener(new MenuClickListener(this, 1));
                                                        itemListRowBindingB2.root.setOnClickListener(new MenuClickListener(this, 2));
                                                        itemListRowBindingB3.root.setOnClickListener(new MenuClickListener(this, 3));
                                                        // The empty-state card runs this action through
                                                        // DismissClickListener mode 1.
                                                        ActivityAction activityActionB = new ActivityAction(8, this);
                                                        ((ImageView) emptyStateBindingB.icon).setImageResource(2131231091);
                                                        ((TextView) emptyStateBindingB.title).setText(2131820694);
                                                        ((TextView) emptyStateBindingB.subtitle).setText(2131820695);
                                                        ((LinearLayout) emptyStateBindingB.root).setOnClickListener(new DismissClickListener(activityActionB, 1));
                                                        // Only this text tab starts selected; refreshList
                                                        // sets all four from mode on its next run.
                                                        textView.setSelected(true);
                                                        textView.setOnClickListener(new MenuClickListener(this, 4));
                                                        textView4.setOnClickListener(new MenuClickListener(this, 5));
                                                        textView2.setOnClickListener(new MenuClickListener(this, 6));
                                                        textView3.setOnClickListener(new MenuClickListener(this, 7));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                missingId = 2131361946;
            }
        }
        // Reached whenever a required view is missing; the message names that view by its resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Builds list items for text programs of one language, which refreshList passes as "py" or
     * "cpp". The index counts positions in the filtered list, so the first matching program gets 0
     * even when other programs come before it in the index.
     */
    public final ArrayList buildProgramItems(Context context, String language) {
        Iterable savedPrograms = ProjectUtils.loadProjectIndex(context);
        ArrayList arrayList = new ArrayList();
        for (Object obj : savedPrograms) {
            if (KotlinIntrinsics.areEqual(((SavedProgram) obj).language, language)) {
                arrayList.add(obj);
            }
        }
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        int index = 0;
        for (Object obj : arrayList) {
            int nextIndex = index + 1;
            // Guards against the counter wrapping past Integer.MAX_VALUE items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            SavedProgram savedProgram = (SavedProgram) obj;
            String str5 = savedProgram.name;
            String strK3 = getString(2131820988, new Object[]{formatTime(savedProgram.mtime), formatSize(savedProgram.size)});
            KotlinIntrinsics.checkNotNullExpressionValue(strK3, "getString(...)");
            // The type label uses one string for "cpp" and another for every other language.
            String strK4 = getString(KotlinIntrinsics.areEqual(savedProgram.language, "cpp") ? 2131820982 : 2131820981);
            KotlinIntrinsics.checkNotNullExpressionValue(strK4, "getString(...)");
            // The open action is ActivityLauncher mode 2 and the menu action is AlertDialogAction
            // mode 4, each bound to this program.
            items.add(new DialogSpec(str5, strK3, null, index, strK4, new ActivityLauncher(2, context, savedProgram), new AlertDialogAction(context, this, savedProgram, 4)));
            index = nextIndex;
        }
        return items;
    }

    /**
     * The list's redraw under the name the tab and delete handlers call it by.
     */
    public final void renderList() {
        refreshList();
    }

    /**
     * Rebuilds everything: it sets the tab states, then empties the container and refills it from
     * storage, so each call rereads files or the database.
     */
    public final void refreshList() {
        FragmentProgramListBinding viewListBinding = this.binding;
        // Null after onDestroyView, so a refresh after the view is gone does nothing.
        if (viewListBinding == null) {
            return;
        }
        Context context = getContext();
        // A detached fragment has no context, so the list is left as it was.
        if (context == null) {
            return;
        }
        // Exactly one tab ends up selected, the one matching mode.
        boolean blockSelected = this.mode == CodeViewMode.BLOCK;
        ((TextView) viewListBinding.blockTab).setSelected(blockSelected);
        boolean juniorSelected = this.mode == CodeViewMode.JUNIOR;
        ((TextView) viewListBinding.juniorTab).setSelected(juniorSelected);
        boolean codeSelected = this.mode == CodeViewMode.CODE;
        ((TextView) viewListBinding.codeTab).setSelected(codeSelected);
        boolean cppSelected = this.mode == CodeViewMode.CPP;
        ((TextView) viewListBinding.cppTab).setSelected(cppSelected);
        ViewGroup listContainer = (LinearLayout) viewListBinding.listContainer;
        // Old rows are removed before loading, so if loading throws the container is left empty.
        listContainer.removeAllViews();
        // Branches on the mode's ordinal: 0 and 1 read their own stores, while 2 and 3 reuse
        // buildProgramItems with "py" and "cpp"; any other ordinal throws.
        int ordinal = this.mode.ordinal();
        ArrayList arrayListP;
        if (ordinal == 0) {
            Iterable choiceItems = PayUtils.loadProjectIndex(context);
            arrayListP = new ArrayList(CollectionsKt.collectionSizeOrDefault(choiceItems, 10));
            int index = 0;
            for (Object obj : choiceItems) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ChoiceItem choiceItem = (ChoiceItem) obj;
                String str = choiceItem.name;
                String strK = getString(2131820988, new Object[]{formatTime(choiceItem.mtime), formatSize(choiceItem.size)});
                KotlinIntrinsics.checkNotNullExpressionValue(strK, "getString(...)");
                // Block items use a fixed label, ActivityLauncher mode 0 and AlertDialogAction
                // mode 2.
                arrayListP.add(new DialogSpec(str, strK, null, index, "图形化编程作品", new ActivityLauncher(0, context, choiceItem), new AlertDialogAction(context, this, choiceItem, 2)));
                index = nextIndex;
            }
        } else if (ordinal == 1) {
            ProjectDao projectDao = new ProjectDao(context);
            // The finally block closes the DAO even when the query or the item building throws.
            try {
                Iterable projectEntries = projectDao.queryProjects();
                arrayListP = new ArrayList(CollectionsKt.collectionSizeOrDefault(projectEntries, 10));
                Iterator iterator = projectEntries.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ProjectEntry projectEntry = (ProjectEntry) obj;
                    String str2 = projectEntry.name;
                    String str3 = projectEntry.mtime;
                    // Junior projects store mtime as text; when the trimmed text parses to a
                    // positive number, it is read as epoch milliseconds and formatted.
                    Long lL = StringsKt.toLongOrNull(StringsKt.trim(str3).toString());
                    // A missing, unparsable, zero or negative timestamp is shown as raw text
                    // instead, cut by StringsKt.take to 16 characters. For example, a
                    // 19-character "yyyy-MM-dd HH:mm:ss" keeps "yyyy-MM-dd HH:mm". Blank text gets
                    // a fixed fallback string.
                    if (lL == null || lL.longValue() <= 0) {
                        str3 = StringsKt.take(str3, 16);
                        if (StringsKt.isBlank(str3)) {
                            str3 = getString(2131820990);
                            KotlinIntrinsics.checkNotNullExpressionValue(str3, "getString(...)");
                        }
                    } else {
                        str3 = formatTime(lL.longValue());
                    }
                    String str4 = projectEntry.thumbFile;
                    File thumbFile;
                    // Thumbnail names are resolved against the app's files directory; a null name
                    // means no thumbnail, and a drawn tile is used later.
                    if (str4 != null) {
                        File filesDir = context.getFilesDir();
                        thumbFile = new File(filesDir, str4);
                    } else {
                        thumbFile = null;
                    }
                    String strK2 = getString(2131820983);
                    KotlinIntrinsics.checkNotNullExpressionValue(strK2, "getString(...)");
                    // Only junior items carry a thumbnail file; they use ActivityLauncher mode 1
                    // and AlertDialogAction mode 3.
                    arrayListP.add(new DialogSpec(str2, str3, thumbFile, index, strK2, new ActivityLauncher(1, context, projectEntry), new AlertDialogAction(context, this, projectEntry, 3)));
                    index = nextIndex;
                }
            } finally {
                projectDao.close();
            }
        } else if (ordinal == 2) {
            arrayListP = buildProgramItems(context, "py");
        } else {
            if (ordinal != 3) {
                throw new NoWhenBranchMatchedException();
            }
            arrayListP = buildProgramItems(context, "cpp");
        }
        TextView textView5 = (TextView) viewListBinding.emptyMessage;
        // An empty list shows a message chosen by mode and skips inflation; ordinal 0 keeps the
        // default message id.
        if (arrayListP.isEmpty()) {
            textView5.setVisibility(0);
            int ordinal2 = this.mode.ordinal();
            int messageId = 2131820685;
            if (ordinal2 != 0) {
                if (ordinal2 == 1) {
                    messageId = 2131820683;
                } else if (ordinal2 == 2) {
                    messageId = 2131820679;
                } else {
                    if (ordinal2 != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    messageId = 2131820681;
                }
            }
            textView5.setText(messageId);
            return;
        }
        // The message is hidden again when there are items, since the same TextView stays in place
        // across refreshes.
        textView5.setVisibility(8);
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        Iterator it = arrayListP.iterator();
        while (it.hasNext()) {
            DialogSpec dialogSpec = (DialogSpec) it.next();
            KotlinIntrinsics.checkNotNull(layoutInflaterFrom);
            dialogSpec.getClass();
            // One row is inflated per item, with listContainer as its parent.
            ItemMyWorkBinding itemMyWorkBinding = ItemMyWorkBinding.inflate(layoutInflaterFrom, listContainer);
            // The spec's id holds the display name and its title holds the date-and-size line.
            String str7 = dialogSpec.id;
            ((TextView) itemMyWorkBinding.title).setText(str7);
            ((TextView) itemMyWorkBinding.subtitle).setText(dialogSpec.title);
            File file = dialogSpec.file;
            Bitmap bitmapOrNull = null;
            if (file != null) {
                // A path whose file does not exist counts as no thumbnail.
                if (!file.exists()) {
                    file = null;
                }
                if (file != null) {
                    Object decoded;
                    // Any throwable from decoding becomes a failure value and then null;
                    // decodeFile may also return null by itself, and both cases fall back to the
                    // tile.
                    try {
                        decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } catch (Throwable th) {
                        decoded = ProjectUtils.toFailure(th);
                    }
                    if (decoded instanceof Result.Failure) {
                        decoded = null;
                    }
                    bitmapOrNull = (Bitmap) decoded;
                }
            }
            ImageView imageView = (ImageView) itemMyWorkBinding.thumb;
            if (bitmapOrNull != null) {
                imageView.setImageBitmap(bitmapOrNull);
            } else {
                KotlinIntrinsics.checkNotNullExpressionValue(imageView, "workThumb");
                KotlinIntrinsics.checkNotNullParameter(str7, "title");
                String str8 = dialogSpec.description;
                KotlinIntrinsics.checkNotNullParameter(str8, "brand");
                // The fallback tile is built from the item's index, name and type label.
                TileDrawable drawable = new TileDrawable(dialogSpec.index, str7, str8);
                // An empty-string tag is set under this key only on the tile path, never when a
                // bitmap is shown.
                imageView.setTag(2131362489, "");
                imageView.setImageDrawable(drawable);
            }
            ((LinearLayout) itemMyWorkBinding.root).setOnClickListener(new DialogClickListener(dialogSpec, 0));
            ((ImageView) itemMyWorkBinding.more).setOnClickListener(new DialogClickListener(dialogSpec, 1));
        }
    }

    @Override
    public final void onDestroyView() {
        // The binding is cleared before super, so any later refreshList call returns early.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt on each resume, so changes made while another screen was showing
        // appear on return.
        refreshList();
    }
}
