package com.obnotia.mobile.pay;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

import app.payment.PayReturnRefreshTask;
import coroutines.CoroutineBuilders;
import app.ui.DocumentPickerActivity;
import kotlin.coroutines.Continuation;

public final class PayReturnActivity extends DocumentPickerActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity sets no content view; it only starts the refresh task in its lifecycle
        // scope.
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, (scope, continuation) -> new PayReturnRefreshTask(this).run((Continuation) continuation), 3);
    }

}
