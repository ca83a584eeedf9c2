package app.ui;

import android.app.Dialog;
import android.view.View;

import functions.ActionCallback;
import runtime.BooleanFlagHolder;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

/**
 * One class serves several dialog buttons. kind only decides which callback name is checked; the
 * actions share one done flag.
 */
public final class DialogButtonListener2 implements View.OnClickListener {
   public final int kind;
   public final ActionCallback callback;
   public final BooleanFlagHolder done;
   public final Dialog dialog;

   public DialogButtonListener2(LambdaBase callback, BooleanFlagHolder done, Dialog dialog, int kind) {
      this.kind = kind;
      // The callback must also be an ActionCallback, or this cast throws ClassCastException.
      this.callback = (ActionCallback)callback;
      this.done = done;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onAgree");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // done is shared by the dialog's buttons, so only the first click dismisses the dialog
         // and calls back. Later clicks do nothing.
         if(!done.value) {
            done.value = true;
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      case 1: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onUse");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         // Kinds 1 to 3 pass the same callback, flag and dialog to finishOnce rather than checking
         // the flag inline.
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 2: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onSkip");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 3: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onSkip");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         AccessUtils.finishOnce(done, dialog, callback);
         return;
      }
      case 4: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onStack");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         if(!done.value) {
            done.value = true;
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      default: {
         ActionCallback callback = this.callback;
         KotlinIntrinsics.checkNotNullParameter(callback, "$onLeave");
         BooleanFlagHolder done = this.done;
         KotlinIntrinsics.checkNotNullParameter(done, "$done");
         Dialog dialog = this.dialog;
         KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
         if(!done.value) {
            done.value = true;
            dialog.dismiss();
            callback.invoke();
         }
         return;
      }
      }
   }
}
