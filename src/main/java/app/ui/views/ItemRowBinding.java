/*
 * Binds a row layout by looking up its icon, title and subtitle by resource ID under the given
 * root, stopping at the first lookup that returns null.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.PayUtils;

public final class ItemRowBinding {
   public final LinearLayout root;
   public final ImageView icon;
   public final TextView title;
   public final TextView subtitle;

   public ItemRowBinding(
      LinearLayout root, ImageView icon, TextView title, TextView subtitle
   ) {
      this.root = root;
      this.icon = icon;
      this.title = title;
      this.subtitle = subtitle;
   }

   public static ItemRowBinding bind(View rootView) {
      // missingId always holds the ID being looked up, so the exception names the first view not
      // found. For example, if the icon is found but the title is missing, it reports the second
      // ID.
      int missingId = 2131361883;
      ImageView icon = (ImageView) PayUtils.findViewByIdInTree(2131361883, rootView);
      if (icon != null) {
         missingId = 2131362033;
         TextView title = (TextView) PayUtils.findViewByIdInTree(2131362033, rootView);
         if (title != null) {
            missingId = 2131362519;
            TextView subtitle = (TextView) PayUtils.findViewByIdInTree(2131362519, rootView);
            if (subtitle != null) {
               // The root is cast to LinearLayout without a check, so a root of another type
               // throws ClassCastException, not the NullPointerException below.
               return new ItemRowBinding((LinearLayout) rootView, icon, title, subtitle);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
   }
}
