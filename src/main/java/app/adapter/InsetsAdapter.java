/*
 * Pads a view by the system bar insets so that its content clears the bars while the window draws
 * behind them. The switch on kind picks which edges get padded. The left and right padding are
 * always kept, and an edge that is not padded keeps its current value.
 */
package app.adapter;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener for screens that draw behind the system bars; kind tells which edges of the view
 * it is set on take the bar sizes as padding. 20 (GuideActivity header) and 24 (WorksActivity top
 * bar) take the status bar on top. 21 (MainActivity bottom bar) takes the navigation bar at the
 * bottom. The whole-screen views of 15 CodeLessonActivity, 16 AssetsActivity, 17
 * BlocksCourseActivity, 19 FeedbackActivity, 22 PaywallActivity and 23 RecentActivity take both.
 * The insets are passed on unchanged.
 */
public final class InsetsAdapter implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object activity;

    public InsetsAdapter(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The union of the system bar insets, in pixels; in portrait on a phone, bars.top is the
        // status bar and bars.bottom is the navigation bar.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (kind) {
            case 20:
            case 24:
                // The padding is set to the inset, not added to it, so repeated inset passes such
                // as after a rotation do not stack.
                view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
                break;
            case 21:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                break;
            // Every kind other than 20, 21 and 24, including any unlisted one, is padded at both
            // top and bottom.
            default:
                view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), bars.bottom);
                break;
        }
        return insets;
    }
}
