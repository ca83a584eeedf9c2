/*
 * Click handler for the paywall screen, where the kind set at construction picks the action. The
 * choices are the exit dialog, starting a purchase, a chooser listing every agreement type, or
 * opening the VIP agreement. Both kind 3 and any higher kind open the VIP agreement.
 */
package app.ui;

import android.view.View;

import app.license.AgreementType;

import com.obnotia.mobile.ui.PaywallActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.enums.EnumEntries;
import runtime.KotlinIntrinsics;
import app.ui.views.DetailViews;
import androidx.lifecycle.LifecycleOwnerKt;

public final class PaywallClickListener implements View.OnClickListener {
   public final int kind;
   public final PaywallActivity activity;

   public PaywallClickListener(PaywallActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      PaywallActivity activity = this.activity;
      switch(this.kind) {
      case 0: {
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         activity.showExitDialog();
         return;
      }
      case 1: {
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         JSONObject product = activity.getSelectedPlan();
         // Without a selected plan or pay method the click is silently ignored, and the button
         // stays enabled.
         if(product != null) {
            String productId = activity.getSelectedPayMethod();
            if(productId != null) {
               DetailViews ui = activity.ui;
               // ui is a late-initialized binding; a click before it is set throws an
               // uninitialized-property exception.
               if(ui == null) {
                  KotlinIntrinsics.throwUninitializedPropertyAccessException("ui");
                  throw null;
               }
               // keep the button disabled while the purchase runs
               ui.label4.setEnabled(false);
               // The purchase runs on the activity's lifecycle scope, so it is cancelled when the
               // activity is destroyed. This listener never re-enables the button.
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PaymentOrderFlowKt.paymentOrderFlow(activity, product, productId, continuation));
            }
         }
         return;
      }
      case 2: {
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         EnumEntries entries = AgreementType.getEntries();
         AgreementType[] empty = new AgreementType[0];
         entries.getClass();
         // Snapshots the enum entries into an array in declaration order, so list position i
         // matches types[i].
         AgreementType[] types = (AgreementType[]) KotlinIntrinsics.toArray(entries, empty);
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
         builder.setTitle(2131820997);
         ArrayList list = new ArrayList<>(types.length);
         for(AgreementType type : types) {
            list.add(activity.getString(type.titleRes));
         }
         CharSequence[] items = (CharSequence[]) list.toArray(new String[0]);
         // The chooser listener receives the same types array, so a picked position identifies the
         // agreement at that index.
         DialogChoiceListener itemListener = new DialogChoiceListener(activity, 4, types);
         builder.setItems(items, itemListener);
         builder.setNegativeButton(android.R.string.cancel, null).show();
         return;
      }
      case 3: {
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         activity.showAgreement(AgreementType.VIP);
         return;
      }
      default: {
         KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
         activity.showAgreement(AgreementType.VIP);
         return;
      }
      }
   }
}
