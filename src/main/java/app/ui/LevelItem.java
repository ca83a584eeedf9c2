/*
 * Immutable level card data: four int resource values and a list of keys. It provides
 * field-by-field equality, hashing and a short debug string.
 */
package app.ui;

import runtime.KotlinIntrinsics;

import java.util.List;

public final class LevelItem {
   public final int title;
   public final int englishTitle;
   public final int background;
   public final int art;
   /**
    * Compared with areEqual and hashed through List.hashCode, so equal lists in the same order
    * match. The list is stored as passed, so changing it afterwards changes this item's hash.
    */
   public final List keys;

   public LevelItem(int title, int englishTitle, int background, int art, List keys) {
      this.title = title;
      this.englishTitle = englishTitle;
      this.background = background;
      this.art = art;
      this.keys = keys;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof LevelItem)) {
         return false;
      } else {
         LevelItem item = (LevelItem)other;
         if(this.title != item.title) {
            return false;
         } else if(this.englishTitle != item.englishTitle) {
            return false;
         } else if(this.background != item.background) {
            return false;
         } else if(this.art != item.art) {
            return false;
         } else if(!KotlinIntrinsics.areEqual(this.keys, item.keys)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // With title 1, the other ints 0 and an empty list (hash 1), the result is 1*31^4 + 1 =
      // 923522.
      return (((this.title * 31 + this.englishTitle) * 31 + this.background) * 31 + this.art) * 31 + this.keys.hashCode();
   }

   @Override
   public final String toString() {
      return "Level(title=" + this.title + ", en=" + this.englishTitle + ", bg=" + this.background + ", art=" + this.art + ", keys=" + this.keys + ")";
   }
}
