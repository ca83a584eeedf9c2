/*
 * Holds a category code and name as an immutable value; equals compares both fields and hashCode
 * combines them, so two instances with the same code and name match as map keys or set members.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Category {
   public final String code;
   public final String name;

   public Category(String code, String name) {
      this.code = code;
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Category)) {
         return false;
      } else {
         Category category = (Category) other;
         if (!Intrinsics.areEqual(this.code, category.code)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.name, category.name);
         }
      }
   }

   /**
    * Code hash times 31 plus name hash, so swapping the two strings usually changes the hash.
    */
   @Override
   public final int hashCode() {
      return this.code.hashCode() * 31 + this.name.hashCode();
   }

   @Override
   public final String toString() {
      return "Category(code=" + this.code + ", name=" + this.name + ")";
   }
}
