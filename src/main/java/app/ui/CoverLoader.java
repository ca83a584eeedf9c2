/*
 * Shows cover images in ImageViews through two cache levels: an in-memory bitmap cache shared by
 * all calls and a disk cache of downloaded files under the app cache directory. loadCoverInto
 * answers at once from memory or with the placeholder. Only when the stored consent version is at
 * least 1 does it hand the rest to a coroutine on the IO dispatcher. cacheFile returns the disk
 * copy of a URL and downloads it with a blocking OkHttp call when it is absent, so it must run off
 * the main thread. decodeSampledBitmap builds on cacheFile to return a downscaled bitmap.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obnotia.mobile.KidsApp;

import app.download.HexFormatter;
import app.session.NetworkClient;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.io.FilesKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import kotlin.io.CloseableKt;

public final class CoverLoader {
    public static final BitmapLruCache memoryCache;
    public static final Lazy httpClient;

    static {
        // The memory cache gets an eighth of the maximum heap, capped at 25165824 bytes (24 MiB):
        // a 128 MiB heap gives 16 MiB, and a 512 MiB heap gives 64 MiB, which is capped.
        long maxMemory = Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapLruCache((int) (maxMemory > 25165824L ? 25165824L : maxMemory));
        // The OkHttp client is built only on its first getValue, which happens in cacheFile.
        httpClient = LazyKt.lazy(HttpClientProvider.TIMEOUT_SHORT);
    }

    public static void loadCoverInto(ImageView imageView, String url, int reqPx, Drawable placeholder) {
        // The view is tagged with the latest URL requested for it before any early return, so the
        // tag is current even for an empty URL or a cache hit.
        imageView.setTag(2131362489, url);
        if (url.length() == 0) {
            imageView.setImageDrawable(placeholder);
            return;
        }
        Bitmap hit = (Bitmap) memoryCache.get(url);
        if (hit != null) {
            imageView.setImageBitmap(hit);
            return;
        }
        imageView.setImageDrawable(placeholder);
        Context appCtx = imageView.getContext().getApplicationContext();
        Intrinsics.checkNotNull(appCtx);
        SharedPreferences prefs = appCtx.getApplicationContext().getSharedPreferences("kids_consent", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        // Unless the stored consent version is at least 1 (0 when unset), nothing is fetched and
        // the view keeps the placeholder set above.
        if (prefs.getInt("consentVersion", 0) < 1) {
            return;
        }
        BuildersKt.launch(KidsApp.appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> CoverImageLoaderKt.loadCoverImage(url, appCtx, reqPx, imageView, cont));
    }

    public static File cacheFile(Context ctx, String url) throws NoSuchAlgorithmException, IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // The disk name is the hex form of the SHA-1 of the URL's UTF-8 bytes, so the same URL
        // always maps to the same fixed-length file name.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = url.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] hash = digest.digest(bytes);
        Intrinsics.checkNotNull(hash);
        String name = ArraysKt.joinToString(hash, "", "", "", -1, "...", HexFormatter.HEX);
        File file = new File(new File(ctx.getCacheDir(), "covers"), name);
        // An existing non-empty file is a hit, and touching its modified time records the use. An
        // empty file counts as a miss and is downloaded again.
        if (file.exists() && file.length() > 0) {
            file.setLastModified(System.currentTimeMillis());
            return file;
        }
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // The download goes to a ".part" sibling of its own first, so an interrupted write is never
        // found under the final name and two loads of one cover do not write into one file.
        File partFile = File.createTempFile(file.getName(), ".part", file.getParentFile());
        Request.Builder requestBuilder = new Request.Builder();
        // Placeholder hosts and server paths go to the configured backend.
        requestBuilder.url(NetworkClient.resolveUrl(ctx, url));
        Request request = requestBuilder.build();
        OkHttpClient client = (OkHttpClient) httpClient.getValue();
        // execute() blocks until the response headers arrive, which is why this method must not
        // run on the main thread.
        Response response = client.newCall(request).execute();
        try {
            int code = response.code();
            // Any status outside 200..299 discards the part file and fails the call; the catch
            // below still closes the response.
            if (200 > code || code >= 300) {
                partFile.delete();
                throw new IllegalStateException("HTTP " + code);
            }
            ResponseBody body = response.body();
            // With a null body the part file stays empty but is still renamed; the length check
            // above then treats it as a miss next time.
            if (body != null) {
                InputStream input = body.source().inputStream();
                try {
                    FileOutputStream output = new FileOutputStream(partFile);
                    try {
                        ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(output, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(response, e);
            throw e;
        }
        CloseableKt.closeFinally(response, null);
        // If the rename fails, the part file is copied over the final name, replacing any file
        // there, and then removed.
        if (!partFile.renameTo(file)) {
            FilesKt.copyTo(partFile, file, true, 8192);
            partFile.delete();
        }
        File cacheDir = file.getParentFile();
        File[] cachedFiles = cacheDir != null ? cacheDir.listFiles() : null;
        if (cachedFiles != null) {
            long size = 0;
            for (File cached : cachedFiles) {
                size += cached.length();
            }
            // Evicts files in comparator order until the cache fits into 64 MiB.
            if (size > 67108864) {
                FileModifiedComparator comparator = new FileModifiedComparator();
                File[] sorted = cachedFiles;
                if (sorted.length != 0) {
                    sorted = Arrays.copyOf(sorted, sorted.length);
                    Intrinsics.checkNotNullExpressionValue(sorted, "copyOf(...)");
                    if (sorted.length > 1) {
                        Arrays.sort(sorted, comparator);
                    }
                }
                for (File oldest : (List<File>) ArraysKt.toList(sorted)) {
                    // Example: at 70 MiB, deleting a 4 MiB file leaves 66 MiB and a 3 MiB one
                    // leaves 63 MiB, where the loop stops.
                    if (size <= 67108864) {
                        break;
                    }
                    size -= oldest.length();
                    oldest.delete();
                }
            }
        }
        return file;
    }

    public static final Bitmap decodeSampledBitmap(Context context, int reqPx, String url) throws NoSuchAlgorithmException, IOException {
        File fileCacheFile = cacheFile(context, url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileCacheFile.getAbsolutePath(), options);
        // The bounds-only decode allocates no pixels. A width of 0 or less means the file is not a
        // readable image, so it is deleted to force a new download and null is returned.
        if (options.outWidth <= 0) {
            fileCacheFile.delete();
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles while the halved width still reaches reqPx, so the decoded width
        // stays at least reqPx. For width 1000 and reqPx 200, 500 and 250 pass and 125 fails,
        // giving 4 and a width of 250.
        while (options.outWidth / (sampleSize * 2) >= reqPx) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;
        // RGB_565 takes two bytes per pixel instead of four and has no alpha.
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(fileCacheFile.getAbsolutePath(), options2);
    }
}
