package app.editor.callbacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The editor's way out when the system WebView is missing or too old.
 */
public final class WebViewUpdate {
    private WebViewUpdate() {
    }

    /**
     * Opens the store page of the WebView provider in use (Android System WebView when it cannot
     * be told): the store app first, else the web page of the store.
     */
    public static void openUpdatePage(Activity activity) {
        String pkg = "com.google.android.webview";
        // getCurrentWebViewPackage exists only from API 26, so older devices always use the
        // default package.
        if (Build.VERSION.SDK_INT >= 26) {
            // Throws too while the provider is being updated, like in EditorActivity.webViewPackageLabel.
            try {
                PackageInfo info = WebView.getCurrentWebViewPackage();
                if (info != null) {
                    // A device may ship a different provider package, and in that case its listing
                    // is opened instead.
                    pkg = info.packageName;
                }
            } catch (RuntimeException e) {
                // keep the default package
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // This is reached when no app handles market: links, for example on a device without a
            // store app.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(activity, "没有找到应用商店，请在系统设置里更新 Android System WebView", Toast.LENGTH_LONG).show();
            }
        }
    }
}
