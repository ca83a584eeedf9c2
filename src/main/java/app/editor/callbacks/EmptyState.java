package app.editor.callbacks;

import common.VersionCheckResult;

public final class EmptyState extends VersionCheckResult {
    /**
     * Single shared instance with no equals override, so comparisons go by identity.
     */
    public static final EmptyState INSTANCE = new EmptyState();
}
