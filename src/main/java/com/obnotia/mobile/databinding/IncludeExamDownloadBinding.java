/*
 * Inflates or binds the exam download block and exposes its title, progress bar and percent text.
 * Both inflate overloads end in bind, which checks that each child exists and keeps the root
 * private behind getRoot.
 */
package com.obnotia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.include_exam_download, written the way the ViewBinding generator writes it. */
public final class IncludeExamDownloadBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView downloadPercent;

    @NonNull
    public final ProgressBar downloadProgressBar;

    @NonNull
    public final TextView downloadTitle;

    private IncludeExamDownloadBinding(@NonNull LinearLayout rootView, @NonNull TextView downloadPercent,
            @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadTitle) {
        this.rootView = rootView;
        this.downloadPercent = downloadPercent;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadTitle = downloadTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeExamDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes are not turned into layout
        // params and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeExamDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from the root's
        // layout_ attributes. Attaching is done by hand because inflating with attach set would
        // return the parent instead of the inflated root, and bind needs the root.
        View root = inflater.inflate(R.layout.include_exam_download, parent, false);
        // attachToParent true needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeExamDownloadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The children are looked up in this order and the id of the first missing one is
            // reported; the root is then cast to LinearLayout rather than looked up.
            id = R.id.downloadPercent;
            TextView downloadPercent = ViewBindings.findChildViewById(rootView, id);
            if (downloadPercent == null) {
                break missingId;
            }

            id = R.id.downloadProgressBar;
            ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgressBar == null) {
                break missingId;
            }

            id = R.id.downloadTitle;
            TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
            if (downloadTitle == null) {
                break missingId;
            }

            return new IncludeExamDownloadBinding((LinearLayout) rootView, downloadPercent, downloadProgressBar,
                    downloadTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
