/*
 * Suspending entry point that passes the name and callback to createDocumentOnMain.
 */
package app.ui

internal suspend fun DocumentPickerActivity.createDocumentSuspend(
    name: String,
    callback: FilePickType,
) = createDocumentOnMain(name, callback)
