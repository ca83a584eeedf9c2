/*
 * Immutable record of a work with eight fields; equals and hashCode cover all of them, so two
 * instances match only when every field matches.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Work {
   public final String id;
   public final String title;
   public final String cover;
   public final String summary;
   public final String howto;
   public final String category;
   public final int soldCount;
   public final String kind;

   public Work(String id, String title, String cover, String summary, String howto, String category, int soldCount, String kind) {
      this.id = id;
      this.title = title;
      this.cover = cover;
      this.summary = summary;
      this.howto = howto;
      this.category = category;
      this.soldCount = soldCount;
      this.kind = kind;
   }

   /**
    * Compares fields in declaration order and returns false at the first difference. soldCount is
    * compared as a number and the strings through Intrinsics.areEqual, which treats two nulls as
    * equal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Work)) {
         return false;
      } else {
         Work work = (Work) other;
         if (!Intrinsics.areEqual(this.id, work.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, work.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cover, work.cover)) {
            return false;
         } else if (!Intrinsics.areEqual(this.summary, work.summary)) {
            return false;
         } else if (!Intrinsics.areEqual(this.howto, work.howto)) {
            return false;
         } else if (!Intrinsics.areEqual(this.category, work.category)) {
            return false;
         } else if (this.soldCount != work.soldCount) {
            return false;
         } else {
            return Intrinsics.areEqual(this.kind, work.kind);
         }
      }
   }

   /**
    * Folds in each field with a factor of 31, and int arithmetic wraps on overflow without error.
    * Two works that differ only by soldCount 5 versus 6 differ in hash by 31, because soldCount is
    * multiplied once more before kind's hash is added.
    */
   @Override
   public final int hashCode() {
      return ((((((this.id.hashCode() * 31 + this.title.hashCode()) * 31 + this.cover.hashCode()) * 31 + this.summary.hashCode()) * 31 + this.howto.hashCode()) * 31 + this.category.hashCode()) * 31 + this.soldCount) * 31 + this.kind.hashCode();
   }

   @Override
   public final String toString() {
      return "Work(id=" + this.id + ", title=" + this.title + ", cover=" + this.cover + ", summary=" + this.summary + ", howto=" + this.howto + ", category=" + this.category + ", soldCount=" + this.soldCount + ", kind=" + this.kind + ")";
   }
}
