/*
 * Stores the suspended state of ApiRepository.fetchAuthState, including an Activity, and resumes
 * it by calling that method again with itself.
 */
package app.ui;

import android.app.Activity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAuthStateContinuation extends ContinuationImpl {
    public Activity activity;
    public int label;
    public Object result;
    public final ApiRepository owner;

    public FetchAuthStateContinuation(ApiRepository $receiver, Continuation continuation) {
        super(continuation);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit flags the label so the re-entered call sees a resumption, not a fresh
        // start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAuthState(null, this);
    }
}
