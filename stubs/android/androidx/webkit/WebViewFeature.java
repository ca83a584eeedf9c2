// Stand-in for androidx.webkit:webkit's WebViewFeature (not served in a version with ALGORITHMIC_DARKENING):
// same package and signatures, only the members the app calls; a feature counts as supported where the platform has it.
package androidx.webkit;

import android.os.Build;

import androidx.annotation.NonNull;

public final class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(@NonNull String feature) {
        switch (feature) {
            case ALGORITHMIC_DARKENING:
                // Only the SDK level decides here; the library also asks the installed WebView.
                return Build.VERSION.SDK_INT >= 33;
            case FORCE_DARK:
                return Build.VERSION.SDK_INT >= 29;
            default:
                return false;
        }
    }
}
