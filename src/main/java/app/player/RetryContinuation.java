/*
 * Carries the suspended state of CoursePlayer.fetchPlayData. Resumption keeps the delivered
 * result, sets the sign bit of stateBits to mark it resumed, and calls fetchPlayData again with
 * null arguments, so the method continues from the saved fields.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.DocumentPickerActivity;

public final class RetryContinuation extends ContinuationImpl {
    public DocumentPickerActivity response;
    public Object result;
    public int stateBits;
    public final CoursePlayer host;

    public RetryContinuation(CoursePlayer host, Continuation cont) {
        super(cont);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        stateBits |= Integer.MIN_VALUE;
        return host.fetchPlayData(null, null, this);
    }
}
