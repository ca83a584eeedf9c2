/*
 * Formats a WebView console message with its text, source and line, and writes it to the Android
 * log: at warning level for errors, at info level otherwise.
 */
package app.editor.callbacks;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * The editor pages' console lines in the app log.
 */
public final class ConsoleLog {
    private ConsoleLog() {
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
        // Returning true keeps WebView from also writing the message through its own default
        // logging.
        return true;
    }
}
