package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * The app-wide coroutine scope (KidsApp.kidsStore), made by its initializer on first use (KidsApp.appScope
 * reads it when KidsApp is loaded). It is the
 * Lazy of that scope; getAppScope() is another name KidsApp's callers read it by.
 */
public final class KidsStore implements Lazy<CoroutineScope> {
    private final Lazy<CoroutineScope> scope;

    @SuppressWarnings("unchecked")
    public KidsStore(Function0 initializer) {
        this.scope = LazyKt.lazy(initializer);
    }

    @Override
    public CoroutineScope getValue() {
        return scope.getValue();
    }

    @Override
    public boolean isInitialized() {
        return scope.isInitialized();
    }

    public CoroutineScope getAppScope() {
        return getValue();
    }
}
