/*
 * Singleton version-check result that carries no major version number.
 */
package app.editor.callbacks;

public final class EmptyState extends VersionCheckResult {
    public static final EmptyState INSTANCE = new EmptyState();
}
