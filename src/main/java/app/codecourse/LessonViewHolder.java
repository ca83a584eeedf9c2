package app.codecourse;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.g0_2;

import app.binding.EmptyStateBinding;

/**
 * Keeps the binding; its root must be a LinearLayout, or construction throws.
 */
public final class LessonViewHolder extends g0_2 {
    public final EmptyStateBinding binding;

    public LessonViewHolder(EmptyStateBinding v) {
        super((LinearLayout) v.root);
        this.binding = v;
    }
}
