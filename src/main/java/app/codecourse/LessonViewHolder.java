package app.codecourse;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.EmptyStateBinding;

/**
 * Keeps the binding; its root must be a LinearLayout, or construction throws.
 */
public final class LessonViewHolder extends RecyclerView.ViewHolder {
    public final EmptyStateBinding binding;

    public LessonViewHolder(EmptyStateBinding v) {
        super((LinearLayout) v.root);
        this.binding = v;
    }
}
