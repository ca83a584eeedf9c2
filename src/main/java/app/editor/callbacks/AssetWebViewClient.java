/*
 * Serves local content to a WebView and handles its page, error, render-crash and link callbacks,
 * with the integer mode choosing the branch in each override. In mode 0, backpack-path requests
 * are answered from files in the app's files directory. Other requests then go to the
 * WebViewAssetLoader, and after that image URLs on the allowed hosts are answered from cached
 * cover files once consent is stored. In the other modes, a missing pnglibrary thumbnail falls
 * back to an SVG asset before the asset loader is asked. A lost render process is logged and
 * reported through the crash handler, and links that leave the app-assets origin are handed to
 * LinkOpener.
 */
package app.editor.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import androidx.webkit.WebViewAssetLoader;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.ui.CoverLoader;

/**
 * Every field is final and set once in the constructor, and each callback reads them to decide
 * what to do.
 */
public final class AssetWebViewClient extends WebViewClient {
    /**
     * 0 selects backpack and cover serving, and any other value selects the thumbnail fallback;
     * only onPageFinished tests for 1 instead of 0.
     */
    public final int mode;
    public final Context context;
    /**
     * Asked about every request that the mode-specific handling does not answer itself.
     */
    public final WebViewAssetLoader fallbackHandler;

    public AssetWebViewClient(Context context, WebViewAssetLoader fallbackHandler, Lambda crashHandler, int mode) {
        this.mode = mode;
        this.context = context;
        this.fallbackHandler = fallbackHandler;
        // The handler passed in must also be a Function0, or this cast throws ClassCastException.
        this.crashHandler = (Function0) crashHandler;
    }

    /**
     * Invoked with no arguments each time the render process is gone; its return value is ignored.
     */
    public final Function0 crashHandler;

