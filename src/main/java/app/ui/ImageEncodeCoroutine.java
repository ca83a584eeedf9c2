package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.obnotia.mobile.ui.FeedbackActivity;

import java.io.ByteArrayOutputStream;

public final class ImageEncodeCoroutine extends v1.h_2 implements C1.p_2 {
    public final FeedbackActivity activity;

    public final Uri uri;

    public ImageEncodeCoroutine(FeedbackActivity feedbackActivity, Uri uri, t1.d_2 continuation) {
        super(2, continuation);
        this.activity = feedbackActivity;
        this.uri = uri;
    }

    @Override
    public final t1.d_2 create(Object obj, t1.d_2 continuation) {
        return new ImageEncodeCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImageEncodeCoroutine) create((M1.v_2) p1, (t1.d_2) p2)).invokeSuspend(q1.g_2.c);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r1.r_2.m(obj);
        FeedbackActivity feedbackActivity = this.activity;
        D1.i_2.e(feedbackActivity, "ctx");
        Uri uri = this.uri;
        D1.i_2.e(uri, "uri");
        Object failure;
        try {
            Bitmap bmp = AccessUtils.loadScaledBitmap(feedbackActivity, uri);
            // A bitmap that cannot be loaded gives null without logging.
            if (bmp == null) {
                return null;
            }
            // sizePercents needs at least three entries, tried in order. If none fits, the bytes
            // from the last attempt are kept anyway.
            int[] quality = AccessUtils.sizePercents;
            byte[] bytes = null;
            // 逐档降低 JPEG 质量，直到 base64 后的大小不超过 921600
            for (int i = 0; i < 3; i++) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality[i], baos);
                bytes = baos.toByteArray();
                // Base64 grows data by 4/3. 691200 bytes give exactly 921600 and pass, while
                // 700000 give 933333 and move on to the next quality.
                if (bytes.length * 4 / 3 <= 921600) {
                    break;
                }
            }
            bmp.recycle();
            if (bytes == null) {
                return null;
            }
            // Flag 2 is Base64.NO_WRAP, so the data URI has no line breaks.
            failure = "data:image/jpeg;base64," + Base64.encodeToString(bytes, 2);
        } catch (Throwable th) {
            failure = r1.r_2.c(th);
        }
        // Any throw is logged under the tag ObnoTia and gives null instead of propagating.
        Throwable error = q1.e_2.a(failure);
        if (error != null) {
            String msg = "这张截图压不了：" + error.getMessage();
            D1.i_2.e(msg, "msg");
            Log.w("ObnoTia", msg);
        }

        Object encoded;
        if (failure instanceof q1.d_2) {
            encoded = null;
        } else {
            encoded = failure;
        }

        return (String) encoded;
    }
}
