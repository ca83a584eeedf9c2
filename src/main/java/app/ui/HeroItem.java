/*
 * Immutable hero banner card made of six int resource values plus a click callback. Equality and
 * hashing cover all seven fields. The callback is compared with areEqual, so two items holding
 * different lambda instances are unequal even when every resource id matches.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import runtime.KotlinIntrinsics;

public final class HeroItem {
   public final int title;
   public final int subtitle;
   public final int ctaText;
   public final int background;
   public final int accent;
   public final int banner;
   /**
    * hashCode calls onClick.hashCode() directly, so an item built with a null callback throws when
    * it is hashed.
    */
   public final Function1 onClick;

   public HeroItem(int title, int subtitle, int ctaText, int background, int accent, int banner, Function1 onClick) {
      this.title = title;
      this.subtitle = subtitle;
      this.ctaText = ctaText;
      this.background = background;
      this.accent = accent;
      this.banner = banner;
      this.onClick = onClick;
   }

   // Kotlin callers read the resource fields under these names.
   public final int getTitleRes() {
      return this.title;
   }

   public final int getDescRes() {
      return this.subtitle;
   }

   public final int getButtonRes() {
      return this.ctaText;
   }

   public final int getBannerRes() {
      return this.banner;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof HeroItem)) {
         return false;
      } else {
         HeroItem item = (HeroItem)other;
         if(this.title != item.title) {
            return false;
         } else if(this.subtitle != item.subtitle) {
            return false;
         } else if(this.ctaText != item.ctaText) {
            return false;
         } else if(this.background != item.background) {
            return false;
         } else if(this.accent != item.accent) {
            return false;
         } else if(this.banner != item.banner) {
            return false;
         } else if(!KotlinIntrinsics.areEqual(this.onClick, item.onClick)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31, callback last. With title 1 and
      // every other int 0, the int part is 1*31^6 = 887503681 before the callback hash is added.
      return (((((this.title * 31 + this.subtitle) * 31 + this.ctaText) * 31 + this.background) * 31 + this.accent) * 31 + this.banner) * 31 + this.onClick.hashCode();
   }

   @Override
   public final String toString() {
      return "Hero(title=" + this.title + ", sub=" + this.subtitle + ", cta=" + this.ctaText + ", bg=" + this.background + ", accent=" + this.accent + ", banner=" + this.banner + ", onClick=" + this.onClick + ")";
   }
}
