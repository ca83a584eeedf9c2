/*
 * Click handler shared by the blocks course screen, whose action is fixed by the kind given at
 * construction. The navigation branch reads the catalog cached in ApiRepository and asks the
 * activity for the matching category. It then either starts CourseDetailActivity with that
 * category or shows a toast, and it never fetches a catalog itself.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.ui.BlocksCourseActivity;

import runtime.KotlinIntrinsics;

/**
 * kind 0 closes the screen. Any other value opens the course detail for the previewed category.
 */
public final class BlocksCourseClickListener implements View.OnClickListener {
   public final int kind;
   public final BlocksCourseActivity activity;

   public BlocksCourseClickListener(BlocksCourseActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         int marker = BlocksCourseActivity.classMarker;
         Activity activity = this.activity;
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         activity.finish();
         return;
      }
      default: {
         BlocksCourseActivity activity = this.activity;
         int marker = BlocksCourseActivity.classMarker;
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         // If no catalog is cached, or it has no matching category, a toast is shown instead of
         // navigating.
         Feed track = ApiRepository.cachedCatalog;
         CourseCategory category;
         if(track != null) {
            category = activity.findMatchingCategory(track);
         } else {
            category = null;
         }
         if(category == null) {
            String string = activity.getString(2131820661);
            KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(...)");
            activity.toast(string);
         } else {
            String code = category.code;
            String name = category.name;
            KotlinIntrinsics.checkNotNullParameter(code, "code");
            KotlinIntrinsics.checkNotNullParameter(name, "name");
            // The detail screen receives the category code and name as extras, plus an empty track
            // string.
            activity.startActivity(new Intent(activity, CourseDetailActivity.class).putExtra("code", code)
                  .putExtra("name", name).putExtra("track", ""));
         }
         return;
      }
      }
   }
}
