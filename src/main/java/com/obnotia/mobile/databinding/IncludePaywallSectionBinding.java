/*
 * Binds a paywall section header by finding its one title child and casting the root to
 * LinearLayout; a missing title throws at once with its resource name.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.include_paywall_section (a section header of the paywall), written the way
 * the ViewBinding generator writes it. container is the header itself.
 */
public final class IncludePaywallSectionBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView title;

    private IncludePaywallSectionBinding(@NonNull LinearLayout container, @NonNull TextView title) {
        this.container = container;
        this.title = title;
    }

    @NonNull
    public static IncludePaywallSectionBinding bind(@NonNull View rootView) {
        // With only one child to check, no labelled block is needed: the single failure throws
        // right here, and getResourceName puts section_title into the message.
        int id = R.id.section_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new IncludePaywallSectionBinding((LinearLayout) rootView, title);
    }
}
