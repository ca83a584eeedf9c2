/*
 * Holds the lookup data used when serving cover images: a lazily built set of allowed hosts, a
 * lowercase extension-to-MIME table, and a parser that pulls the host out of a URL string. The
 * host set is built on first access by AllowedHostsSupplier, which itself calls extractHost.
 */
package app.editor.callbacks;

import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class MimeTypes {
    public static final Lazy allowedHosts = LazyKt.lazy(AllowedHostsSupplier.INSTANCE);
    public static final Map<String, String> mimeTypes = MapsKt.mapOf(new Pair("png", "image/png"), new Pair("jpg", "image/jpeg"), new Pair("jpeg", "image/jpeg"), new Pair("gif", "image/gif"), new Pair("webp", "image/webp"), new Pair("bmp", "image/bmp"), new Pair("svg", "image/svg+xml"));

    public static String extractHost(String str) {
        int schemeEnd = StringsKt.indexOf(str, "://", 0, false);
        if (schemeEnd <= 0) {
            return null;
        }
        String substring = str.substring(schemeEnd + 3);
        int length = substring.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            }
            char charAt = substring.charAt(i);
            if (charAt == '/' || charAt == '?' || charAt == '#') {
                break;
            }
            i++;
        }
        if (i >= 0) {
            substring = substring.substring(0, i);
        }
        // Drop user info and port
        String hostPort = StringsKt.substringAfterLast(substring, '@', substring);
        String lowerCase = StringsKt.substringBefore(hostPort, ':', hostPort).toLowerCase(Locale.ROOT);
        if (lowerCase.length() == 0) {
            return null;
        }
        return lowerCase;
    }
}
