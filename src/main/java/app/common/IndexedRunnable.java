/*
 * Snaps the hero scroll to the nearest card for every kind, after checking that the fragment still
 * holds the same views.
 */
package app.common;

import android.widget.HorizontalScrollView;

import app.ui.ConsentFragment;
import app.ui.views.ConsentViews;

/**
 * Runnable chosen by kind. Kind 11 runs once the hero cards of the home tab have stopped
 * scrolling: it snaps the scroll to the nearest card and highlights that card's dot.
 */
public final class IndexedRunnable implements Runnable {
   public final ConsentFragment fragment;
   public final int kind;
   public final ConsentViews views;

   public IndexedRunnable(ConsentFragment fragment, int kind, ConsentViews views) {
      this.fragment = fragment;
      this.kind = kind;
      this.views = views;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      default: {
         ConsentFragment fragment = this.fragment;
         // Nothing to snap once the view is gone or replaced.
         if(fragment.getViews() != this.views) {
            return;
         }
         HorizontalScrollView scroll = this.views.heroScroll;
         // Same step and nearest-card rule as ScrollSyncListener.
         int step = fragment.dp(12) + fragment.computeCardWidth();
         // Adding half a step before dividing rounds to the nearest card. With a step of 300, a
         // scrollX of 420 gives (150+420)/300 = 1 and scrolls to 300, while 460 gives 2 and
         // scrolls to 600. A step of 0 or less falls back to card 0 without dividing.
         int index = step > 0 ? (step / 2 + scroll.getScrollX()) / step : 0;
         scroll.smoothScrollTo(index * step, 0);
         fragment.highlightStep(this.views, index);
         return;
      }
      }
   }
}
