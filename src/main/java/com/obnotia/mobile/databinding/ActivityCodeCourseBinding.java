/*
 * Holds typed references to the inflated activity_code_course layout: its root LinearLayout and
 * four required children, so callers use fields instead of id lookups. Both inflate overloads end
 * in bind, and callers may also hand an already inflated view straight to bind. bind checks every
 * required id in turn. On the first one absent it throws with that resource's name, so a partly
 * filled binding is never returned.
 */
package com.obnotia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.activity_code_course, written the way the ViewBinding generator writes it. */
public final class ActivityCodeCourseBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout stageTabs;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already proved every reference
     * non-null.
     */
    private ActivityCodeCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
            @NonNull RecyclerView list, @NonNull LinearLayout stageTabs, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.list = list;
        this.stageTabs = stageTabs;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        // Returns the very view bind received, cast to LinearLayout; this is the view an activity
        // hands to setContentView.
        return rootView;
    }

    @NonNull
    public static ActivityCodeCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root gets no layout params from a parent and is
        // attached to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCodeCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is still passed so the root's layout params are built from it. Attaching is
        // always left to the step below, so bind receives the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_code_course, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCodeCourseBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so the exception names the first view that is missing.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below. The end of the block is
        // never reached by falling through, because its last statement returns.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.stageTabs;
            LinearLayout stageTabs = ViewBindings.findChildViewById(rootView, id);
            if (stageTabs == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, for instance
            // when a child view rather than this layout's root is passed in.
            return new ActivityCodeCourseBinding((LinearLayout) rootView, btnBack, list, stageTabs, tvTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
