/*
 * Button handler for the save-before-leaving dialog of the code editor, which
 * PyIdeSaveValueCallback kind 0 shows. Kind 0 leaves without saving; any other kind asks the page
 * to save and then closes, with a timed fallback in case the page never answers.
 */
package app.codecourse;

import android.content.DialogInterface;
import android.webkit.WebView;

import app.ui.views.ButtonPanelViews;

import com.obnotia.mobile.pyide.PyIdeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PyIdeDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PyIdeActivity activity;

    public PyIdeDialogClickListener(PyIdeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PyIdeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultValue = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                int defaultValue2 = PyIdeActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The script calls window.__pyide.saveNow and turns a missing object or a thrown
                // error into false, so the callback receives the JSON text "true" or "false".
                WebView webView = activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("(function(){try{return !!(window.__pyide&&window.__pyide.saveNow())}catch(e){return false}})()", new PyIdeSaveValueCallback(activity, 1));
                    ButtonPanelViews buttonPanelViews = activity.panelViews;
                    // PyIdeSaveValueCallback kind 1 finishes when the answer arrives; if it has
                    // not by then, the runnable posted on panelFrame finishes after 1200 ms, and
                    // it skips when the activity is already finishing.
                    if (buttonPanelViews != null) {
                        PyIdeDelayedFinishRunnable task = new PyIdeDelayedFinishRunnable(activity, 2);
                        buttonPanelViews.panelFrame.postDelayed(task, 1200L);
                        return;
                    } else {
                        // Unset panel views throw here, after the save script has already been
                        // sent.
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                }
                // With no WebView there is nothing to save, so the screen closes at once.
                activity.finish();
                return;
        }
    }
}
