package app.ui;

import android.net.Uri;

public final class UriCallback implements e.b_2 {
    public final DocumentPickerActivity host;
    public final int mode;

    public UriCallback(DocumentPickerActivity documentPickerActivity, int m) {
        this.mode = m;
        this.host = documentPickerActivity;
    }

    @Override
    public final void a(Object result) {
        // Mode 0 goes to onCreateResult and any other mode to onOpenResult, each getting the
        // result cast to Uri.
        switch (this.mode) {
            case 0:
                DocumentPickerActivity.onCreateResult(this.host, (Uri) result);
                break;
            default:
                DocumentPickerActivity.onOpenResult(this.host, (Uri) result);
                break;
        }
    }
}
