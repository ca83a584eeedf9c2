package helpers;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * Web helpers of the editor pages.
 */
public final class WindowEdgeUtils {
    private WindowEdgeUtils() {
    }

    /**
     * Writes a page's console line to the app log (errors as warnings) and reports it handled.
     */
    public static boolean logConsoleMessage(ConsoleMessage message) {
        String text = "[console] " + message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")";
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            Log.w("ObnoTia", text);
        } else {
            Log.i("ObnoTia", text);
        }
        return true;
    }
}
