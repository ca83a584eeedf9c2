/*
 * Holds typed references to the activity_exam layout: a FrameLayout root with the back button, tab
 * and button rows, a search field, a list container, an empty-state text and an included
 * download-progress block. The included block is wrapped in its own IncludeExamDownloadBinding, so
 * its inner views are reached through downloadProgress rather than through this class. Both
 * inflate overloads end in bind. bind resolves eight ids in a fixed order and throws with the
 * resource name of the first one absent.
 */
package com.obnotia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.activity_exam, written the way the ViewBinding generator writes it. */
public final class ActivityExamBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    /**
     * A nested binding; views inside the included block are reached through it, not as fields of
     * this class.
     */
    @NonNull
    public final IncludeExamDownloadBinding downloadProgress;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout languageTabs;

    @NonNull
    public final LinearLayout levelButtons;

    /**
     * A LinearLayout, not a RecyclerView, so entries appear as its direct child views and there is
     * no adapter.
     */
    @NonNull
    public final LinearLayout list;

    @NonNull
    public final EditText searchExam;

    @NonNull
    public final LinearLayout yearButtons;

    /**
     * Private, reached only through bind, which supplies every argument already checked non-null.
     */
    private ActivityExamBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
            @NonNull IncludeExamDownloadBinding downloadProgress, @NonNull TextView emptyText,
            @NonNull LinearLayout languageTabs, @NonNull LinearLayout levelButtons, @NonNull LinearLayout list,
            @NonNull EditText searchExam, @NonNull LinearLayout yearButtons) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.downloadProgress = downloadProgress;
        this.emptyText = emptyText;
        this.languageTabs = languageTabs;
        this.levelButtons = levelButtons;
        this.list = list;
        this.searchExam = searchExam;
        this.yearButtons = yearButtons;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent: the root gets no parent layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached so bind gets the layout root itself; any attaching is done by
        // the next step.
        View root = inflater.inflate(R.layout.activity_exam, parent, false);
        if (attachToParent) {
            // parent must be non-null here; a null parent with attachToParent true throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExamBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.downloadProgress;
            // Looked up as a plain View because it is the root the next line wraps in its own
            // binding.
            View downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }
            // Wrapped as soon as it is found, so the nested binding is built before emptyText and
            // the later ids are checked.
            IncludeExamDownloadBinding binding_downloadProgress = IncludeExamDownloadBinding.bind(downloadProgress);

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.languageTabs;
            LinearLayout languageTabs = ViewBindings.findChildViewById(rootView, id);
            if (languageTabs == null) {
                break missingId;
            }

            id = R.id.levelButtons;
            LinearLayout levelButtons = ViewBindings.findChildViewById(rootView, id);
            if (levelButtons == null) {
                break missingId;
            }

            id = R.id.list;
            LinearLayout list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.searchExam;
            EditText searchExam = ViewBindings.findChildViewById(rootView, id);
            if (searchExam == null) {
                break missingId;
            }

            id = R.id.yearButtons;
            LinearLayout yearButtons = ViewBindings.findChildViewById(rootView, id);
            if (yearButtons == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout.
            return new ActivityExamBinding((FrameLayout) rootView, btnBack, binding_downloadProgress, emptyText,
                    languageTabs, levelButtons, list, searchExam, yearButtons);
        }
        // id still holds the id whose lookup failed, so the message names that view. For example,
        // a layout lacking searchExam reports a name ending in id/searchExam, even though five
        // earlier views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
