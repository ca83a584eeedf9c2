/*
 * Button listener where kind chooses the parameter name each null check reports and how the
 * once-only rule is applied. Kinds 0 and 4 and the default test and set the done flag inline, then
 * dismiss and call back; kinds 1 to 3 hand the same work to AccessUtils.finishOnce. Listeners
 * built with the same BooleanRef see one flag, so across a dialog's buttons only the first click
 * acts.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One class serves several dialog buttons. kind only decides which callback name is checked; the
 * actions share one done flag.
 */
public final class OnceDialogButtonListener implements View.OnClickListener {
   public final int kind;
   public final Function0 callback;
   public final Ref.BooleanRef done;
   public final Dialog dialog;

   /**
    * kind is not range-checked, so any value outside 0 to 4 takes the default branch.
    */
   public OnceDialogButtonListener(Lambda callback, Ref.BooleanRef done, Dialog dialog, int kind) {
      this.kind = kind;
      // The callback must also be an Function0, or this cast throws ClassCastException.
      this.callback = (Function0)callback;
      this.done = done;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onAgree");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // done is shared by the dialog's buttons, so only the first click dismisses the dialog
         // and calls back. Later clicks do nothing.
         if(!done.element) {
            // The flag is set before dismiss and invoke, so a second click is already blocked
            // while the callback runs; e.g. with agree then skip, the first click sets done and
            // closes the dialog, and the second finds done true and does nothing.
            done.element = true;
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      case 1: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onUse");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // Kinds 1 to 3 pass the same callback, flag and dialog to finishOnce rather than checking
         // the flag inline.
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 2: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onSkip");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // Kinds 2 and 3 run identical code with the same callback name; only their kind numbers
         // differ.
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 3: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onSkip");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 4: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onStack");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // This is the same inline test-and-set as kind 0, applied to this kind's callback.
         if(!done.element) {
            done.element = true;
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      default: {
         Function0 callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onLeave");
         Ref.BooleanRef done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // Every kind not listed above reaches this branch, with the same inline test-and-set.
         if(!done.element) {
            done.element = true;
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      }
   }
}
