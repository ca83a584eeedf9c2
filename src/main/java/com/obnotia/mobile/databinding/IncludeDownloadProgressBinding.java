/*
 * Checks that the download card's title, progress bar and percent views exist under a given root,
 * and keeps them with the root for callers to update; the private constructor leaves bind as the
 * only way to build one.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.include_download_progress (the download card of the assets page), written
 * the way the ViewBinding generator writes it. container is the card itself.
 */
public final class IncludeDownloadProgressBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView percentText;

    private IncludeDownloadProgressBinding(@NonNull LinearLayout container, @NonNull TextView messageText,
            @NonNull ProgressBar progressBar, @NonNull TextView percentText) {
        this.container = container;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.percentText = percentText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return container;
    }

    @NonNull
    public static IncludeDownloadProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // messageText comes from @id/progress_title. The lookups run in this order, and the
            // first missing view is the one named in the exception.
            id = R.id.progress_title;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_percent;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            return new IncludeDownloadProgressBinding((LinearLayout) rootView, messageText, progressBar, percentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
