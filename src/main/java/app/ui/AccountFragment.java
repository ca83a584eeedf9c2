/*
 * Shows the stored account and the membership status, and wires the account header, avatar and
 * menu rows to their actions. onViewCreated looks up every required view, builds the binding,
 * attaches AccountClickListener and SettingsMenuAction handlers, then fills in the text through
 * updateAccountText and reset. updateAccountText reads the account from shared preferences and
 * masks an all-digit 11-character value. reset asks AccessUtils for a membership snapshot and
 * picks the status and action labels from it. reset runs from onViewCreated here and can also be
 * called from outside through Resettable.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obnotia.mobile.databinding.FragmentAccountBinding;
import app.license.AgreementType;
import com.obnotia.mobile.databinding.ItemMenuRowBinding;
import app.payment.PayUtils;
import com.obnotia.mobile.ui.MainActivity;
import kotlin.jvm.functions.Function0;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * binding is set in onViewCreated and cleared in onDestroyView. updateAccountText and reset do nothing while it is null.
 */
public final class AccountFragment extends Fragment implements Resettable {
   public FragmentAccountBinding binding;

   public AccountFragment() {
      // Passing the layout resource to the Fragment constructor lets Fragment inflate that layout
      // itself, so no onCreateView override is needed and onViewCreated receives the inflated
      // root.
      super(2131558479);
   }

   /**
    * Sets the row's icon and title from resource IDs and puts the click handler on the row's root,
    * so a tap anywhere on the row runs the action through a DismissClickListener with tag 2. Being
    * static, it can be applied to any ItemMenuRowBinding.
    */
   public static void bindMenuItem(ItemMenuRowBinding row, int iconRes, int titleRes, Function0 action) {
      ((ImageView) row.icon).setImageResource(iconRes);
      ((TextView) row.title).setText(titleRes);
      DismissClickListener listener = new DismissClickListener(action, 2);
      ((LinearLayout) row.root).setOnClickListener(listener);
   }

   /**
    * Does nothing unless the hosting MainActivity reports consent; a host of any other type makes
    * the cast throw. It must be called while the fragment's view exists, because
    * getViewLifecycleOwner throws otherwise.
    */
   public static final void openLegalDocument(AccountFragment fragment, AgreementType type) {
      if (((MainActivity) fragment.requireActivity()).hasConsent()) {
         String title = fragment.getString(type.titleRes);
         // The title is resolved before launching, and openPage runs in the view lifecycle's
         // scope, so it is cancelled when the fragment's view is destroyed.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> OpenPageSuspendKt.openPage(fragment, title, type, cont));
      }
   }