    /**
     * Mode 1 skips the WebViewClient default, and every other mode passes through to it.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 1:
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    /**
     * Only main-frame failures are logged, with a message that differs per mode; subresource
     * errors are ignored and super is not called.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.mode) {
            case 0:
                if (request.isForMainFrame()) {
                    String str = "主文档加载失败：" + request.getUrl();
                    Log.e("ObnoTia", str);
                    return;
                }
                return;
            default:
                if (request.isForMainFrame()) {
                    String str2 = "幼儿编程：主文档加载失败 " + request.getUrl();
                    Log.e("ObnoTia", str2);
                    return;
                }
                return;
        }
    }

    /**
     * Returning true tells the WebView that the app has handled the loss, so the app is not killed
     * along with the renderer, and this WebView must not be used afterwards. The crash flag is
     * read only on API 26 and later; otherwise the other cause is logged.
     */
    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.mode) {
            case 0:
                String str = "WebView 渲染进程没了（" + (Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash() ? "崩溃" : "被系统回收") + "）";
                Log.e("ObnoTia", str);
                this.crashHandler.invoke();
                return true;
            default:
                String str2 = "幼儿编程：渲染进程没了（" + (Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash() ? "崩溃" : "被系统回收") + "）";
                Log.e("ObnoTia", str2);
                this.crashHandler.invoke();
                return true;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0: {
                Context context = this.context;
                WebViewAssetLoader assetLoader = this.fallbackHandler;
                Uri url = webResourceRequest.getUrl();
                WebResourceResponse webResourceResponse = null;
                // Files saved in the app's "backpack" folder are served under /kids-backpack/
                if ("appassets.androidplatform.net".equals(url.getHost())) {
                    String path = url.getPath();
                    // Only GET requests qualify, so a backpack path with any other method falls
                    // through to the asset loader below.
                    if (path != null && StringsKt.startsWith(path, "/kids-backpack/", false) && StringsKt.equals(webResourceRequest.getMethod(), "GET", true)) {
                        String fileName = StringsKt.removePrefix(path, "/kids-backpack/");
                        // The name must be 1 to 128 characters with no '..', so 'pic-1.png'
                        // passes, while an empty name, a 129-character name or '..png' is refused.
                        boolean validName = fileName.length() > 0 && fileName.length() <= 128 && !StringsKt.contains(fileName, "..", false);
                        // Only ASCII letters, digits, '.' and '-' are accepted
                        for (int i = 0; validName && i < fileName.length(); i++) {
                            char charAt = fileName.charAt(i);
                            // A '/' or a non-ASCII letter such as 'é' fails this test, so a name
                            // cannot reach into subfolders.
                            if ((!Character.isLetterOrDigit(charAt) || charAt >= 128) && charAt != '.' && charAt != '-') {
                                validName = false;
                            }
                        }
                        Pair content = null;
                        // A refused name gets the same 404 as a missing file.
                        if (!validName) {
                            Log.w("ObnoTia", "[backpack] 拒绝这个文件名：".concat(fileName));
                        } else {
                            // Creates the backpack folder on first use; a name that is not a
                            // regular file there, such as a folder, leaves content null and gives
                            // a 404.
                            File file = new File(context.getFilesDir(), "backpack");
                            file.mkdirs();
                            File file2 = new File(file, fileName);
                            if (file2.isFile()) {
                                String mimeType;
                                // The match is case-sensitive, so 'PIC.PNG' gives 'PNG' and is
                                // served as application/octet-stream; a name with no dot gives ''
                                // and takes the default too.
                                switch (StringsKt.substringAfterLast(fileName, '.', "")) {
                                    case "jpg":
                                        mimeType = "image/jpeg";
                                        break;
                                    case "mp3":
                                        mimeType = "audio/mpeg";
                                        break;
                                    case "png":
                                        mimeType = "image/png";
                                        break;
                                    case "svg":
                                        mimeType = "image/svg+xml";
                                        break;
                                    case "wav":
                                        mimeType = "audio/x-wav";
                                        break;
                                    case "jpeg":
                                        mimeType = "image/jpeg";
                                        break;
                                    case "json":
                                        mimeType = "application/json";
                                        break;
                                    default:
                                        mimeType = "application/octet-stream";
                                        break;
                                }
                                // Reads the whole file into memory; any read failure becomes a 404
                                // rather than an exception.
                                try {
                                    content = new Pair(FilesKt.readBytes(file2), mimeType);
                                } catch (Throwable e) {
                                    content = null;
                                }
                            }
                        }
                        // Once path and method match, a response is always built here, so the
                        // asset loader is never asked about backpack GET requests; the 200
                        // response passes a null encoding.
                        webResourceResponse = content == null ? new WebResourceResponse("text/plain", "utf-8", 404, "Not Found", MapsKt.emptyMap(), new ByteArrayInputStream(new byte[0])) : new WebResourceResponse((String) content.getSecond(), null, 200, "OK", MapsKt.emptyMap(), new ByteArrayInputStream((byte[]) content.getFirst()));
                    }
                }
                // Reached when the request was not a backpack GET.
                if (webResourceResponse == null) {
                    webResourceResponse = assetLoader.shouldInterceptRequest(webResourceRequest.getUrl());
                    if (webResourceResponse == null) {
                        // Cover images from allowed hosts are served from the local cache once consent was given
                        if (StringsKt.equals(webResourceRequest.getMethod(), "GET", true)) {
                            String urlString = webResourceRequest.getUrl().toString();
                            Set allowedHosts = (Set) MimeTypes.allowedHosts.getValue();
                            int schemeEnd = StringsKt.indexOf(urlString, "://", 0, false);
                            String scheme = schemeEnd == -1 ? "" : urlString.substring(0, schemeEnd);
                            String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                            String coverMimeType = null;
                            // Only http or https URLs, compared without case, whose host is in the
                            // lazily built allowed set are considered.
                            if (lowerScheme.equals("https") || lowerScheme.equals("http")) {
                                String host = MimeTypes.extractHost(urlString);
                                if (host != null && allowedHosts.contains(host)) {
                                    String rest = urlString.substring(lowerScheme.length() + 3);
                                    String coverPath = StringsKt.substringAfter(rest, '/', "");
                                    String coverQuery = StringsKt.substringBefore(coverPath, '?', coverPath);
                                    String coverName = StringsKt.substringBefore(coverQuery, '#', coverQuery);
                                    // A URL that ends at the host leaves an empty name and no MIME
                                    // type; extensions missing from the shared table also give
                                    // null, so such requests are not intercepted.
                                    if (coverName.length() != 0) {
                                        String extension = StringsKt.substringAfterLast(coverName, '.', "").toLowerCase(Locale.ROOT);
                                        coverMimeType = MimeTypes.mimeTypes.get(extension);
                                    }
                                }
                            }
                            if (coverMimeType != null) {
                                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("kids_consent", 0);
                                // A missing consentVersion reads as 0, so covers are served only
                                // once version 1 or higher has been saved; mode 0 opens the
                                // preferences privately.
                                if (sharedPreferences.getInt("consentVersion", 0) >= 1) {
                                    File coverFile;
                                    try {
                                        // Any exception from the cover cache lookup is treated
                                        // like having no cached file.
                                        coverFile = (File) CoverLoader.cacheFile(context, urlString);
                                    } catch (Throwable e) {
                                        coverFile = null;
                                    }
                                    if (coverFile != null) {
                                        WebResourceResponse coverResponse;
                                        try {
                                            Map<String, String> headers = Collections.singletonMap("Cache-Control", "max-age=86400");
                                            // The header lets the WebView cache the cover for
                                            // 86400 seconds, one day; if the file cannot be
                                            // opened, the failure is logged.
                                            coverResponse = new WebResourceResponse(coverMimeType, null, 200, "OK", headers, new FileInputStream(coverFile));
                                        } catch (Throwable e) {
                                            Log.w("ObnoTia", "封面读不出来：" + e.getMessage());
                                            coverResponse = null;
                                        }
                                        // Returned directly, so a cover that fails to open gives
                                        // null without reaching the line below.
                                        return coverResponse;
                                    }
                                }
                            }
                        }
                        // No cover applies, so returning null leaves the request to the WebView's
                        // normal loading.
                        webResourceResponse = null;
                    }
                }
                return webResourceResponse;
            }
            default: {
                Context context2 = this.context;
                WebViewAssetLoader assetLoader2 = this.fallbackHandler;
                Uri url2 = webResourceRequest.getUrl();
                String path2 = url2.getPath();
                WebResourceResponse webResourceResponse2 = null;
                // A missing ScratchJr thumbnail PNG is replaced by the SVG of the same name
                if (path2 != null && StringsKt.startsWith(path2, "/assets/scratchjr/pnglibrary/", false) && StringsKt.endsWith(path2, ".png", false)) {
                    // 29 is the length of the pnglibrary prefix checked above, so a path ending in
                    // 'pnglibrary/cat.png' gives the name 'cat'.
                    String substring = path2.substring(29);
                    String name = StringsKt.removeSuffix(substring, ".png");
                    // Names containing '/' or '..' are skipped, so only files directly inside the
                    // two library folders are opened.
                    if (!(name.length() == 0) && !StringsKt.contains(name, '/', false) && !StringsKt.contains(name, "..", false)) {
                        boolean pngMissing;
                        try {
                            // Opening and closing the PNG only tests whether it exists among the
                            // packaged assets; if it does, the request goes to the asset loader
                            // unchanged.
                            context2.getAssets().open("scratchjr/pnglibrary/" + name + ".png").close();
                            pngMissing = false;
                        } catch (Throwable e) {
                            pngMissing = true;
                        }
                        if (pngMissing) {
                            try {
                                InputStream stream = context2.getAssets().open("scratchjr/svglibrary/" + name + ".svg");
                                // The stream is left open for the WebView to read; if the SVG is
                                // missing too, the failure is logged and the asset loader is asked
                                // instead.
                                webResourceResponse2 = new WebResourceResponse("image/svg+xml", "utf-8", stream);
                            } catch (Throwable e) {
                                Log.w("ObnoTia", "幼儿编程：缩略图和 SVG 都取不到 ".concat(name));
                                webResourceResponse2 = null;
                            }
                        }
                    }
                }
                // Any path this mode does not replace is resolved by the asset loader, which may
                // itself return null.
                return webResourceResponse2 != null ? webResourceResponse2 : assetLoader2.shouldInterceptRequest(webResourceRequest.getUrl());
            }
        }
    }

    /**
     * Returning false lets the WebView load app-assets URLs itself; any other URL is cancelled and
     * opened through LinkOpener.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0:
                Uri url = webResourceRequest.getUrl();
                String uri = url.toString();
                if (StringsKt.startsWith(uri, "https://appassets.androidplatform.net", false)) {
                    return false;
                }
                Context context = this.context;
                LinkOpener.openLink(context, url);
                return true;
            default:
                Uri url2 = webResourceRequest.getUrl();
                String uri2 = url2.toString();
                if (StringsKt.startsWith(uri2, "https://appassets.androidplatform.net", false)) {
                    return false;
                }
                // Unlike mode 0, which uses the stored context, this branch opens links with the
                // WebView's own context.
                Context context2 = webView.getContext();
                LinkOpener.openLink(context2, url2);
                return true;
        }
    }
}
