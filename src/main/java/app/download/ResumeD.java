package app.download;

import callbacks.ActionCallback;
import callbacks.DelayedCallback;

import app.ui.DocumentPickerActivity;

import continuations.Continuation;

import coroutineimpl.ContinuationFrame;

/**
 * Holds the locals of a suspended downloadExam call between resumptions.
 */
public final class ResumeD extends ContinuationFrame {
    public DocumentPickerActivity activity;
    public DelayedCallback onProgress;
    public ActionCallback callback;
    public ResourceDownloader downloader;
    public ResourceDownloader downloaderCopy;
    public Object result;
    public int state;
    public final ResourceDownloader resourceDownloader;


    public ResumeD(ResourceDownloader resourceDownloader, Continuation continuation) {
        super(continuation);
        this.resourceDownloader = resourceDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so downloadExam continues from the saved state. Because
        // of this, the passed nulls and false do not start a new download.
        this.state |= Integer.MIN_VALUE;
        return resourceDownloader.downloadExam(null, null, false, null, null, this);
    }
}
