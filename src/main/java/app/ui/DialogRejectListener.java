/*
 * Click handler that asks for confirmation before rejecting: each click builds and shows a
 * Material alert with a cancel and a confirm button. Only the confirm button acts. It does so
 * through an AlertDialogAction that carries the reject callback, the shared done flag and the
 * original dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import runtime.KotlinIntrinsics;

import app.dialog.AlertDialogAction;
import app.editor.callbacks.DialogClickListener;

public final class DialogRejectListener implements View.OnClickListener {
   public final Activity activity;
   public final Function0 callback;
   public final Ref.BooleanRef done;
   public final Dialog dialog;

   public DialogRejectListener(Activity activity, MainActivityAction callback, Ref.BooleanRef done, Dialog dialog) {
      this.activity = activity;
      this.callback = callback;
      this.done = done;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      Activity activity = this.activity;
      KotlinIntrinsics.checkNotNullParameter(activity, "$act");
      Function0 callback = this.callback;
      KotlinIntrinsics.checkNotNullParameter(callback, "$onReject");
      Ref.BooleanRef done = this.done;
      KotlinIntrinsics.checkNotNullParameter(done, "$done");
      Dialog dialog = this.dialog;
      KotlinIntrinsics.checkNotNullParameter(dialog, "$dlg");
      // done is a shared Ref holder rather than a plain boolean, so a change made through the
      // action is visible to every holder of the same Ref.
      AlertDialogAction confirmAction = new AlertDialogAction((MainActivityAction)callback, done, dialog, 1);
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
      builder.setTitle(2131820656);
      builder.setMessage(2131820653);
      // Cancel has a null listener, so it only closes the alert. Confirm wraps the action in a
      // DialogClickListener created with 3.
      builder.setNegativeButton(2131820655, null).setPositiveButton(2131820654, new DialogClickListener(3, confirmAction)).show();
   }
}
