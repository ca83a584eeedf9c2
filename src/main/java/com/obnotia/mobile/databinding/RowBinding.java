/*
 * Holds one row's root and three child views and has no lookup logic of its own.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * View binding shared by two list rows that both have a root and three views:
 * R.layout.item_code_lesson (first = lesson number, second = text preview, third = title) and
 * R.layout.item_work (first = cover, second = download button, third = title).
 */
public final class RowBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View first;

    @NonNull
    public final View second;

    @NonNull
    public final View third;

    /**
     * Stores the views as given, with no null or type checks, so the caller decides which view
     * goes in first, second and third.
     */
    public RowBinding(@NonNull LinearLayout root, @NonNull View first, @NonNull View second, @NonNull View third) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
