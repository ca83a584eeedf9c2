/*
 * Turns each download Progress report into a JSON object holding the download id and the done and
 * total counts. It then posts a ProgressScriptRunnable to the editor's UI thread, carrying the
 * task's progressUrl and that object. Because the hop to the UI thread happens here, invoke may be
 * called from any thread.
 */
package app.editor.callbacks;

import android.app.Activity;

import com.obnotia.mobile.editor.EditorActivity;

import app.download.FileType;
import app.download.Progress;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.json.JSONObject;

public final class DownloadProgressCallback extends Lambda implements Function1 {
    public final EditorActivity activity;
    public final String id;
    public final FileType task;

    @Override
    public final Object invoke(Object obj) {
        try {
            Progress progress = (Progress) obj;
            String str = task.progressUrl;

            // For id "a", done 10 and total 40, the object carries id "a", done 10 and total 40.
            JSONObject progressJson = new JSONObject()
                    .put("id", this.id)
                    .put("done", progress.done)
                    .put("total", progress.total);

            Activity host = this.activity;
            host.runOnUiThread(new ProgressScriptRunnable(
                    host, str, progressJson, 7
            ));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any Throwable propagates unchanged, for example a wrong argument type from the
            // Progress cast.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception (JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DownloadProgressCallback(EditorActivity editorActivity, FileType task, String str) {
        super(1);
        this.activity = editorActivity;
        this.task = task;
        this.id = str;
    }
}
