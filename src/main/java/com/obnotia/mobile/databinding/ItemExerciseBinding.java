/*
 * Inflates or binds an exercise row and exposes its icon, title, meta text and two text buttons.
 * Both inflate overloads lead into bind, which requires all five children and keeps the root
 * behind getRoot.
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
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.item_exercise, written the way the ViewBinding generator writes it. */
public final class ItemExerciseBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView codeButton;

    @NonNull
    public final ImageView exerciseIcon;

    @NonNull
    public final TextView exerciseMeta;

    @NonNull
    public final TextView openButton;

    @NonNull
    public final TextView tvTitle;

    private ItemExerciseBinding(@NonNull LinearLayout rootView, @NonNull TextView codeButton,
            @NonNull ImageView exerciseIcon, @NonNull TextView exerciseMeta, @NonNull TextView openButton,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.codeButton = codeButton;
        this.exerciseIcon = exerciseIcon;
        this.exerciseMeta = exerciseMeta;
        this.openButton = openButton;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExerciseBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row unattached, with no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExerciseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set would return the parent instead of the row, so the row is
        // inflated unattached against the parent to get its layout params, then added by hand
        // before binding.
        View root = inflater.inflate(R.layout.item_exercise, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExerciseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in alphabetical id order, from codeButton to tvTitle; when several
            // views are missing, the first in that order is the one reported.
            id = R.id.codeButton;
            TextView codeButton = ViewBindings.findChildViewById(rootView, id);
            if (codeButton == null) {
                break missingId;
            }

            id = R.id.exerciseIcon;
            ImageView exerciseIcon = ViewBindings.findChildViewById(rootView, id);
            if (exerciseIcon == null) {
                break missingId;
            }

            id = R.id.exerciseMeta;
            TextView exerciseMeta = ViewBindings.findChildViewById(rootView, id);
            if (exerciseMeta == null) {
                break missingId;
            }

            id = R.id.openButton;
            TextView openButton = ViewBindings.findChildViewById(rootView, id);
            if (openButton == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast, not searched for, so it needs no id but must be a LinearLayout.
            return new ItemExerciseBinding((LinearLayout) rootView, codeButton, exerciseIcon, exerciseMeta,
                    openButton, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
