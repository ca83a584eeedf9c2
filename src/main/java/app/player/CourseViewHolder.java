package app.player;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import layouts.HomeBinding;

public final class CourseViewHolder extends RecyclerView.ViewHolder {
    public final HomeBinding binding;

    /**
     * The binding's root must be a LinearLayout. It becomes the item view.
     */
    public CourseViewHolder(HomeBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
