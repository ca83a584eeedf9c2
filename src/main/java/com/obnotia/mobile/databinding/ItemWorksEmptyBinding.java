/*
 * Wraps a lone TextView root as both root and textView, with no id lookups.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * View binding for R.layout.item_works_empty, the single line the works grid shows while it has no works.
 * The layout is one TextView, so the root and textView are the same view. The kind the adapter passes
 * is not needed here.
 */
public final class ItemWorksEmptyBinding {
    @NonNull
    public final TextView root;

    @NonNull
    public final TextView textView;

    public ItemWorksEmptyBinding(@NonNull TextView root, int kind, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @NonNull
    public static ItemWorksEmptyBinding bind(@NonNull View rootView) {
        // The explicit check makes a null root fail with a NullPointerException that names
        // rootView, instead of failing later in the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a TextView fails here with ClassCastException.
        TextView textView = (TextView) rootView;
        return new ItemWorksEmptyBinding(textView, 18, textView);
    }
}
