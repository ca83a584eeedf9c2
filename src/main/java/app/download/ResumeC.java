package app.download;

import callbacks.ActionCallback;
import callbacks.DelayedCallback;

import app.ui.DocumentPickerActivity;

import continuations.Continuation;

import coroutineimpl.ContinuationFrame;

/**
 * Holds the locals of a suspended downloadByType call, including the chosen FileType, between
 * resumptions.
 */
public final class ResumeC extends ContinuationFrame {
    public DocumentPickerActivity activity;
    public FileType type;
    public DelayedCallback onProgress;
    public ActionCallback callback;
    public ResourceDownloader downloader;
    public Object result;
    public int state;
    public final ResourceDownloader resourceDownloader;


    public ResumeC(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption, so downloadByType picks up from the saved state
        // and not from its arguments.
        this.state |= Integer.MIN_VALUE;
        return resourceDownloader.downloadByType(null, null, null, null, null, this);
    }
}
