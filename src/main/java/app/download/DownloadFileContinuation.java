/*
 * The coroutine continuation of ResourceDownloader.downloadFile. It carries that call's locals,
 * such as the activity, the credential and the file name, across suspensions, and re-enters
 * downloadFile on each resume.
 */
package app.download;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of a suspended downloadFile call between resumptions.
 */
public final class DownloadFileContinuation extends ContinuationImpl {
    public Object activity;
    public Object type;
    public Object credential;
    public Object onProgress;
    public Object extra;
    public String fileName;
    public Object result;
    public int state;
    public final ResourceDownloader resourceDownloader;


    public DownloadFileContinuation(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result holds what the suspension point resumed with, a value or a failure, for
        // downloadFile to pick up.
        this.result = obj;
        // Setting the sign bit flags a resumption, so downloadFile continues from the saved state
        // instead of starting over.
        this.state |= Integer.MIN_VALUE;
        return resourceDownloader.downloadFile(null, null, null, null, this);
    }
}
