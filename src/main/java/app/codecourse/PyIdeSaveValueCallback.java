/*
 * Receives JavaScript results from the code editor's WebView and decides whether to close. Kind 0
 * handles a check result: a "true" answer sets saveRequested and opens the save dialog, and any
 * other answer closes the screen at once. Kind 1 handles the answer to the save request itself,
 * logging when it is not "true" and closing in both cases.
 */
package app.codecourse;

import android.util.Log;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.R;
import com.obnotia.mobile.pyide.PyIdeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PyIdeSaveValueCallback implements ValueCallback {
    public final int kind;
    public final PyIdeActivity activity;

    public PyIdeSaveValueCallback(PyIdeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        PyIdeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultValue = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // evaluateJavascript delivers JSON text, so only the exact string "true" counts;
                // "false", "null" or a quoted JSON string all close the screen.
                if (Intrinsics.areEqual((String) obj, "true")) {
                    activity.saveRequested = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.py_save_title);
                    // Cancel leaves without saving, continue asks the page to save, and any
                    // dismissal resets saveRequested through PyIdeDismissListener kind 0.
                    builder.setNegativeButton(R.string.py_save_cancel, new PyIdeDialogClickListener(activity, 0)).setPositiveButton(R.string.py_save_continue, new PyIdeDialogClickListener(activity, 1)).setOnDismissListener(new PyIdeDismissListener(0, activity)).show();
                    return;
                }
                activity.finish();
                return;
            default:
                int defaultValue2 = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!Intrinsics.areEqual((String) obj, "true")) {
                    // A failed save is only written to the log, with the raw page answer; the user
                    // gets no message, and the screen still closes.
                    Intrinsics.checkNotNullParameter("代码编程：这次保存没成功（网页回了 " + ((String) obj) + "）", "msg");
                    Log.w("ObnoTia", "代码编程：这次保存没成功（网页回了 " + ((String) obj) + "）");
                }
                activity.finish();
                return;
        }
    }
}
