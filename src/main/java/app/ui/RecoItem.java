/*
 * Immutable recommendation card: four int resource values plus a click callback. It has
 * Kotlin-style getters for three of the values, and equality and hashing across all five fields.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import runtime.KotlinIntrinsics;

public final class RecoItem {
   public final int title;
   public final int englishTitle;
   public final int background;
   public final int art;
   /**
    * Compared with areEqual, so items holding distinct lambda instances are unequal. A null
    * callback makes hashCode throw.
    */
   public final Function1 onClick;

   public RecoItem(int title, int englishTitle, int background, int art, Function1 onClick) {
      this.title = title;
      this.englishTitle = englishTitle;
      this.background = background;
      this.art = art;
      this.onClick = onClick;
   }

   // Kotlin callers read the resource fields under these names.
   public final int getTitleRes() {
      return this.title;
   }

   public final int getSubtitleRes() {
      return this.englishTitle;
   }

   public final int getArtRes() {
      return this.art;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof RecoItem)) {
         return false;
      } else {
         RecoItem item = (RecoItem)other;
         if(this.title != item.title) {
            return false;
         } else if(this.englishTitle != item.englishTitle) {
            return false;
         } else if(this.background != item.background) {
            return false;
         } else if(this.art != item.art) {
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
      // With title 1 and every other int 0, the int part is 31^4 = 923521 before the callback hash
      // is added; overflow wraps.
      return (((this.title * 31 + this.englishTitle) * 31 + this.background) * 31 + this.art) * 31 + this.onClick.hashCode();
   }

   @Override
   public final String toString() {
      return "Reco(title=" + this.title + ", en=" + this.englishTitle + ", bg=" + this.background + ", art=" + this.art + ", onClick=" + this.onClick + ")";
   }
}
