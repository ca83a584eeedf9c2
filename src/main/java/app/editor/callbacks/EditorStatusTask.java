/*
 * Reports an editor state on the UI thread, chosen by mode. Mode 0 logs message as a load failure
 * and shows a status with a retry action that recreates the activity. Mode 1 opens PaywallActivity
 * with message as its reason. Other modes log message and show a status built from a string
 * resource, whose action opens the update page.
 */
package app.editor.callbacks;

import android.content.Intent;
import android.util.Log;

import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.ui.PaywallActivity;

import kotlin.Pair;

public final class EditorStatusTask implements Runnable {
    public final int mode;
    public final EditorActivity activity;
    public final String message;

    @Override
    public final void run() {
        EditorActivity editorActivity = this.activity;
        String str = this.message;
        switch (mode) {
            case 0:
                Log.e("ObnoTia", "编辑器加载失败：".concat(str));
                // The retry action is EditorRestartAction mode 2, which recreates the activity.
                editorActivity.showStatus("编辑器加载失败，请重启应用再试", new Pair("重试", new EditorRestartAction(editorActivity, 2)));
                return;
            case 1:
                editorActivity.startActivity(new Intent(editorActivity, (Class<?>) PaywallActivity.class).putExtra("reason", str).addFlags(536870912));
                return;
            default:
                Log.e("ObnoTia", "内核跑不动编辑器，缺：".concat(str));
                // The resource is formatted with message as its only argument, and the button runs
                // EditorRestartAction mode 3, which opens the update page.
                String string = editorActivity.getString(2131821101, str);
                editorActivity.showStatus(string, new Pair("去更新", new EditorRestartAction(editorActivity, 3)));
                return;
        }
    }

    public EditorStatusTask(String str, EditorActivity editorActivity, int mode) {
        this.mode = mode;
        message = str;
        activity = editorActivity;
    }

    /**
     * Always builds the paywall task, mode 1; note its argument order differs from the
     * three-argument constructor.
     */
    public EditorStatusTask(EditorActivity editorActivity, String str) {
        mode = 1;
        activity = editorActivity;
        message = str;
    }
}
