/*
 * Holds resume state for a suspended EditorActivity.downloadResource call. On resume it saves the
 * incoming value in result and sets the top bit of label while keeping its lower bits. It then
 * calls downloadResource again with null for both arguments and itself as the continuation.
 */
package app.editor.callbacks;

import com.obnotia.mobile.editor.EditorActivity;

import app.license.LicenseException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EditorContinuation extends ContinuationImpl {
    public final EditorActivity activity;
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.activity.downloadResource(null, null, this);
    }

    public EditorContinuation(EditorActivity editorActivity, Continuation continuation) {
        super(continuation);
        this.activity = editorActivity;
    }
}
