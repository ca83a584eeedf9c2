/*
 * Zero-argument action behind the status buttons of EditorStatusTask, which uses mode 2 for retry
 * and mode 3 for update. Mode 0 posts the WebView rebuild, EditorResumeTask mode 3, to the UI
 * thread. Mode 2 recreates the activity. Mode 1 and every other mode open the update page through
 * WebViewUpdate.
 */
package app.editor.callbacks;

import com.obnotia.mobile.editor.EditorActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class EditorRestartAction extends Lambda implements Function0 {
    public final int mode;
    public final EditorActivity activity;

    public EditorRestartAction(EditorActivity editorActivity, int mode) {
        super(0);
        this.mode = mode;
        activity = editorActivity;
    }

    @Override
    public final Object invoke() {
        EditorActivity editorActivity = this.activity;
        switch (mode) {
            case 0:
                editorActivity.runOnUiThread(new EditorResumeTask(editorActivity, 3));
                return Unit.INSTANCE;
            case 1:
                WebViewUpdate.openUpdatePage(editorActivity);
                return Unit.INSTANCE;
            case 2:
                editorActivity.recreate();
                return Unit.INSTANCE;
            default:
                WebViewUpdate.openUpdatePage(editorActivity);
                return Unit.INSTANCE;
        }
    }
}
