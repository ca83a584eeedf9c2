package app.ui;

import android.widget.LinearLayout;

import app.binding.EmptyStateBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearViewHolder extends RecyclerView.ViewHolder {
    public final EmptyStateBinding binding;

    /**
     * The item view is the binding's root, which must be a LinearLayout.
     */
    public LinearViewHolder(EmptyStateBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
