/*
 * Suspending entry point that passes MIME types and callback to openDocumentOnMain.
 */
package app.ui

internal suspend fun DocumentPickerActivity.openDocumentSuspend(
    mime: Array<String>,
    callback: FilePickType,
) = openDocumentOnMain(mime, callback)
