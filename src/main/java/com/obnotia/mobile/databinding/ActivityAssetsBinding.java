/*
 * Gives typed access to the asset-pack screen's views through bind, which finds six required
 * children below the root, wraps the progress panel in its own binding, and throws naming the
 * first id that is missing.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.activity_assets (asset packs): title bar, hint, empty message, the list and
 * the download card.
 */
public final class ActivityAssetsBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView listHint;

    @NonNull
    public final IncludeDownloadProgressBinding downloadProgress;

    @NonNull
    public final LinearLayout listContainer;

    /**
     * The view passed to bind, cast to FrameLayout, so the layout's top element must be one.
     */
    @NonNull
    public final FrameLayout root;

    public ActivityAssetsBinding(@NonNull ImageView backButton, @NonNull TextView emptyMessage,
            @NonNull LinearLayout header, @NonNull TextView listHint, @NonNull IncludeDownloadProgressBinding downloadProgress,
            @NonNull LinearLayout listContainer, @NonNull FrameLayout root) {
        this.backButton = backButton;
        this.emptyMessage = emptyMessage;
        this.header = header;
        this.listHint = listHint;
        this.downloadProgress = downloadProgress;
        this.listContainer = listContainer;
        this.root = root;
    }

    /**
     * Ids are tried in the order back, empty, header, hint, progress_panel, list_container, and id
     * always holds the one last tried, so the message names the first absent view.
     */
    @NonNull
    public static ActivityAssetsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.empty;
            TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.hint;
            TextView listHint = ViewBindings.findChildViewById(rootView, id);
            if (listHint == null) {
                break missingId;
            }
            id = R.id.progress_panel;
            // Looked up as a plain View, because only the nested binding needs its type.
            View downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }
            id = R.id.list_container;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            return new ActivityAssetsBinding(backButton, emptyMessage, header, listHint,
                    IncludeDownloadProgressBinding.bind(downloadProgress), listContainer, (FrameLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with no @id/hint under the root, the message ends with hint's full resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
