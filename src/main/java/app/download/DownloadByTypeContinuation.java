/*
 * A coroutine continuation for ResourceDownloader.downloadByType. Its public fields keep the
 * function's locals across suspensions. invokeSuspend stores the value the coroutine resumed with
 * in result and calls downloadByType again, passing this continuation.
 */
package app.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui.DocumentPickerActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of a suspended downloadByType call, including the chosen FileType, between
 * resumptions.
 */
public final class DownloadByTypeContinuation extends ContinuationImpl {
    public DocumentPickerActivity activity;
    public FileType type;
    public Function1 onProgress;
    public Function0 callback;
    public ResourceDownloader downloader;
    /**
     * result holds the value or failure that the last suspension point resumed with, for
     * downloadByType to read.
     */
    public Object result;
    /**
     * state is the point at which downloadByType resumes; invokeSuspend only ORs the sign bit into
     * it.
     */
    public int state;
    public final ResourceDownloader resourceDownloader;


    public DownloadByTypeContinuation(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption, so downloadByType picks up from the saved state
        // and not from its arguments.
        this.state |= Integer.MIN_VALUE;
        // Whatever downloadByType returns, whether a result or the suspension marker, goes back
        // unchanged to the caller of invokeSuspend.
        return resourceDownloader.downloadByType(null, null, null, null, null, this);
    }
}
