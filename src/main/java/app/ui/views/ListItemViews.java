/*
 * Gives two layouts one holder. primaryField, secondaryField and tertiaryField are typed as plain
 * View, so each constructor can store a different kind of widget in them.
 */
package app.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViews {
   public final ImageView icon;
   public final TextView title;
   public final View primaryField;
   public final TextView subtitle;
   public final LinearLayout headerRow;
   public final View secondaryField;
   public final View tertiaryField;
   public final LinearLayout footerRow;
   public final FrameLayout overlay;

   /**
    * Here the three View fields hold an EditText, a TextView and an EditText, in that order.
    */
   public ListItemViews(
      ImageView icon,
      TextView title,
      EditText primaryField,
      TextView subtitle,
      LinearLayout headerRow,
      TextView secondaryField,
      EditText tertiaryField,
      LinearLayout footerRow,
      FrameLayout overlay
   ) {
      this.icon = icon;
      this.title = title;
      this.primaryField = primaryField;
      this.subtitle = subtitle;
      this.headerRow = headerRow;
      this.secondaryField = secondaryField;
      this.tertiaryField = tertiaryField;
      this.footerRow = footerRow;
      this.overlay = overlay;
   }

   /**
    * Maps a player-style layout onto the same fields: progressBar becomes primaryField, trackList
    * becomes secondaryField, rightPanel becomes tertiaryField, controls becomes headerRow,
    * leftPanel becomes footerRow, and container becomes overlay. Code that casts primaryField to
    * EditText must first check which constructor built the object.
    */
   public ListItemViews(
      ImageView icon,
      RecyclerView trackList,
      LinearLayout controls,
      ProgressBar progressBar,
      LinearLayout leftPanel,
      TextView title,
      TextView subtitle,
      LinearLayout rightPanel,
      FrameLayout container
   ) {
      this.icon = icon;
      this.secondaryField = trackList;
      this.headerRow = controls;
      this.primaryField = progressBar;
      this.footerRow = leftPanel;
      this.title = title;
      this.subtitle = subtitle;
      this.tertiaryField = rightPanel;
      this.overlay = container;
   }
}
