/*
 * Gives typed access to the block-course screen's views. bind looks up nine required children
 * below the root, wraps the three level rows in ItemRowBinding and throws naming the first missing
 * id; the constructor only stores what it is given.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.ui.views.ItemRowBinding;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.activity_blocks_course: title bar, the three level rows, the lesson preview
 * (status text and card rows) and the button to all lessons.
 */
public final class ActivityBlocksCourseBinding {
    @NonNull
    public final ImageView backButton;

    /** @id/content: everything below the title bar. */
    @NonNull
    public final LinearLayout listView;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final TextView emptyText;

    /** @id/header: the title bar. */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ItemRowBinding firstRow;

    @NonNull
    public final ItemRowBinding secondRow;

    @NonNull
    public final ItemRowBinding thirdRow;

    @NonNull
    public final LinearLayout footerButton;

    /**
     * The view passed to bind, cast to LinearLayout; no id lookup is made for it.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Arguments follow the field order, and bind passes the rows already wrapped, so a direct
     * caller must bind the rows itself.
     */
    public ActivityBlocksCourseBinding(@NonNull ImageView backButton, @NonNull LinearLayout listView,
            @NonNull LinearLayout listContainer, @NonNull TextView emptyText, @NonNull LinearLayout contentLayout,
            @NonNull ItemRowBinding firstRow, @NonNull ItemRowBinding secondRow, @NonNull ItemRowBinding thirdRow,
            @NonNull LinearLayout footerButton, @NonNull LinearLayout root) {
        this.backButton = backButton;
        this.listView = listView;
        this.listContainer = listContainer;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.footerButton = footerButton;
        this.root = root;
    }

    /**
     * Lookups run back, content, list, list_status, header, level_1, level_2, level_3, more; id is
     * set before each, so after a miss it still names the absent view.
     */
    @NonNull
    public static ActivityBlocksCourseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.content;
            LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.list;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            id = R.id.list_status;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.level_1;
            // The level rows are fetched as plain Views, because only ItemRowBinding.bind needs
            // their type.
            View firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }
            id = R.id.level_2;
            View secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }
            id = R.id.level_3;
            View thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }
            id = R.id.more;
            LinearLayout footerButton = ViewBindings.findChildViewById(rootView, id);
            if (footerButton == null) {
                break missingId;
            }
            return new ActivityBlocksCourseBinding(backButton, listView, listContainer, emptyText, contentLayout,
                    ItemRowBinding.bind(firstRow), ItemRowBinding.bind(secondRow), ItemRowBinding.bind(thirdRow),
                    footerButton, (LinearLayout) rootView);
        }
        // Example: with level_2 absent, the message ends with level_2's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a returned binding always has every field set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
