/*
 * Click listener bound to a ConsentFragment whose action tag picks the target: 0 opens the paywall
 * on MainActivity, and any other tag opens the works screen through ApiRepository with two null
 * arguments.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.WorksActivity;
import androidx.fragment.app.Fragment;

public final class FragmentClickListener implements View.OnClickListener {
   public final int action;
   public final ConsentFragment fragment;

   public FragmentClickListener(ConsentFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Fragment fragment = this.fragment;
      switch (this.action) {
         // fragment.requireActivity() must return a MainActivity, otherwise this throws ClassCastException.
         // "home_vip" is passed as given.
         case 0:
            ((MainActivity) fragment.requireActivity()).openPaywall("home_vip");
            return;
         // Unlike case 0, this branch needs only a context, so it works with any host activity.
         default: {
            ApiRepository.openWorks(fragment.requireContext(), null, null);
            return;
         }
      }
   }
}
