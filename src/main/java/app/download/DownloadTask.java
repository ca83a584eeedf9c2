/*
 * Coroutine body that fetches one URL into a target file. create copies the settings and stores
 * the coroutine scope. invokeSuspend first reuses or discards an already complete local file, then
 * sends a request that may carry a Range header. It maps the response status to either continuing
 * or a LicenseException, streams the body through a RandomAccessFile while checking the scope's
 * Job for cancellation, and finally verifies the hash. A one-element array carries the byte count
 * through these stages: first the resume offset, then the running total.
 */
package app.download;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;

import app.license.LicenseException;
import app.session.NetworkClient;
import app.util.ProjectUtils;

import android.util.Log;

import runtime.KotlinIntrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import kotlin.io.CloseableKt;

/**
 * Downloads a file to disk. A partial file is resumed with an HTTP Range request, progress is
 * reported at most every 200 ms, and the finished file is checked against the expected sha256.
 * Returns the target file; throws LicenseException on failure.
 */
public final class DownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File target;
    /**
     * A value of 0 or less means the size is unknown; it then neither triggers the reuse check nor
     * overrides the reported total.
     */
    public final long expectedSize;
    public final String sha256;
    public final Function1 onProgress;
    public final String url;
    public Object scope;

    public DownloadTask(File file, long j, String str,
                        Function1 delayedCallback, String str2,
                        Continuation continuation) {
        super(2, continuation);
        target = file;
        expectedSize = j;
        sha256 = str;
        onProgress = delayedCallback;
        url = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DownloadTask downloadTask = new DownloadTask(target, expectedSize, sha256, onProgress, url,
                continuation);
        // The scope is kept so invokeSuspend can look up its Job and stop between chunks.
        downloadTask.scope = obj;
        return downloadTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ProjectUtils.throwIfFailed(obj);
            CoroutineScope coroutineScope = (CoroutineScope) scope;
            // The mkdirs result is ignored; if the folder cannot be made, opening the
            // RandomAccessFile fails later.
            File parentFile = target.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            // Bytes already on disk. For example, a 4096-byte partial file makes this 4096, and
            // the download resumes from there.
            final long[] jArr = {target.exists() ? target.length() : 0L};
            long j = expectedSize;
            Function1 delayedCallback = onProgress;
            String str = sha256;
            // A local file that already has the expected size is hashed. On a match, one progress
            // report at done == total is sent and the file is returned without any network call.
            // On a mismatch, the file is deleted and the offset reset to 0.
            if (j > 0 && jArr[0] == j) {
                if (FileChecks.matchesSha256(target, str)) {
                    delayedCallback.invoke(new Progress(jArr[0], j));
                    return target;
                }
                String str2 = "已有文件校验不过，重下：" + target.getName();
                KotlinIntrinsics.checkNotNull(str2, "msg");
                Log.w("ObnoTia", str2);
                target.delete();
                jArr[0] = 0L;
            }
            Request.Builder a2 = new Request.Builder();
            a2.url(url);
            long j2 = jArr[0];
            if (j2 > 0) {
                // With 4096 bytes on disk the header reads "bytes=4096-", asking for everything
                // from that offset on.
                a2.header("Range", "bytes=" + j2 + "-");
            }
            Request request = a2.build();
            Response response;
            try {
                // I/O failures while sending or receiving headers are rewrapped as a
                // LicenseException with a readable message, keeping the IOException as cause.
                OkHttpClient client = (OkHttpClient) NetworkClient.noTimeoutClient.getValue();
                response = client.newCall(request).execute();
            } catch (IOException e) {
                String str5 = "下载失败：".concat(NetworkClient.toUserMessage(e));
                throw new LicenseException(str5, e);
            }
            Throwable responseError = null;
            try {
                ResponseBody body = response.body();
                if (body == null) {
                    throw new LicenseException("下载失败：服务器没有返回内容", null);
                }
                int i = response.code();
                // A 200 reply carries the whole file even when a Range was sent, so the offset
                // drops to 0 and the file is truncated below.
                if (i == 200) {
                    if (jArr[0] > 0) {
                        String str4 = "服务器不认 Range（回了 200），从头下载：".concat(url);
                        KotlinIntrinsics.checkNotNull(str4, "msg");
                        Log.w("ObnoTia", str4);
                    }
                    jArr[0] = 0L;
                } else if (i != 206) {
                    if (i == 416) {
                        String str3 = "Range 越界（416），丢掉本地残片重下：".concat(url);
                        KotlinIntrinsics.checkNotNull(str3, "msg");
                        Log.w("ObnoTia", str3);
                        target.delete();
                        throw new LicenseException("文件已更新，请重新下载", null);
                    }
                    if (i == 404) {
                        throw new LicenseException("这个文件在服务器上找不到了", null);
                    }
                    if (500 > i || i >= 600) {
                        throw new LicenseException("下载失败（HTTP " + i + "）", null);
                    }
                    throw new LicenseException("服务器出错了，请稍后再试", null);
                }
                // expectedSize wins when known. Otherwise an unknown length (-1) becomes 0, and
                // for 206 the offset is added because the body holds only the rest. For example,
                // 4096 on disk plus a 6000-byte body gives 10096.
                long total = body.contentLength();
                if (total < 0) {
                    total = 0;
                }
                if (j > 0) {
                    total = j;
                } else if (i == 206) {
                    total += jArr[0];
                }
                RandomAccessFile rafile = new RandomAccessFile(target, "rw");
                long lastReport = 0L;
                Throwable fileError = null;
                try {
                    // Truncating at offset 0 removes stale bytes past the new end. Otherwise
                    // writing continues right after the existing part.
                    if (jArr[0] == 0) {
                        rafile.setLength(0L);
                    } else {
                        rafile.seek(jArr[0]);
                    }
                    final byte[] buffer = new byte[65536];
                    InputStream inputStream = body.source().inputStream();
                    Throwable streamError = null;
                    try {
                        while (true) {
                            // The Job is checked before each blocking read. Cancelling throws out
                            // through every finally block, closing all streams and leaving the
                            // partial file on disk for a later Range resume.
                            Job job = (Job) coroutineScope.getCoroutineContext().get(Job.Key);
                            if (job != null && !job.isActive()) {
                                throw job.getCancellationException();
                            }
                            int read = inputStream.read(buffer);
                            // read returns -1 at end of stream; 0 cannot occur here because the
                            // buffer is never empty.
                            if (read <= 0) break;
                            rafile.write(buffer, 0, read);
                            jArr[0] += read;
                            long currentTimeMillis = System.currentTimeMillis();
                            // Reports at most once per 200 ms. Because lastReport starts at 0, the
                            // first chunk always reports.
                            if (currentTimeMillis - lastReport > 200) {
                                delayedCallback.invoke(new Progress(jArr[0], total));
                                lastReport = currentTimeMillis;
                            }
                        }
                    } catch (Throwable th) {
                        streamError = th;
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(inputStream, streamError);
                    }
                    // A final report after the loop makes sure the last count is delivered even if
                    // it fell inside a throttle window.
                    delayedCallback.invoke(new Progress(jArr[0], total));
                } catch (Throwable th) {
                    fileError = th;
                    throw th;
                } finally {
                    CloseableKt.closeFinally(rafile, fileError);
                }
            } catch (Throwable th) {
                responseError = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(response, responseError);
            }
            // Hashing runs on the whole file only after the response and file are closed. A
            // mismatch deletes the file, so a retry downloads from scratch.
            if (!FileChecks.matchesSha256(target, str)) {
                target.delete();
                throw new LicenseException("文件校验失败，请重试", null);
            }
            return target;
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
