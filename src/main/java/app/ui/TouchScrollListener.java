/*
 * Pauses the scroll view's delayed task while a finger is down and reposts it 120 ms after the
 * finger lifts or the gesture is cancelled, sharing pendingRefresh and hideRunnable with
 * ScrollSyncListener. It always returns false, so the scroll view still handles every touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.common.IndexedRunnable;
import app.ui.views.ConsentViews;

public final class TouchScrollListener implements View.OnTouchListener {
   public final ConsentFragment fragment;
   public final ConsentViews binding;

   public TouchScrollListener(ConsentFragment fragment, ConsentViews binding) {
      this.fragment = fragment;
      this.binding = binding;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      ConsentFragment fragment = this.fragment;
      ConsentViews binding = this.binding;
      int actionMasked = event.getActionMasked();
      // Masked action 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE and 3 ACTION_CANCEL; any other
      // action returns false with no change.
      if (actionMasked != 0) {
         if (actionMasked != 1) {
            if (actionMasked == 2) {
               fragment.pendingRefresh = true;
               view.removeCallbacks(fragment.hideRunnable);
               return false;
            }
            if (actionMasked != 3) {
               return false;
            }
         }
         // Finger lifted or gesture cancelled: schedule the delayed task again.
         fragment.pendingRefresh = false;
         Runnable pending = fragment.hideRunnable;
         View scrollView = binding.heroScroll;
         scrollView.removeCallbacks(pending);
         scrollView.postDelayed(fragment.hideRunnable = new IndexedRunnable(fragment, 11, binding), 120L);
         return false;
      }
      // Setting pendingRefresh stops ScrollSyncListener from reposting the task while the finger
      // is down.
      fragment.pendingRefresh = true;
      view.removeCallbacks(fragment.hideRunnable);
      return false;
   }
}
