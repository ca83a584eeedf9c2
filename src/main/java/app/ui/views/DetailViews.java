/*
 * Keeps references to a detail screen's labels, rows, badge image, overlay frame and two included
 * sections. Callers can then reach each one through a field instead of searching the view tree
 * again.
 */
package app.ui.views;

import com.obnotia.mobile.databinding.IncludePaywallSectionBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a detail screen's views in constructor order. sectionA and sectionB are section header bindings, not
 * views. No argument is null-checked.
 */
public final class DetailViews {
   public final TextView headline;
   public final TextView subheadline;
   public final LinearLayout row1;
   public final LinearLayout row2;
   /**
    * sectionA and sectionB share a type, so only argument position decides which included section
    * lands in which field; swapping the fifth and nineteenth arguments compiles and swaps them.
    */
   public final IncludePaywallSectionBinding sectionA;
   public final LinearLayout row3;
   public final ImageView badge;
   public final LinearLayout row4;
   public final LinearLayout row5;
   public final TextView caption;
   public final TextView label1;
   public final TextView label2;
   public final TextView label3;
   public final LinearLayout row6;
   public final TextView label4;
   public final LinearLayout row7;
   public final TextView label5;
   public final LinearLayout row8;
   public final IncludePaywallSectionBinding sectionB;
   public final FrameLayout overlayFrame;
   public final TextView footnote;

   /**
    * Many adjacent parameters share a type, such as label1 to label3 (all TextView) and row4 and
    * row5 (both LinearLayout). The compiler cannot catch arguments passed out of place. Each
    * argument is stored unchanged in the field with the same name.
    */
   public DetailViews(
      TextView headline,
      TextView subheadline,
      LinearLayout row1,
      LinearLayout row2,
      IncludePaywallSectionBinding sectionA,
      LinearLayout row3,
      ImageView badge,
      LinearLayout row4,
      LinearLayout row5,
      TextView caption,
      TextView label1,
      TextView label2,
      TextView label3,
      LinearLayout row6,
      TextView label4,
      LinearLayout row7,
      TextView label5,
      LinearLayout row8,
      IncludePaywallSectionBinding sectionB,
      FrameLayout overlayFrame,
      TextView footnote
   ) {
      this.headline = headline;
      this.subheadline = subheadline;
      this.row1 = row1;
      this.row2 = row2;
      this.sectionA = sectionA;
      this.row3 = row3;
      this.badge = badge;
      this.row4 = row4;
      this.row5 = row5;
      this.caption = caption;
      this.label1 = label1;
      this.label2 = label2;
      this.label3 = label3;
      this.row6 = row6;
      this.label4 = label4;
      this.row7 = row7;
      this.label5 = label5;
      this.row8 = row8;
      this.sectionB = sectionB;
      this.overlayFrame = overlayFrame;
      this.footnote = footnote;
   }
}
