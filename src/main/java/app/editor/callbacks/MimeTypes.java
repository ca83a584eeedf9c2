package app.editor.callbacks;

import java.util.Locale;
import java.util.Map;

public abstract class MimeTypes {
    public static final q1.f_2 allowedHosts = new q1.f_2(AllowedHostsSupplier.INSTANCE);
    /**
     * Keys are lowercase; callers must lower-case the extension before lookup.
     */
    public static final Map<String, String> mimeTypes = r1.r_2.j(new q1.c_2("png", "image/png"), new q1.c_2("jpg", "image/jpeg"), new q1.c_2("jpeg", "image/jpeg"), new q1.c_2("gif", "image/gif"), new q1.c_2("webp", "image/webp"), new q1.c_2("bmp", "image/bmp"), new q1.c_2("svg", "image/svg+xml"));

    /**
     * The host ends at the first '/', '?' or '#' after "://". The result is lower-cased. Null is
     * returned when "://" is not found past index 0 or nothing is left.
     */
    public static String extractHost(String str) {
        int schemeEnd = L1.f_2.m1(str, "://", 0, false, 6);
        if (schemeEnd <= 0) {
            return null;
        }
        // Adding 3 skips the "://" separator itself.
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
        String lowerCase = L1.f_2.x1(L1.f_2.w1(substring, '@', substring), ':').toLowerCase(Locale.ROOT);
        if (lowerCase.length() == 0) {
            return null;
        }
        return lowerCase;
    }
}
