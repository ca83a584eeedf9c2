/*
 * Runs one of five dialog-button actions chosen by kind, on a target whose type depends on that
 * kind. Kind 0 finishes EditorActivity, 2 finishes ScratchJrActivity and 1 cancels a
 * JsPromptResult. Kind 3 runs a quit callback after a log line, and any other kind clears the
 * recent list of RecentActivity. Which button was pressed is ignored, and a target of the wrong
 * type ends in ClassCastException.
 */
package app.editor.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.ui.RecentActivity;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import app.util.AccountStore;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object obj) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = target;
        switch (kind) {
            case 0: {
                Activity editorActivity = (EditorActivity) obj;
                editorActivity.finish();
                return;
            }
            case 1: {
                // Used for the prompt's Cancel button; a null result is allowed and simply
                // skipped.
                JsResult jsResult = (JsPromptResult) obj;
                if (jsResult != null) {
                    jsResult.cancel();
                }
                return;
            }
            case 2: {
                Activity scratchJrActivity = (ScratchJrActivity) obj;
                scratchJrActivity.finish();
                return;
            }
            case 3: {
                Function0 onQuit = (Function0) obj;
                Log.i("ObnoTia", "\u7528\u6237\u62d2\u7edd\u4e86\u9690\u79c1\u653f\u7b56\uff0c\u9000\u51fa\u5e94\u7528");
                onQuit.invoke();
                return;
            }
            default: {
                RecentActivity recentActivity = (RecentActivity) obj;
                // Saves an empty list first, then redraws, so the screen shows the cleared list.
                AccountStore.saveRecentList(recentActivity, EmptyList.INSTANCE);
                recentActivity.renderList();
                return;
            }
        }
    }
}
