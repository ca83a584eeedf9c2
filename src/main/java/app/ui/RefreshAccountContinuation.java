/*
 * Keeps the state of a suspended MainActivity.refreshAccount call between resumptions: result
 * holds the value it resumes with, label the step it reached, and host the activity the call
 * belongs to. invokeSuspend is the only way back into refreshAccount.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import com.obnotia.mobile.ui.MainActivity;

public final class RefreshAccountContinuation extends ContinuationImpl {
    public MainActivity activity;

    public Object result;

    public int label;

    public final MainActivity host;

    public RefreshAccountContinuation(MainActivity activity, Continuation continuation) {
        super(continuation);
        this.host = activity;
    }

    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps its low bits, then re-enters refreshAccount with
        // this object holding the resumed result.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshAccount(this.host, this);
    }
}
