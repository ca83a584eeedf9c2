/*
 * Coroutine body that turns an image Uri from the feedback screen into a JPEG data URI string, or
 * null. It loads a scaled bitmap through AccessUtils, then compresses it at up to three quality
 * levels until the estimated base64 size fits the limit. Finally it prefixes the base64 text with
 * the data URI header. Throws while loading or compressing are caught inside the body, so they
 * reach the caller as a null result.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.obnotia.mobile.ui.FeedbackActivity;

import java.io.ByteArrayOutputStream;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ImageEncodeCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public final FeedbackActivity activity;

    public final Uri uri;

    public ImageEncodeCoroutine(FeedbackActivity feedbackActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ImageEncodeCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super String> p2) {
        return ((ImageEncodeCoroutine) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The body has no suspension point, so obj is the initial Unit and this rethrows only if a
        // failed result was passed in.
        ResultKt.throwOnFailure(obj);
        FeedbackActivity feedbackActivity = this.activity;
        Intrinsics.checkNotNullParameter(feedbackActivity, "ctx");
        Uri uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Object failure;
        try {
            Bitmap bmp = AccessUtils.loadScaledBitmap(feedbackActivity, uri);
            // A null bitmap from loadScaledBitmap returns null directly and skips the warning log
            // below.
            if (bmp == null) {
                return null;
            }
            // Only the first three entries are read, so sizePercents must hold at least three
            // values, each within the 0 to 100 range that compress accepts.
            int[] quality = AccessUtils.sizePercents;
            byte[] bytes = null;
            // 逐档降低 JPEG 质量，直到 base64 后的大小不超过 921600
            for (int i = 0; i < 3; i++) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality[i], baos);
                bytes = baos.toByteArray();
                // Estimates the base64 length as 4/3 of the byte count. For example, 600000 bytes
                // gives 800000, which fits and stops the loop. By contrast, 720000 bytes gives
                // 960000, which is over, so the next quality is tried. If all three attempts are
                // over, the third one is kept and encoded anyway.
                if (bytes.length * 4 / 3 <= 921600) {
                    break;
                }
            }
            // Frees the bitmap's pixels once the bytes are taken; bmp must not be used after this.
            bmp.recycle();
            if (bytes == null) {
                return null;
            }
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks inside the data
            // URI.
            failure = "data:image/jpeg;base64," + Base64.encodeToString(bytes, 2);
        } catch (Throwable th) {
            // Storing the throwable as a failure value sends both outcomes through the single
            // log-and-map path below.
            failure = ResultKt.createFailure(th);
        }
        // Any throw is logged under the tag ObnoTia and gives null instead of propagating.
        Throwable error = failure instanceof Result.Failure ? ((Result.Failure) failure).exception : null;
        if (error != null) {
            String msg = "这张截图压不了：" + error.getMessage();
            Intrinsics.checkNotNullParameter(msg, "msg");
            Log.w("ObnoTia", msg);
        }

        Object encoded;
        if (failure instanceof Result.Failure) {
            encoded = null;
        } else {
            encoded = failure;
        }

        return (String) encoded;
    }
}
