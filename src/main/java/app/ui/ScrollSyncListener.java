/*
 * On each scroll change, highlights the card nearest the scroll offset and, unless a touch is in
 * progress, restarts a 120 ms delayed task so it fires only after scrolling has stopped for that
 * long.
 */
package app.ui;

import android.view.View;

import app.common.IndexedRunnable;
import app.ui.views.ConsentViews;

public final class ScrollSyncListener implements View.OnScrollChangeListener {
   public final ConsentFragment fragment;
   public final ConsentViews binding;

   public ScrollSyncListener(ConsentFragment fragment, ConsentViews binding) {
      this.fragment = fragment;
      this.binding = binding;
   }

   @Override
   public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      ConsentFragment fragment = this.fragment;
      ConsentViews binding = this.binding;
      int cardWidth = fragment.computeCardWidth();
      // Example: a card width of 300 and dp(12) of 36 give a step of 336, and scrollX 500 gives
      // (168 + 500) / 336 = 1. A step of 0 or less picks index 0 instead of dividing by zero.
      int step = fragment.dp(12) + cardWidth;
      // Index of the card nearest to the current horizontal offset.
      fragment.highlightStep(binding, step > 0 ? (step / 2 + scrollX) / step : 0);
      if (!fragment.pendingRefresh) {
         Runnable pending = fragment.hideRunnable;
         View scrollView = binding.heroScroll;
         scrollView.removeCallbacks(pending);
         // Removing the previous task before posting leaves only the latest one pending.
         scrollView.postDelayed(fragment.hideRunnable = new IndexedRunnable(fragment, 11, binding), 120L);
      }
   }
}
