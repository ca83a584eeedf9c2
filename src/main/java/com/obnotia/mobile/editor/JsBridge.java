/*
 * Exposes native actions to page JavaScript under the name in NAME. WebView calls these methods on
 * a background thread, so each one hands its work to the host activity, through runOnUiThread or
 * the activity's lifecycle coroutine scope. host is declared as ToastSink, but every method except
 * toast casts it to EditorActivity, so any other host fails with ClassCastException. invoke parses
 * the arguments first: malformed JSON is answered at once with an error, and valid arguments start
 * a command. The callId travels with both the reply and the command.
 */
package com.obnotia.mobile.editor;

import runtime.KotlinIntrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.editor.callbacks.ActionTask;
import app.editor.callbacks.BridgeCommandTask;
import app.editor.callbacks.EditorResumeTask;
import app.editor.callbacks.EditorStatusTask;
import app.editor.callbacks.JsonLiterals;
import app.editor.callbacks.ResolvePromiseTask;
import app.editor.callbacks.ToastSink;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public static final String NAME = "KidsNative";
    public static final JsonLiterals Companion = new JsonLiterals();
    /**
     * Every method except toast casts this to EditorActivity.
     */
    private final ToastSink host;

    public JsBridge(ToastSink host) {
        KotlinIntrinsics.checkNotNullParameter(host, "host");
        this.host = host;
    }

    @JavascriptInterface
    public final String token() {
        // A missing key and a null stored value both return "". The value goes back to JavaScript
        // synchronously.
        SharedPreferences sharedPreferences = ((EditorActivity) this.host).getApplicationContext().getSharedPreferences("kids_identity", 0);
        KotlinIntrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        String string = sharedPreferences.getString("token", "");
        return string == null ? "" : string;
    }

    @JavascriptInterface
    public final void log(String msg) {
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        ((EditorActivity) this.host).getClass();
    }

    @JavascriptInterface
    public final void invoke(long callId, String cmd, String argsJson) throws JSONException {
        JSONObject args;
        KotlinIntrinsics.checkNotNullParameter(cmd, "cmd");
        KotlinIntrinsics.checkNotNullParameter(argsJson, "argsJson");
        try {
            // Blank or whitespace-only input becomes an empty object, so "  " runs the command
            // with {}. Malformed text falls into the catch.
            args = StringsKt.isBlank(argsJson) ? new JSONObject() : new JSONObject(argsJson);
        } catch (Exception e) {
            // The warning says the bridge arguments are not JSON and names the command.
            String warning = "桥参数不是 JSON：cmd=" + cmd;
            KotlinIntrinsics.checkNotNullParameter(warning, "msg");
            Log.w("ObnoTia", warning, e);
            ToastSink host = this.host;
            JSONObject error = new JSONObject();
            // The message means "argument format is wrong" and is the only field in the error
            // payload.
            error.put("message", "参数格式不对");
            String errorJson = error.toString();
            KotlinIntrinsics.checkNotNullExpressionValue(errorJson, "toString(...)");
            EditorActivity activity = (EditorActivity) host;
            // The reply is posted to the UI thread with the flag false, and the command never
            // runs.
            activity.runOnUiThread(new ResolvePromiseTask(activity, errorJson, callId, false));
            return;
        }
        BridgeCommandTask action = new BridgeCommandTask((EditorActivity) this.host, cmd, args, callId);
        EditorActivity activity = (EditorActivity) this.host;
        // The command runs in the activity's lifecycle scope, so it is cancelled when the activity
        // is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ActionTask(action).run(cont));
    }

    @JavascriptInterface
    public final void toast(String msg) {
        KotlinIntrinsics.checkNotNullParameter(msg, "msg");
        // toast is the only method that goes straight through the ToastSink interface, without a
        // cast or a UI-thread hop.
        this.host.toast(msg);
    }

    @JavascriptInterface
    public final void editorReady() {
        EditorActivity activity = (EditorActivity) this.host;
        activity.runOnUiThread(new EditorResumeTask(activity, 1));
    }

    @JavascriptInterface
    public final void showPaywall(String reason) {
        KotlinIntrinsics.checkNotNullParameter(reason, "reason");
        EditorActivity activity = (EditorActivity) this.host;
        activity.runOnUiThread(new EditorStatusTask(activity, reason));
    }

    @JavascriptInterface
    public final void editorUnsupported(String missing) {
        KotlinIntrinsics.checkNotNullParameter(missing, "missing");
        EditorActivity activity = (EditorActivity) this.host;
        // Unsupported and failure reports share EditorStatusTask and differ only in the trailing
        // number, 2 here and 0 for editorFailed. The paywall call uses the two-argument
        // constructor instead.
        activity.runOnUiThread(new EditorStatusTask(missing, activity, 2));
    }

    @JavascriptInterface
    public final void editorFailed(String message) {
        KotlinIntrinsics.checkNotNullParameter(message, "message");
        EditorActivity activity = (EditorActivity) this.host;
        activity.runOnUiThread(new EditorStatusTask(message, activity, 0));
    }

    @JavascriptInterface
    public final void setPortrait(boolean portrait) {
        Activity activity = (EditorActivity) this.host;
        // Like the other callbacks, the change is posted to the UI thread, with 2 as
        // OrientationTask's first argument.
        activity.runOnUiThread(new OrientationTask(2, activity, portrait));
    }
}
