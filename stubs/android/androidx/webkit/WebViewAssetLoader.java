// Stand-in for androidx.webkit:webkit's WebViewAssetLoader (the registry serves no version with the members
// the app calls): same package, class and signatures; serves the app's assets for real, only the members used.
package androidx.webkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class WebViewAssetLoader {
    public static final String DEFAULT_DOMAIN = "appassets.androidplatform.net";
    private static final String TAG = "WebViewAssetLoader";

    /** Answers the requests under one path prefix; the path it gets is the part after the prefix. */
    public interface PathHandler {
        @Nullable
        WebResourceResponse handle(@NonNull String path);
    }

    /** Serves the files of the app's assets folder. */
    public static final class AssetsPathHandler implements PathHandler {
        private final Context context;

        public AssetsPathHandler(@NonNull Context context) {
            this.context = context;
        }

        @Override
        @Nullable
        public WebResourceResponse handle(@NonNull String path) {
            String name = path.startsWith("/") ? path.substring(1) : path;
            try {
                InputStream in = context.getAssets().open(name, AssetManager.ACCESS_STREAMING);
                if (name.endsWith(".svgz")) in = new GZIPInputStream(in);
                return new WebResourceResponse(guessMimeType(name), null, in);
            } catch (IOException e) {
                Log.e(TAG, "Error opening asset path: " + path, e);
                // An empty response: the WebView shows it as not found.
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    private static final class PathMatcher {
        final boolean httpEnabled;
        final String authority;
        final String path;
        final PathHandler handler;

        PathMatcher(String authority, String path, boolean httpEnabled, PathHandler handler) {
            if (path.isEmpty() || path.charAt(0) != '/') throw new IllegalArgumentException("Path should start with a slash '/'.");
            if (!path.endsWith("/")) throw new IllegalArgumentException("Path should end with a slash '/'");
            this.authority = authority;
            this.path = path;
            this.httpEnabled = httpEnabled;
            this.handler = handler;
        }

        boolean matches(Uri uri) {
            if ("http".equals(uri.getScheme()) && !httpEnabled) return false;
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) return false;
            if (!authority.equals(uri.getAuthority())) return false;
            String p = uri.getPath();
            return p != null && p.startsWith(path);
        }
    }

    public static final class Builder {
        private boolean httpAllowed;
        private String domain = DEFAULT_DOMAIN;
        private final List<String> prefixes = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        @NonNull
        public Builder setDomain(@NonNull String domain) {
            this.domain = domain;
            return this;
        }

        @NonNull
        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        @NonNull
        public Builder addPathHandler(@NonNull String path, @NonNull PathHandler handler) {
            prefixes.add(path);
            handlers.add(handler);
            return this;
        }

        @NonNull
        public WebViewAssetLoader build() {
            List<PathMatcher> matchers = new ArrayList<>();
            for (int i = 0; i < handlers.size(); i++) {
                matchers.add(new PathMatcher(domain, prefixes.get(i), httpAllowed, handlers.get(i)));
            }
            return new WebViewAssetLoader(matchers);
        }
    }

    private final List<PathMatcher> matchers;

    WebViewAssetLoader(List<PathMatcher> matchers) {
        this.matchers = matchers;
    }

    /** The response for a URL under a registered domain and prefix, or null when no handler answers it. */
    @Nullable
    public WebResourceResponse shouldInterceptRequest(@NonNull Uri url) {
        for (PathMatcher m : matchers) {
            if (!m.matches(url)) continue;
            String rest = url.getPath().substring(m.path.length());
            WebResourceResponse response = m.handler.handle(rest);
            if (response != null) return response;
        }
        return null;
    }

    static String guessMimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "html": case "htm": return "text/html";
            case "js": case "mjs": return "text/javascript";
            case "css": return "text/css";
            case "json": case "map": return "application/json";
            case "txt": return "text/plain";
            case "svg": case "svgz": return "image/svg+xml";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "ico": return "image/x-icon";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "mp4": return "video/mp4";
            case "wasm": return "application/wasm";
            case "woff": return "font/woff";
            case "woff2": return "font/woff2";
            case "ttf": return "font/ttf";
            // The sb3 extension is mapped to application/zip here, but androidx's own type table
            // has no sb3 entry. There, a .sb3 asset falls through to the library's fallback lookup
            // instead.
            case "zip": case "sb3": return "application/zip";
            default:
                String guessed = URLConnection.guessContentTypeFromName(name);
                return guessed != null ? guessed : "text/plain";
        }
    }
}
