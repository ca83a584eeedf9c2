/*
 * Consumes every long click by returning true, so the view's own long-click handling never runs.
 */
package app.editor.callbacks;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
