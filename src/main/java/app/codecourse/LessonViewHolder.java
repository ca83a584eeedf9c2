/*
 * Holds a row binding for a RecyclerView and uses its root, which must be a LinearLayout or the
 * cast throws, as the item view.
 */
package app.codecourse;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.databinding.RowBinding;

public final class LessonViewHolder extends RecyclerView.ViewHolder {
    public final RowBinding binding;

    public LessonViewHolder(RowBinding v) {
        super((LinearLayout) v.root);
        this.binding = v;
    }
}
