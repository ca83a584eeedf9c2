/*
 * Spaces the cards of WorksActivity's grid, deciding for each child from its adapter position and
 * the adapter's view type, and sizing the gap through the activity's dpToPx.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.ui.WorksActivity;

/**
 * 作品网格的间距：每张作品卡片四周各留 6dp，两列之间就空出 12dp；空列表的提示行不加。
 */
public final class WorksGridDecoration extends RecyclerView.ItemDecoration {
    public final WorksActivity activity;

    public WorksGridDecoration(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only work rows (view type 2, one span each) get the gap; the full-width message row
        // keeps its own padding.
        if (position == RecyclerView.NO_POSITION || activity.adapter.getItemViewType(position) != 2) {
            // Rows that are not work rows get zero offsets, and so do children with no adapter
            // position, such as one being removed; the short-circuit keeps getItemViewType from
            // ever being asked about -1.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int gap = activity.dpToPx(6);
        outRect.set(gap, gap, gap, gap);
    }
}
