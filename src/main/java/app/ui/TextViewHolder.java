/*
 * RecyclerView holder whose item view is the TextView root of an ItemWorksEmptyBinding; it keeps
 * the binding for the adapter to fill.
 */
package app.ui;

import android.widget.TextView;

import com.obnotia.mobile.databinding.ItemWorksEmptyBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final ItemWorksEmptyBinding binding;

    public TextViewHolder(ItemWorksEmptyBinding binding) {
        super((TextView) binding.textView);
        this.binding = binding;
    }
}
