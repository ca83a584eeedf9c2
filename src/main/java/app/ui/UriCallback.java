/*
 * Activity-result callback that hands the returned Uri to the document picker host. Mode 0 routes
 * it to onCreateResult and every other mode to onOpenResult.
 */
package app.ui;

import android.net.Uri;
import androidx.activity.result.ActivityResultCallback;

public final class UriCallback implements ActivityResultCallback {
    public final DocumentPickerActivity host;
    public final int mode;

    public UriCallback(DocumentPickerActivity documentPickerActivity, int m) {
        this.mode = m;
        this.host = documentPickerActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.mode) {
            case 0:
                // The result is cast without a null check, so a null result reaches the handler as
                // null.
                DocumentPickerActivity.onCreateResult(this.host, (Uri) result);
                break;
            default:
                DocumentPickerActivity.onOpenResult(this.host, (Uri) result);
                break;
        }
    }
}
