/*
 * Builds and binds a work row. inflate adds the new row to its parent and then binds it, and bind
 * finds the more, subtitle, thumb and title children under the root. The fields are final and
 * filled once, so each new row needs its own binding.
 */
package com.obnotia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.item_my_work, a row of "my works" and of the study history: thumbnail,
 * title, the time line below it, a more button.
 */
public final class ItemMyWorkBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView thumb;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView more;

    /**
     * The parameters follow the lookup order in bind (more, subtitle, thumb, title), not the field
     * order, so any call to this private constructor must match that order.
     */
    private ItemMyWorkBinding(@NonNull LinearLayout root, @NonNull ImageView more, @NonNull TextView subtitle,
            @NonNull ImageView thumb, @NonNull TextView title) {
        this.root = root;
        this.more = more;
        this.subtitle = subtitle;
        this.thumb = thumb;
        this.title = title;
    }

    /** Inflates a row and adds it to parent. */
    @NonNull
    public static ItemMyWorkBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated against the parent only to get its layout params, then attached with
        // addView, so the method binds the row and not the parent. Unlike the other inflate
        // methods here, this one always attaches.
        View root = inflater.inflate(R.layout.item_my_work, parent, false);
        parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemMyWorkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.more;
            ImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.thumb;
            ImageView thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all four lookups succeed.
            return new ItemMyWorkBinding((LinearLayout) rootView, more, subtitle, thumb, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
