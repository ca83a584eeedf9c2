/*
 * Dialog click handler that starts unbinding one device session taken from rows. Mode 0 always
 * takes the first row, and other modes take the row at the clicked position. The work runs in
 * deviceUnbindCoroutine on the activity's lifecycle scope, and onDone is handed to it. When the
 * activity has no lifecycle, onDone is called with false directly.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import runtime.KotlinIntrinsics;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class RowActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;
    /**
     * Must hold at least one element for mode 0 and an element at index which for other modes.
     */
    public final List rows;
    /**
     * Completion callback taking a Boolean; it is passed to the coroutine unchanged.
     */
    public final Function1 onDone;

    public RowActionListener(Activity activity, ArrayList arrayList, Function1 delayed, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.rows = arrayList;
        this.onDone = delayed;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                // which is ignored here, so any button of the dialog acts on the first row.
                SessionRow sessionRow = (SessionRow) this.rows.get(0);
                Activity activity = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity, "act");
                KotlinIntrinsics.checkNotNullParameter(sessionRow, "row");
                Function1 delayed = this.onDone;
                KotlinIntrinsics.checkNotNullParameter(delayed, "onDone");
                LifecycleOwner lifecycleOwner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
                // The unbind coroutine runs only when activity is a LifecycleOwner. Otherwise nothing starts
                // and onDone receives false at once.
                if (lifecycleOwner != null) {
                    // The lifecycle scope cancels the unbind if the activity is destroyed before
                    // it finishes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, cont) -> DeviceUnbindCoroutineKt.deviceUnbindCoroutine(activity, delayed, sessionRow, cont));
                    break;
                } else {
                    delayed.invoke(Boolean.FALSE);
                    break;
                }
            default:
                // which is used as an index into rows, so it must lie between 0 and rows.size() -
                // 1; a value outside that range throws before anything starts.
                SessionRow sessionRow2 = (SessionRow) this.rows.get(which);
                Activity activity2 = this.activity;
                KotlinIntrinsics.checkNotNullParameter(activity2, "act");
                KotlinIntrinsics.checkNotNullParameter(sessionRow2, "row");
                Function1 delayed2 = this.onDone;
                KotlinIntrinsics.checkNotNullParameter(delayed2, "onDone");
                LifecycleOwner lifecycleOwner2 = activity2 instanceof LifecycleOwner ? (LifecycleOwner) activity2 : null;
                if (lifecycleOwner2 != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, cont) -> DeviceUnbindCoroutineKt.deviceUnbindCoroutine(activity2, delayed2, sessionRow2, cont));
                    break;
                } else {
                    delayed2.invoke(Boolean.FALSE);
                    break;
                }
        }
    }
}
