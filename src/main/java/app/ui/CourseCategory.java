/*
 * Immutable pair of code and name with value equality. equals tests code first and stops at the
 * first mismatch.
 */
package app.ui;

import runtime.KotlinIntrinsics;

/**
 * Value pair of code and name. Both take part in equals and hashCode.
 */
public final class CourseCategory {
   public final String code;
   public final String name;

   public CourseCategory(String code, String name) {
      this.code = code;
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof CourseCategory)) {
         return false;
      } else {
         CourseCategory category = (CourseCategory)other;
         if(!KotlinIntrinsics.areEqual(this.code, category.code)) {
            return false;
         } else if(!KotlinIntrinsics.areEqual(this.name, category.name)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Both fields must be non-null, or hashing throws, even though equals tolerates nulls.
      return this.code.hashCode() * 31 + this.name.hashCode();
   }

   @Override
   public final String toString() {
      // The printed label is Category, not the class name.
      return "Category(code=" + this.code + ", name=" + this.name + ")";
   }
}
