/*
 * Immutable holder for four int values. Equality and hashing compare them field by field, so two
 * instances built from the same four values are equal and fall in the same hash bucket.
 */
package app.ui;

public final class BenefitItem {
   public final int name;
   public final int icon;
   public final int background;
   public final int fg;

   public BenefitItem(int name, int icon, int background, int fg) {
      this.name = name;
      this.icon = icon;
      this.background = background;
      this.fg = fg;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof BenefitItem)) {
         return false;
      } else {
         BenefitItem item = (BenefitItem)other;
         if(this.name != item.name) {
            return false;
         } else if(this.icon != item.icon) {
            return false;
         } else if(this.background != item.background) {
            return false;
         } else {
            return this.fg == item.fg;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31, and int overflow wraps. For
      // example name 1, icon 2, background 3 and fg 4 give ((1*31+2)*31+3)*31+4 = 31810.
      return ((this.name * 31 + this.icon) * 31 + this.background) * 31 + this.fg;
   }

   @Override
   public final String toString() {
      return new StringBuilder("Benefit(name=").append(this.name).append(", icon=")
            .append(this.icon).append(", bg=").append(this.background).append(", fg=").append(this.fg).append(")").toString();
   }
}