   /**
    * Each lookup sits inside the previous one's null check, so the first missing view ends the
    * chain and control falls through to the throw at the end. id is updated before every lookup,
    * so at that point it holds the ID that was not found; for example, if the avatar is absent, id
    * still holds the avatar's ID and the message names that resource.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      int id = 2131361897;
      TextView telLabel = (TextView) PayUtils.findViewByIdInTree(2131361897, view);
      if (telLabel != null) {
         id = 2131361957;
         ImageView avatar = (ImageView) PayUtils.findViewByIdInTree(2131361957, view);
         if (avatar != null) {
            id = 2131361958;
            if ((TextView) PayUtils.findViewByIdInTree(2131361958, view) != null) {
               id = 2131362215;
               TextView statusLabel = (TextView) PayUtils.findViewByIdInTree(2131362215, view);
               if (statusLabel != null) {
                  id = 2131362293;
                  TextView memberLabel = (TextView) PayUtils.findViewByIdInTree(2131362293, view);
                  if (memberLabel != null) {
                     id = 2131362357;
                     LinearLayout row = (LinearLayout) PayUtils.findViewByIdInTree(2131362357, view);
                     if (row != null) {
                        id = 2131362382;
                        View rowView = PayUtils.findViewByIdInTree(2131362382, view);
                        if (rowView != null) {
                           ItemMenuRowBinding rowAbout = ItemMenuRowBinding.bind(rowView);
                           id = 2131362383;
                           rowView = PayUtils.findViewByIdInTree(2131362383, view);
                           if (rowView != null) {
                              ItemMenuRowBinding rowSettings = ItemMenuRowBinding.bind(rowView);
                              id = 2131362384;
                              rowView = PayUtils.findViewByIdInTree(2131362384, view);
                              if (rowView != null) {
                                 ItemMenuRowBinding rowUserAgreement = ItemMenuRowBinding.bind(rowView);
                                 id = 2131362385;
                                 rowView = PayUtils.findViewByIdInTree(2131362385, view);
                                 if (rowView != null) {
                                    ItemMenuRowBinding rowTsAnswer = ItemMenuRowBinding.bind(rowView);
                                    id = 2131362387;
                                    rowView = PayUtils.findViewByIdInTree(2131362387, view);
                                    if (rowView != null) {
                                       ItemMenuRowBinding rowPrivacy = ItemMenuRowBinding.bind(rowView);
                                       id = 2131362388;
                                       rowView = PayUtils.findViewByIdInTree(2131362388, view);
                                       if (rowView != null) {
                                          ItemMenuRowBinding rowOptimize = ItemMenuRowBinding.bind(rowView);
                                          id = 2131362544;
                                          TextView versionView = (TextView) PayUtils.findViewByIdInTree(2131362544, view);
                                          if (versionView != null) {
                                             id = 2131362557;
                                             TextView versionRow = (TextView) PayUtils.findViewByIdInTree(2131362557, view);
                                             if (versionRow != null) {
                                                id = 2131362558;
                                                LinearLayout accountHeader = (LinearLayout) PayUtils.findViewByIdInTree(2131362558, view);
                                                if (accountHeader != null) {
                                                   id = 2131362560;
                                                   TextView statusDot = (TextView) PayUtils.findViewByIdInTree(2131362560, view);
                                                   if (statusDot != null) {
                                                      id = 2131362561;
                                                      if ((TextView) PayUtils.findViewByIdInTree(2131362561, view) != null) {
                                                         // The layout root must be a NestedScrollView.
                                                         NestedScrollView root = (NestedScrollView) view;
                                                         // The binding must be assigned before
                                                         // updateAccountText and reset run below, because
                                                         // both return at once while it is null.
                                                         this.binding = new FragmentAccountBinding(telLabel, avatar, statusLabel, memberLabel, row, rowAbout, rowSettings, rowUserAgreement, rowTsAnswer, rowPrivacy, rowOptimize, versionView, versionRow, accountHeader, statusDot);
                                                         // AccountClickListener tags 0 to 4 go to the header,
                                                         // the version row, the avatar, row and telLabel.
                                                         accountHeader.setOnClickListener(new AccountClickListener(this, 0));
                                                         versionRow.setOnClickListener(new AccountClickListener(this, 1));
                                                         avatar.setOnClickListener(new AccountClickListener(this, 2));
                                                         row.setOnClickListener(new AccountClickListener(this, 3));
                                                         this.updateAccountText();
                                                         // The SettingsMenuAction tag picks the branch: 2
                                                         // opens settings, 3 the terms, 4 the privacy
                                                         // document, 5 feedback, 6 the default branch that
                                                         // opens the review reward screen, and the about row
                                                         // further down uses 1.
                                                         bindMenuItem(rowSettings, 2131231061, 2131820907, new SettingsMenuAction(this, 2));
                                                         bindMenuItem(rowUserAgreement, 2131231034, 2131820908, new SettingsMenuAction(this, 3));
                                                         bindMenuItem(rowPrivacy, 2131231059, 2131820912, new SettingsMenuAction(this, 4));
                                                         bindMenuItem(rowTsAnswer, 2131231036, 2131820910, new SettingsMenuAction(this, 5));
                                                         bindMenuItem(rowOptimize, 2131231062, 2131820913, new SettingsMenuAction(this, 6));
                                                         // This row keeps its click action but is hidden at
                                                         // once; 8 is View.GONE, so the row takes no space
                                                         // and cannot be tapped unless it is made visible
                                                         // again.
                                                         LinearLayout reviewCard = (LinearLayout) rowOptimize.root;
                                                         reviewCard.setVisibility(8);
                                                         bindMenuItem(rowAbout, 2131231037, 2131820906, new SettingsMenuAction(this, 1));
                                                         // The version text comes from a format string, with
                                                         // a fixed version value as its one argument.
                                                         versionView.setText(getString(2131820914, new Object[]{"1.0.4"}));
                                                         telLabel.setOnClickListener(new AccountClickListener(this, 4));
                                                         this.reset();
                                                         return;
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any lookup returns null; getResourceName turns the stored ID into its
      // resource name for the message, so the fragment never continues with a partial binding.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * Reads the account on every call and treats a missing or null value as empty. Empty shows the
    * placeholder name and hint resources; otherwise the account is shown with the other hint.
    * Masking applies only when the value has 11 characters and every one is a digit: "12345678901"
    * becomes "123" + "****" + "8901", while "1234567890a" or a 10-digit value is shown unchanged.
    */
   public final void updateAccountText() {
      FragmentAccountBinding binding = this.binding;
      if (binding == null) {
         return;
      }
      // The application context keeps the lookup independent of the hosting activity; mode 0 is
      // MODE_PRIVATE.
      SharedPreferences preferences = requireContext().getApplicationContext().getSharedPreferences("kids_identity", 0);
      String account = "";
      String stored = preferences.getString("account", "");
      if (stored != null) {
         account = stored;
      }
      int length = account.length();
      TextView hint = (TextView) binding.accountHint;
      TextView name = (TextView) binding.accountName;
      if (length == 0) {
         name.setText(2131820900);
         hint.setText(2131820905);
      } else {
         // An 11-digit account is shown with its middle four digits masked.
         if (account.length() == 11) {
            int index = 0;
            // The loop checks characters in order and breaks on the first non-digit, which leaves
            // account unmasked; only reaching the end rewrites it.
            while (true) {
               if (index >= account.length()) {
                  String head = account.substring(0, 3);
                  String tail = account.substring(7);
                  account = head + "****" + tail;
                  break;
               }
               // Character.isDigit also accepts non-ASCII Unicode digits, so those count as digits
               // here.
               if (!Character.isDigit(account.charAt(index))) {
                  break;
               }
               index++;
            }
         }
         name.setText(account);
         hint.setText(2131820904);
      }
   }

