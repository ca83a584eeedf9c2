/*
 * Span-size rule for the works grid: items of view type 2 take one span, and every other type
 * takes two.
 */
package app.ui;

import com.obnotia.mobile.ui.WorksActivity;
import androidx.recyclerview.widget.GridLayoutManager;

public final class WorksSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final WorksActivity activity;

    public WorksSpanLookup(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // Reads the activity's adapter on every call, so that adapter must be set before the
        // layout asks for span sizes.
        return this.activity.adapter.getItemViewType(position) == 2 ? 1 : 2;
    }
}
