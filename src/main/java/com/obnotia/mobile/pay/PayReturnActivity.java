/*
 * Starts a PayReturnRefreshTask for this activity in its lifecycle coroutine scope right after the
 * superclass's onCreate, so the task is cancelled with the activity; no content view is set here.
 */
package com.obnotia.mobile.pay;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

import app.payment.PayReturnRefreshTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.ui.DocumentPickerActivity;

public final class PayReturnActivity extends DocumentPickerActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PayReturnRefreshTask(this).run(continuation));
    }

}
