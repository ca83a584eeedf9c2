/*
 * Adapts one WebChromeClient to three host screens picked by mode: 0 for EditorActivity, 1 for
 * PyIdeActivity and 2 for ScratchJrActivity. Console messages go to ConsoleLog in every mode. Mode
 * 1 replaces the page's alert, confirm and prompt with native dialogs and reacts to load progress.
 * Modes 0 and 2 answer file choosers by starting coroutines on the host's lifecycle scope. Each
 * handler casts host to the activity type of its mode, so a mismatched pair given to the
 * constructor ends in ClassCastException, and modes a handler does not list fall back to the
 * WebChromeClient behavior.
 */
package app.editor.callbacks;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;

import app.codecourse.JsResultCancelListener;
import app.codecourse.JsResultConfirmListener;
import app.image.ImagePickerCoroutine;
import app.ui.views.ButtonPanelViews;
import app.ui.DocumentPickerActivity;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import runtime.KotlinIntrinsics;

public final class ConsoleChromeClient extends WebChromeClient {
    /**
     * Chooses the behavior of every callback; values other than 0, 1 and 2 get the WebChromeClient
     * behavior, except console logging, which happens in every mode.
     */
    public final int mode;
    /**
     * Cast in each handler to the concrete activity of the current mode; never reassigned after
     * construction.
     */
    public final DocumentPickerActivity host;

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (mode) {
            case 0:
                return ConsoleLog.logConsoleMessage(consoleMessage);
            case 1:
                return ConsoleLog.logConsoleMessage(consoleMessage);
            default:
                return ConsoleLog.logConsoleMessage(consoleMessage);
        }
    }

    public ConsoleChromeClient(DocumentPickerActivity host, int mode) {
        super();
        this.mode = mode;
        this.host = host;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        switch (mode) {
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder((PyIdeActivity) host);
                builder.setMessage(message == null ? "" : message);
                builder.setPositiveButton(android.R.string.ok, new JsResultConfirmListener(result, 0)).setOnCancelListener(new JsResultCancelListener(result, 0)).show();
                return true;
            }
            default:
                return super.onJsAlert(webView, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        switch (mode) {
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder((PyIdeActivity) host);
                builder.setMessage(message == null ? "" : message);
                builder.setPositiveButton(android.R.string.ok, new JsResultConfirmListener(result, 1)).setNegativeButton(android.R.string.cancel, new JsResultConfirmListener(result, 2)).setOnCancelListener(new JsResultCancelListener(result, 1)).show();
                return true;
            }
            default:
                return super.onJsConfirm(webView, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        switch (mode) {
            case 1: {
                PyIdeActivity pyIdeActivity = (PyIdeActivity) host;
                EditText editText = new EditText(pyIdeActivity);
                editText.setText(defaultValue == null ? "" : defaultValue);
                editText.setSelection(editText.getText().length());
                editText.setSingleLine(true);
                // Padding scales with screen density: at density 2.0, px is 32, which gives 32 px
                // left and right, 16 px on top and none below.
                int px = (int) (16 * pyIdeActivity.getResources().getDisplayMetrics().density);
                FrameLayout frameLayout = new FrameLayout(pyIdeActivity);
                frameLayout.setPadding(px, px / 2, px, 0);
                frameLayout.addView(editText);
                AlertDialog.Builder builder = new AlertDialog.Builder(pyIdeActivity);
                builder.setMessage(message == null ? "" : message);
                // Reads the field when OK is pressed, so the page receives whatever was typed by
                // then; the null check skips a null result.
                builder.setView(frameLayout).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (result != null) {
                        result.confirm(editText.getText().toString());
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogClickListener(1, result)).setOnCancelListener(new JsResultCancelListener(result, 2)).show();
                return true;
            }
            default:
                return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (mode) {
            case 1:
                if (newProgress >= 100) {
                    PyIdeActivity pyIdeActivity = (PyIdeActivity) host;
                    ButtonPanelViews buttonPanelViews = pyIdeActivity.panelViews;
                    if (buttonPanelViews == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    buttonPanelViews.panelContainer.setVisibility(8);
                }
                return;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (mode) {
            case 0: {
                EditorActivity editorActivity = (EditorActivity) host;
                ValueCallback valueCallback = editorActivity.uploadCallback;
                // a pending chooser must be answered before a new one is accepted
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                // Kept on the activity as the current pending callback; FileChooserTask receives
                // the activity, this client and the chooser parameters.
                editorActivity.uploadCallback = filePathCallback;
                // Runs on the activity's lifecycle scope, so the chooser coroutine is cancelled
                // when that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editorActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new FileChooserTask(editorActivity, this, fileChooserParams).run(cont));
                return true;
            }
            case 2: {
                ScratchJrActivity scratchJrActivity = (ScratchJrActivity) host;
                // Mode 2 hands filePathCallback straight to ImagePickerCoroutine.pickImage and
                // stores no pending callback on the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scratchJrActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ImagePickerCoroutine.pickImage(scratchJrActivity, filePathCallback, cont));
                return true;
            }
            default:
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
