/*
 * View holder for one lesson row; it keeps the row's binding and uses the binding's root
 * LinearLayout as its item view.
 */
package app.player;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.databinding.ItemCourseBinding;

public final class CourseViewHolder extends RecyclerView.ViewHolder {
    public final ItemCourseBinding binding;

    public CourseViewHolder(ItemCourseBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
