/*
 * RecyclerView holder that uses the RowBinding root layout as its item view and keeps the binding
 * so the adapter can fill the row.
 */
package app.ui;

import android.widget.LinearLayout;

import com.obnotia.mobile.databinding.RowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearViewHolder extends RecyclerView.ViewHolder {
    public final RowBinding binding;

    public LinearViewHolder(RowBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
