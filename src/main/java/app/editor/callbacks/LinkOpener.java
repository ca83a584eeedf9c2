/*
 * Hands a URL to the system as an ACTION_VIEW intent so that another app, usually a browser, opens
 * it. When no app can take the URL, a warning is logged and nothing else happens.
 */
package app.editor.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Links the editor pages may not load themselves, opened outside the app.
 */
public final class LinkOpener {
    private LinkOpener() {
    }

    /**
     * Opens a link the page may not load itself in the browser (or whatever app takes it).
     */
    public static void openLink(Context context, Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        // A non-activity context needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ObnoTia", "没有应用能打开这个链接：" + url);
        }
    }
}
