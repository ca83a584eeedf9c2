/*
 * Immutable data holder with value equality. Two cards are equal only when all four resource ids
 * match and their actions compare equal, and hashCode combines the same five fields in the same
 * order.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import runtime.KotlinIntrinsics;

/**
 * Value type for a course row on the course tab: title, subtitle, background and icon resources,
 * and the action run when the row is tapped.
 */
public final class CourseCard {
   public final int titleRes;
   public final int subtitleRes;
   public final int backgroundRes;
   public final int iconRes;
   public final Function0 action;

   public CourseCard(int titleRes, int subtitleRes, int backgroundRes, int iconRes, Function0 action) {
      // action is checked before any field is set, so every constructed card holds a non-null
      // action, and hashCode calls action.hashCode() without a null check.
      KotlinIntrinsics.checkNotNullParameter(action, "action");
      this.titleRes = titleRes;
      this.subtitleRes = subtitleRes;
      this.backgroundRes = backgroundRes;
      this.iconRes = iconRes;
      this.action = action;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof CourseCard)) {
         return false;
      } else {
         CourseCard card = (CourseCard)other;
         // Actions are compared through their own equals, so two cards with the same resources but
         // separate action objects that don't override equals are unequal.
         return this.titleRes == card.titleRes && this.subtitleRes == card.subtitleRes
               && this.backgroundRes == card.backgroundRes && this.iconRes == card.iconRes
               && KotlinIntrinsics.areEqual(this.action, card.action);
      }
   }

   @Override
   public final int hashCode() {
      // This folds the fields with the multiplier 31 in declaration order; e.g. resources 1, 2, 3,
      // 4 give ((1*31+2)*31+3)*31+4 = 31810, which is multiplied by 31 before the action's hash is
      // added.
      return (((this.titleRes * 31 + this.subtitleRes) * 31 + this.backgroundRes) * 31 + this.iconRes) * 31 + this.action.hashCode();
   }

   @Override
   public final String toString() {
      return "CourseCard(titleRes=" + this.titleRes + ", subtitleRes=" + this.subtitleRes + ", backgroundRes=" + this.backgroundRes + ", iconRes=" + this.iconRes + ", action=" + this.action + ")";
   }
}
