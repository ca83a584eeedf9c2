package app.editor.callbacks;

/**
 * Result of the WebView version check in EditorActivity.setupWebView. The only kinds are OkVersion,
 * OldVersion and EmptyState (the version could not be read).
 */
public abstract class VersionCheckResult {
}
