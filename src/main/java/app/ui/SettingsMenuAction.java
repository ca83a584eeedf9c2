/*
 * Runs one AccountFragment menu action chosen by the tag given at construction: 0 refreshes the
 * account, 1 shows an about dialog, 2 opens settings, 3 and 4 open the terms and privacy
 * documents, 5 opens feedback, and any other tag opens the review reward screen. Every branch
 * returns Unit.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.license.AgreementType;
import com.obnotia.mobile.ui.FeedbackActivity;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.ReviewRewardActivity;
import com.obnotia.mobile.ui.SettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class SettingsMenuAction extends Lambda implements Function0 {
   public final int action;
   public final AccountFragment fragment;

   public SettingsMenuAction(AccountFragment fragment, int action) {
      super(0);
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      AccountFragment fragment = this.fragment;
      switch (this.action) {
         case 0:
            // Refreshes the account text first, then asks the host, which must be a MainActivity,
            // to refresh its fragments.
            fragment.updateAccountText();
            ((MainActivity) fragment.requireActivity()).refreshFragments();
            return Unit.INSTANCE;
         case 1: {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
            builder.setTitle(2131820906);
            // The message puts a fixed version string between two string resources, with a blank
            // line before the second.
            builder.setMessage(fragment.getString(2131820593) + " 1.0.4\n\n" + fragment.getString(2131820594));
            // With a null listener the positive button only dismisses the dialog.
            builder.setPositiveButton(2131820586, null).show();
            return Unit.INSTANCE;
         }
         case 2: {
            Context context = fragment.requireContext();
            context.startActivity(new Intent(context, SettingsActivity.class));
            return Unit.INSTANCE;
         }
         case 3:
            AccountFragment.openLegalDocument(fragment, AgreementType.TERMS);
            return Unit.INSTANCE;
         case 4:
            AccountFragment.openLegalDocument(fragment, AgreementType.PRIVACY);
            return Unit.INSTANCE;
         case 5:
            // Without consent from MainActivity the tap does nothing, the same check
            // openLegalDocument applies for tags 3 and 4.
            if (((MainActivity) fragment.requireActivity()).hasConsent()) {
               int flag = FeedbackActivity.DEFAULT_INT;
               Context context = fragment.requireContext();
               context.startActivity(new Intent(context, FeedbackActivity.class));
            }
            return Unit.INSTANCE;
         default:
            if (((MainActivity) fragment.requireActivity()).hasConsent()) {
               int flag = ReviewRewardActivity.DEFAULT_INT;
               Context context = fragment.requireContext();
               context.startActivity(new Intent(context, ReviewRewardActivity.class));
            }
            return Unit.INSTANCE;
      }
   }
}
