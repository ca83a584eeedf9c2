/*
 * Resume state for ApiRepository.fetchCatalog; on resumption it records the result and calls the
 * method back with itself as the continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCatalogContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ApiRepository owner;

    public FetchCatalogContinuation(ApiRepository $receiver, Continuation continuation) {
        super(continuation);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Same sign-bit marking as in the auth continuation, telling fetchCatalog this is a
        // resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCatalog(null, false, this);
    }
}
