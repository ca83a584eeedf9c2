/*
 * Holds the label TextView of a header. Two constructors accept the views of two different
 * layouts, and each one stores its own label argument in the single field.
 */
package app.ui.views;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderViews {
   public final TextView label;

   public HeaderViews(
      LinearLayout root,
      TextView label,
      TextView subtitle,
      TextView detail,
      FrameLayout badge,
      TextView action,
      TextView footer,
      TextView amount
   ) {
      this.label = label;
   }

   public HeaderViews(LinearLayout root, TextView time, TextView title, TextView label, TextView preview, TextView status) {
      this.label = label;
   }
}
