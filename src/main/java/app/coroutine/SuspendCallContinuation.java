/*
 * Saved state for one suspended call of LoginService.login: label and result track where to
 * resume, and savedHost and savedContext keep values across the suspension.
 */
package app.coroutine;

import android.content.Context;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public LoginService savedHost;
    public Context savedContext;
    public Object result;
    public int label;
    public final LoginService host;

    public SuspendCallContinuation(LoginService loginService, Continuation continuation) {
        super(continuation);
        this.host = loginService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entering login with this continuation, marking the
        // call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.host.login(null, null, this);
    }
}
