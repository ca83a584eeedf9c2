/*
 * Supplies coroutine scopes through one shared, stateless Function0 INSTANCE; the private
 * constructor keeps it the only one.
 */
package com.obnotia.mobile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Makes the app-wide scope of KidsApp: a supervisor job, so one failed job does not cancel the
 * others, on the default dispatcher. It outlives every activity.
 */
public final class AppScopeInitializer extends Lambda implements Function0 {
    public static final AppScopeInitializer INSTANCE = new AppScopeInitializer();

    private AppScopeInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Each invoke builds a new scope with its own parentless SupervisorJob, so the caller must
        // keep the scope it gets.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }
}
