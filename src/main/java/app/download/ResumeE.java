package app.download;

import callbacks.ActionCallback;
import callbacks.DelayedCallback;

import continuations.Continuation;

import coroutineimpl.ContinuationFrame;

/**
 * Holds the locals of a suspended downloadWork call between resumptions.
 */
public final class ResumeE extends ContinuationFrame {
    public Object activity;
    public Object fileName;
    public DelayedCallback onProgress;
    public Object resume;
    public ActionCallback callback;
    public ResourceDownloader downloader;
    public Object result;
    public int state;
    public final ResourceDownloader resourceDownloader;


    public ResumeE(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so downloadWork continues from the saved state instead
        // of reading the null arguments.
        this.state |= Integer.MIN_VALUE;
        return resourceDownloader.downloadWork(null, null, null, null, this);
    }
}
