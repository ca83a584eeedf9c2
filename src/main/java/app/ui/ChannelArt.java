/*
 * Immutable icon, glyph and color triple. The constructor fills defaults chosen by a bit mask, in
 * the style of Kotlin default arguments, and the class then compares and hashes the resolved
 * values.
 */
package app.ui;

import runtime.DataClassSupport;
import runtime.KotlinIntrinsics;

public final class ChannelArt {
   public final int icon;
   public final String glyph;
   public final int color;

   // bits of defaultsMask select the default for icon (1), glyph (2) and color (4)
   public ChannelArt(int icon, int color, int defaultsMask, String glyph) {
      if((defaultsMask & 1) != 0) {
         icon = 0;
      }

      if((defaultsMask & 2) != 0) {
         glyph = "";
      }

      // A null glyph passes only when bit 2 has already replaced it with the empty string;
      // otherwise this check throws.
      KotlinIntrinsics.checkNotNullParameter(glyph, "glyph");
      // For example, a mask of 5 sets icon to 0 and color to the fixed resource id but keeps the
      // passed glyph. A mask of 0 keeps all three arguments.
      int resolvedColor = (defaultsMask & 4) != 0 ? 2131100523 : color;
      this.icon = icon;
      this.glyph = glyph;
      this.color = resolvedColor;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ChannelArt)) {
         return false;
      } else {
         ChannelArt art = (ChannelArt)other;
         if(this.icon != art.icon) {
            return false;
         } else if(!KotlinIntrinsics.areEqual(this.glyph, art.glyph)) {
            return false;
         } else {
            return this.color == art.color;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Color is added last, without a further multiplier.
      return DataClassSupport.hashStep(this.icon * 31, 31, this.glyph) + this.color;
   }

   @Override
   public final String toString() {
      return new StringBuilder("ChannelArt(iconRes=").append(this.icon)
            .append(", glyph=").append(this.glyph).append(", color=").append(this.color).append(")").toString();
   }
}
