/*
 * Binds a menu row of the mine tab by finding its icon and heading children and keeping them with
 * the root cast to LinearLayout; a missing child throws with its resource name.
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
 * View binding for R.layout.item_menu_row (a menu row of the mine tab), written the way the ViewBinding
 * generator writes it. title is the @id/heading view.
 */
public final class ItemMenuRowBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    private ItemMenuRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static ItemMenuRowBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the throw below names the view that was not found;
        // icon is checked before heading.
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

            // bind checks no other child, so the row may hold more views than these two.
            return new ItemMenuRowBinding((LinearLayout) rootView, icon, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