   /**
    * The snapshot's tier is looked up in WhenMappings' table: a tier whose ordinal maps to 1 shows
    * a fixed string, and every other tier gets text from AccessUtils.getMembershipText built from
    * the snapshot. The action label is chosen separately: MEMBER gets one resource and every other
    * tier gets the other.
    */
   @Override
   public final void reset() {
      FragmentAccountBinding binding = this.binding;
      if (binding == null) {
         return;
      }
      MembershipSnapshot snapshot = AccessUtils.getMembershipStatus(requireContext());
      // The table is indexed by ordinal, so this switch depends on AccessTier's declaration order;
      // an ordinal left at 0 goes to default.
      int[] mapping = WhenMappings.$EnumSwitchMapping$0;
      AccessTier kind = snapshot.kind;
      String text;
      switch (mapping[kind.ordinal()]) {
         case 1:
            text = getString(2131820916);
            break;
         default:
            text = AccessUtils.getMembershipText(requireContext(), snapshot);
            break;
      }
      ((TextView) binding.memberStatus).setText(text);
      int actionRes = kind == AccessTier.MEMBER ? 2131820918 : 2131820915;
      ((TextView) binding.memberAction).setText(actionRes);
   }

   @Override
   public final void onDestroyView() {
      // Dropping the binding lets the destroyed view hierarchy be garbage-collected while the
      // fragment instance stays alive, for example on the back stack.
      this.binding = null;
      super.onDestroyView();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The stored account is re-read each time onResume runs, so a changed account shows up.
      this.updateAccountText();
   }
}
