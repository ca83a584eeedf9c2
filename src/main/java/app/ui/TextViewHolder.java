package app.ui;

import android.widget.TextView;

import app.storage.FileStore;
import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final FileStore binding;

    /**
     * The item view is the binding's textView, which must be a TextView.
     */
    public TextViewHolder(FileStore binding) {
        super((TextView) binding.textView);
        this.binding = binding;
    }
}
