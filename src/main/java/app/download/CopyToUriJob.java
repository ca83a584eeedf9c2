/*
 * Copies a local file's bytes into a content Uri picked through DocumentPickerActivity, as a
 * coroutine body. create binds a fresh instance to a continuation, and invoke runs that instance
 * through invokeSuspend. invokeSuspend opens the Uri for writing, streams the file across and
 * returns the number of bytes copied as a Long. Both streams are closed whether the copy succeeds
 * or throws, and any failure leaves the method unchanged.
 */
package app.download;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.io.ByteStreamsKt;

import app.license.LicenseException;
import app.ui.DocumentPickerActivity;
import app.util.ProjectUtils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.io.CloseableKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class CopyToUriJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final DocumentPickerActivity activity;
    public final Uri uri;

    public CopyToUriJob(DocumentPickerActivity activity, Uri uri, File file, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyToUriJob(activity, uri, file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyToUriJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // The resumed value is handed to ProjectUtils.throwIfFailed before any I/O begins.
            ProjectUtils.throwIfFailed(obj);
            // Mode "wt" opens the target for writing with truncation, so writing a shorter file
            // leaves none of the old content's trailing bytes behind.
            OutputStream openOutputStream = activity.getContentResolver().openOutputStream(uri, "wt");
            // The resolver may return null instead of a stream; that case fails with a
            // LicenseException whose message tells the user to choose another folder.
            if (openOutputStream == null) {
                throw new LicenseException("保存失败：这个位置写不进去，换一个文件夹再试", null);
            }
            // a and a0 hold the first exception thrown, so closeFinally attaches any close failure
            // to it as suppressed instead of replacing it.
            Throwable a = null;
            long byteCount;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                Throwable a0 = null;
                try {
                    // Copies through a 64 KiB buffer until the input ends and returns the total
                    // byte count. An empty file yields 0.
                    byteCount = ByteStreamsKt.copyTo(fileInputStream, openOutputStream, 65536);
                } catch (Throwable a2) {
                    a0 = a2;
                    throw a2;
                } finally {
                    CloseableKt.closeFinally(fileInputStream, a0);
                }
            } catch (Throwable a2) {
                a = a2;
                throw a2;
            } finally {
                CloseableKt.closeFinally(openOutputStream, a);
            }
            return Long.valueOf(byteCount);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Lets checked exceptions pass through invokeSuspend unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
