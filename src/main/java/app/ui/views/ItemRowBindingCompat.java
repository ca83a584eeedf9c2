/*
 * Binds a row's icon, title and subtitle by resource ID under the root view. The lookups run in
 * that fixed order, and a null result stops the chain and throws.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.PayUtils;

public final class ItemRowBindingCompat {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public ItemRowBindingCompat(LinearLayout root, ImageView icon, TextView title, TextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static ItemRowBindingCompat bind(View rootView) {
        // Each step sets missingId before its lookup, so the message names the view that failed.
        // If icon and title are found but the subtitle is not, the third ID is reported.
        int missingId = 2131361883;
        ImageView icon = (ImageView) PayUtils.findViewByIdInTree(2131361883, rootView);
        if (icon != null) {
            missingId = 2131362033;
            TextView title = (TextView) PayUtils.findViewByIdInTree(2131362033, rootView);
            if (title != null) {
                missingId = 2131362519;
                TextView subtitle = (TextView) PayUtils.findViewByIdInTree(2131362519, rootView);
                if (subtitle != null) {
                    // The root is cast to LinearLayout unchecked, so a root of any other type
                    // throws ClassCastException instead of reaching the exception below.
                    return new ItemRowBindingCompat((LinearLayout) rootView, icon, title, subtitle);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
