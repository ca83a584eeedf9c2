package app.ui;

import android.widget.LinearLayout;

import app.binding.EmptyStateBinding;

public final class LinearViewHolder extends androidx.recyclerview.widget.g0_2 {
    public final EmptyStateBinding binding;

    /**
     * The item view is the binding's root, which must be a LinearLayout.
     */
    public LinearViewHolder(EmptyStateBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
