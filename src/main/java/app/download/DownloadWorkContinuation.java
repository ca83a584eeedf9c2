/*
 * The coroutine continuation of ResourceDownloader.downloadWork. It carries the call's locals,
 * including the progress and completion callbacks, across suspensions, and runs downloadWork again
 * on each resume.
 */
package app.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of a suspended downloadWork call between resumptions.
 */
public final class DownloadWorkContinuation extends ContinuationImpl {
    public Object activity;
    public Object fileName;
    public Function1 onProgress;
    public Object resume;
    public Function0 callback;
    public ResourceDownloader downloader;
    public Object result;
    /**
     * state is the suspension point that downloadWork resumes from; invokeSuspend only adds the
     * sign bit to it.
     */
    public int state;
    public final ResourceDownloader resourceDownloader;


    public DownloadWorkContinuation(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so downloadWork continues from the saved state instead
        // of reading the null arguments.
        this.state |= Integer.MIN_VALUE;
        // The result of the re-entry, whether a value or the suspension marker, is returned
        // unchanged.
        return resourceDownloader.downloadWork(null, null, null, null, this);
    }
}
