/*
 * Keeps the suspended state of CoursePlayer.playCourse across a suspension. Resuming stores the
 * result, sets the sign bit of stateBits and calls playCourse again, which reads its values from
 * these fields instead of the null arguments.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.DocumentPickerActivity;

public final class LoadContinuation extends ContinuationImpl {
    public String url;
    public String path;
    public DocumentPickerActivity response;
    public Object data;
    public int stateBits;
    public final CoursePlayer host;

    public LoadContinuation(CoursePlayer host, Continuation cont) {
        super(cont);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        data = obj;
        stateBits |= Integer.MIN_VALUE;
        return host.playCourse(null, null, null, this);
    }
}
