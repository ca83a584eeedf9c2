/*
 * ContinuationImpl.resumeWith reaches invokeSuspend with the awaited value or failure; the frame
 * keeps label across each re-entry, and activity stays the fixed receiver.
 */
package app.ui;

import com.obnotia.mobile.ui.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for MainActivity.restoreIdentity. It stores the result, sets the sign bit of
 * label, and re-enters that method with itself.
 */
public final class RestoreIdentityContinuation extends ContinuationImpl {
    public MainActivity mainActivity;
    public Object result;
    public int label;
    public final MainActivity activity;

    public RestoreIdentityContinuation(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Or-ing leaves the low bits alone, so a saved label of 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.restoreIdentity(this.activity, this);
    }
}
