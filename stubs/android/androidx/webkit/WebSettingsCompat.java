// Stand-in for androidx.webkit:webkit's WebSettingsCompat (not served in a version with setAlgorithmicDarkeningAllowed):
// same package and signatures, only the members the app calls, each passed on to the platform's WebSettings.
package androidx.webkit;

import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

public final class WebSettingsCompat {
    public static final int FORCE_DARK_OFF = 0;
    public static final int FORCE_DARK_AUTO = 1;
    public static final int FORCE_DARK_ON = 2;

    private WebSettingsCompat() {
    }

    public static void setAlgorithmicDarkeningAllowed(@NonNull WebSettings settings, boolean allow) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        // Goes straight to the platform method; the library can instead use the WebView APK's own
        // interface when the platform lacks the method.
        settings.setAlgorithmicDarkeningAllowed(allow);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    public static void setForceDark(@NonNull WebSettings settings, int forceDarkMode) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        settings.setForceDark(forceDarkMode);
    }
}
