/*
 * Pairs a category list with a works list and filters the works by a code string. equals, hashCode
 * and toString all go by both lists, so two feeds holding equal lists count as the same value.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WorksFeed {
   public final List categories;
   public final List works;

   public WorksFeed(List categories, List works) {
      this.categories = categories;
      this.works = works;
   }

   // "kind:<value>" filters by kind, any other non-empty code by category.
   public final List<Work> filterWorks(String code) {
      // A null code throws here. An empty code returns the works list itself, not a copy.
      int length = code.length();
      List works = this.works;
      if (length != 0) {
         ArrayList filtered;
         // The prefix test is case-sensitive, so "Kind:x" falls through to the category filter.
         if (StringsKt.startsWith(code, "kind:", false)) {
            filtered = new ArrayList<>();
            Iterator iterator = works.iterator();
            while (iterator.hasNext()) {
               Object work = iterator.next();
               // The comparison value is recomputed from code for every work.
               if (Intrinsics.areEqual(((Work) work).kind, StringsKt.removePrefix(code, "kind:"))) {
                  filtered.add(work);
               }
            }
         } else {
            filtered = new ArrayList<>();
            Iterator iterator = works.iterator();
            while (iterator.hasNext()) {
               Object work = iterator.next();
               // Category match is exact. A code starting with "kind:" never reaches this branch.
               if (Intrinsics.areEqual(((Work) work).category, code)) {
                  filtered.add(work);
               }
            }
         }
         // A non-empty code always yields a new ArrayList, even when every work matches or none
         // does.
         works = filtered;
      }

      return works;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WorksFeed)) {
         return false;
      } else {
         WorksFeed feed = (WorksFeed) other;
         // areEqual counts two null lists as equal and otherwise defers to List.equals, which
         // compares elements pairwise in order.
         if (!Intrinsics.areEqual(this.categories, feed.categories)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.works, feed.works);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the same two lists that equals compares, so equal feeds get equal hashes; both
      // lists must be non-null here.
      return this.categories.hashCode() * 31 + this.works.hashCode();
   }

   @Override
   public final String toString() {
      return "Feed(categories=" + this.categories + ", works=" + this.works + ")";
   }
}
