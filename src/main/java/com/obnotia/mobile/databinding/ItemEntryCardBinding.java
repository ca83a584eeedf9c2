/*
 * Binds an entry card by finding its icon, heading and text children under the root and keeping
 * them with the root cast to LinearLayout; the private constructor leaves bind as the only way in.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.item_entry_card (the entry cards of the course and create tabs), written the
 * way the ViewBinding generator writes it. title and subtitle are the @id/heading and @id/text views.
 */
public final class ItemEntryCardBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    private ItemEntryCardBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView title,
            @NonNull TextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ItemEntryCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.heading;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout passes all three lookups and then fails here with
            // ClassCastException.
            return new ItemEntryCardBinding((LinearLayout) rootView, icon, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
