/*
 * The coroutine continuation of ResourceDownloader.downloadExam. Its fields hold that call's
 * locals while it is suspended. Each resume stores the incoming value in result and re-enters
 * downloadExam with this object.
 */
package app.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui.DocumentPickerActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of a suspended downloadExam call between resumptions.
 */
public final class DownloadExamContinuation extends ContinuationImpl {
    public DocumentPickerActivity activity;
    public Function1 onProgress;
    public Function0 callback;
    public ResourceDownloader downloader;
    public ResourceDownloader downloaderCopy;
    public Object result;
    /**
     * state is the resume point that downloadExam reads; the only change made to it here is
     * setting the sign bit.
     */
    public int state;
    public final ResourceDownloader resourceDownloader;


    public DownloadExamContinuation(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so downloadExam continues from the saved state. Because
        // of this, the passed nulls and false do not start a new download.
        this.state |= Integer.MIN_VALUE;
        // The return value, whether a result or the suspension marker, passes straight up to the
        // caller of invokeSuspend.
        return resourceDownloader.downloadExam(null, null, false, null, null, this);
    }
}
