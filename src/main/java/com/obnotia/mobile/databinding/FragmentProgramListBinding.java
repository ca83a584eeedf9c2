/*
 * Finds the create tab's views under a given root and keeps them in one holder that does no work
 * after construction. The launcher rows and the featured card are passed on to their own bind
 * methods, while the tabs, the empty message and the list container are kept as they are found.
 * bind looks ids up one at a time in a fixed order and stops at the first missing one, which it
 * reports by resource name. Callers read the fields directly and call bind again for each new view
 * tree.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.ui.views.ItemRowBindingCompat;
import com.obnotia.mobile.R;

/**
 * View binding for R.layout.fragment_program_list (the create tab): the four launcher rows, the
 * featured-works card, the four mode tabs, the empty message and the list of my works.
 */
public final class FragmentProgramListBinding {
    @NonNull
    public final ItemRowBindingCompat blockRow;

    @NonNull
    public final ItemRowBindingCompat codeRow;

    @NonNull
    public final ItemRowBindingCompat cppRow;

    @NonNull
    public final ItemEntryCardBinding worksEntry;

    @NonNull
    public final ItemRowBindingCompat juniorRow;

    @NonNull
    public final TextView blockTab;

    @NonNull
    public final TextView codeTab;

    @NonNull
    public final TextView cppTab;

    @NonNull
    public final TextView juniorTab;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final LinearLayout listContainer;

    /**
     * The constructor is public and checks nothing, so code that calls it directly must keep the
     * non-null promise that bind otherwise keeps.
     */
    public FragmentProgramListBinding(@NonNull ItemRowBindingCompat blockRow, @NonNull ItemRowBindingCompat codeRow,
            @NonNull ItemRowBindingCompat cppRow, @NonNull ItemEntryCardBinding worksEntry,
            @NonNull ItemRowBindingCompat juniorRow, @NonNull TextView blockTab, @NonNull TextView codeTab,
            @NonNull TextView cppTab, @NonNull TextView juniorTab, @NonNull TextView emptyMessage,
            @NonNull LinearLayout listContainer) {
        this.blockRow = blockRow;
        this.codeRow = codeRow;
        this.cppRow = cppRow;
        this.worksEntry = worksEntry;
        this.juniorRow = juniorRow;
        this.blockTab = blockTab;
        this.codeTab = codeTab;
        this.cppTab = cppTab;
        this.juniorTab = juniorTab;
        this.emptyMessage = emptyMessage;
        this.listContainer = listContainer;
    }

    @NonNull
    public static FragmentProgramListBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a failed lookup breaks out of the block, the
        // throw below names exactly that view.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw, and the return inside
        // it runs only when all twelve lookups succeed. When several views are missing, the one
        // reported is the first in this order.
        missingId: {
            id = R.id.create_block;
            View blockRow = ViewBindings.findChildViewById(rootView, id);
            if (blockRow == null) {
                break missingId;
            }
            id = R.id.create_python;
            View codeRow = ViewBindings.findChildViewById(rootView, id);
            if (codeRow == null) {
                break missingId;
            }
            id = R.id.create_cpp;
            View cppRow = ViewBindings.findChildViewById(rootView, id);
            if (cppRow == null) {
                break missingId;
            }
            id = R.id.entry_works;
            View worksEntry = ViewBindings.findChildViewById(rootView, id);
            if (worksEntry == null) {
                break missingId;
            }
            id = R.id.create_junior;
            View juniorRow = ViewBindings.findChildViewById(rootView, id);
            if (juniorRow == null) {
                break missingId;
            }
            id = R.id.mode_block;
            TextView blockTab = ViewBindings.findChildViewById(rootView, id);
            if (blockTab == null) {
                break missingId;
            }
            id = R.id.mode_python;
            TextView codeTab = ViewBindings.findChildViewById(rootView, id);
            if (codeTab == null) {
                break missingId;
            }
            id = R.id.mode_cpp;
            TextView cppTab = ViewBindings.findChildViewById(rootView, id);
            if (cppTab == null) {
                break missingId;
            }
            id = R.id.mode_junior;
            TextView juniorTab = ViewBindings.findChildViewById(rootView, id);
            if (juniorTab == null) {
                break missingId;
            }
            id = R.id.works_empty;
            TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }
            id = R.id.works_section;
            // works_section must exist for bind to succeed, although no field keeps it.
            LinearLayout worksSection = ViewBindings.findChildViewById(rootView, id);
            if (worksSection == null) {
                break missingId;
            }
            id = R.id.works_list;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            // The layout root is a NestedScrollView.
            NestedScrollView root = (NestedScrollView) rootView;
            // The row and card views go to their own bind methods here, so a missing id inside one
            // of them throws from that method and not from the checks above.
            return new FragmentProgramListBinding(ItemRowBindingCompat.bind(blockRow), ItemRowBindingCompat.bind(codeRow),
                    ItemRowBindingCompat.bind(cppRow), ItemEntryCardBinding.bind(worksEntry),
                    ItemRowBindingCompat.bind(juniorRow), blockTab, codeTab, cppTab, juniorTab, emptyMessage,
                    listContainer);
        }
        // getResourceName turns the int id into a readable name such as
        // com.obnotia.mobile:id/create_cpp, which goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
