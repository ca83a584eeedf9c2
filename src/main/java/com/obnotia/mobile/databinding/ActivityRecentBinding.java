/*
 * Holds typed references to the activity_recent layout: a FrameLayout root with a header, a back
 * button, the recent_clear text action, an empty-state text and a list container. bind checks five
 * child ids in order and throws naming the first one absent. It then builds the binding with the
 * root cast to FrameLayout. There is no inflate, so callers pass an inflated view.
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
 * View binding for R.layout.activity_recent (the study history): back button, 清空, empty text, title
 * bar and the list. The activity passes 2 as the last argument; it is not needed here.
 */
public final class ActivityRecentBinding {
    @NonNull
    public final ImageView backButton;

    /**
     * From R.id.recent_clear; the field name does not follow the id.
     */
    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout header;

    /**
     * From R.id.list_container; a plain LinearLayout, so its entries are its direct child views.
     */
    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final FrameLayout root;

    public ActivityRecentBinding(@NonNull ImageView backButton, @NonNull TextView actionText, @NonNull TextView emptyText,
            @NonNull LinearLayout header, @NonNull LinearLayout listContainer, @NonNull FrameLayout root, int kind) {
        this.backButton = backButton;
        this.actionText = actionText;
        this.emptyText = emptyText;
        this.header = header;
        this.listContainer = listContainer;
        this.root = root;
    }

    @NonNull
    public static ActivityRecentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.recent_clear;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }
            id = R.id.empty;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.list_container;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            // The root comes sixth and is cast; a root that is not a FrameLayout throws
            // ClassCastException.
            return new ActivityRecentBinding(backButton, actionText, emptyText, header, listContainer,
                    (FrameLayout) rootView, 2);
        }
        // For example, a layout without R.id.empty reports a full resource name ending in
        // id/empty, after back and recent_clear were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
