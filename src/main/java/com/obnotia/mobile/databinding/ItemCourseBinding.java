/*
 * Looks up the four children of a course lesson row by id and keeps them as plain Views, so
 * callers must cast first, second, third and fourth back to their real types before using
 * type-specific methods.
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
 * View binding for R.layout.item_course, a lesson row of the video course page: first = cover,
 * second = title, third = view count, fourth = the row holding the view count. The adapter passes 4 as
 * the last argument; it is not needed here.
 */
public final class ItemCourseBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View first;

    @NonNull
    public final View second;

    @NonNull
    public final View third;

    @NonNull
    public final View fourth;

    /**
     * The constructor is public and checks nothing; it stores the views as given.
     */
    public ItemCourseBinding(@NonNull LinearLayout root, @NonNull View first, @NonNull View second, @NonNull View third,
            @NonNull View fourth, int kind) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @NonNull
    public static ItemCourseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            id = R.id.views_count;
            TextView viewsCount = ViewBindings.findChildViewById(rootView, id);
            if (viewsCount == null) {
                break missingId;
            }
            id = R.id.views_row;
            LinearLayout viewsRow = ViewBindings.findChildViewById(rootView, id);
            if (viewsRow == null) {
                break missingId;
            }
            // The lookup types fix what each slot holds: first is an ImageView, second and third
            // are TextViews, and fourth is a LinearLayout.
            return new ItemCourseBinding((LinearLayout) rootView, cover, text, viewsCount, viewsRow, 4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
