/*
 * Robolectric tests of PyIdeActivity that call the page's KidsPy JavaScript interface directly,
 * the way the IDE page does. Each test starts the IDE through the app's own launcher calls from a
 * throwaway activity, then builds the activity under test from the captured intent.
 * BridgeKit.start brings up the stub, and signIn sets member or non-member state, which decides
 * whether a cover over the WebView blocks the C++ editor. The tests cover saving and reopening
 * programs by id, lesson code handed to the IDE, the member cover and paywall, the unsaved-code
 * exit handshake with the page, and native dialogs for JavaScript prompt, confirm and alert.
 */
package com.obnotia.mobile.pyide;

import static com.obnotia.mobile.editor.BridgeKit.await;
import static com.obnotia.mobile.editor.BridgeKit.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.editor.BridgeKit;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.stub.StubServer;

import app.payment.ProjectHelpersKt;
import app.util.ProjectUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Python / C++ IDE jobs (C): the page is driven through KidsPy the way the IDE page calls it. */
@RunWith(RobolectricTestRunner.class)
public class PyIdeActivityTest {
    @Before
    public void start() throws Exception {
        BridgeKit.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** The activity the app's own launcher call starts (from an activity, as My works and the lessons do). */
    private static PyIdeActivity open(java.util.function.Consumer<Activity> launch) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(from);
        return Robolectric.buildActivity(PyIdeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static PyIdeBridge page(PyIdeActivity activity) {
        // Fetches the object registered as "KidsPy" on the WebView, the same instance the page's
        // scripts call.
        return (PyIdeBridge) shadowOf(activity.webView).getJavascriptInterface("KidsPy");
    }

    @Test
    public void emptyIdeSavesAProgramThatReopensByItsId() throws Exception {
        signIn(true);
        PyIdeActivity ide = open(from -> ProjectHelpersKt.openPyIde(from, "py"));
        // The Python launcher loads index.html from the app-assets origin; the C++ launcher below
        // loads cpp.html.
        assertEquals("https://appassets.androidplatform.net/assets/pyide/index.html", shadowOf(ide.webView).getLastLoadedUrl());
        // With no project extras, the page receives the string "null" as its initial program.
        assertEquals("null", page(ide).initial());
        // The name is passed with surrounding spaces and a .py suffix. An empty return means
        // success, and the saved list shows the name trimmed and without the suffix.
        assertEquals("", page(ide).saveProject(" 猜数字.py ", "print(42)"));
        assertEquals("[\"猜数字\"]", page(ide).names());
        // The file is stored under pyworks/ by the shortHash of the cleaned name, which is also
        // the py_id used below to reopen it.
        String id = ProjectUtils.shortHash("猜数字");
        assertEquals("print(42)", new String(Files.readAllBytes(new File(ide.getFilesDir(), "pyworks/" + id + ".py").toPath()), StandardCharsets.UTF_8));

        PyIdeActivity cpp = open(from -> ProjectHelpersKt.openPyIde(from, "cpp"));
        assertEquals("https://appassets.androidplatform.net/assets/pyide/cpp.html", shadowOf(cpp.webView).getLastLoadedUrl());
        // The C++ IDE lists nothing, so saved programs are kept apart per language.
        assertEquals("[]", page(cpp).names());

        PyIdeActivity reopened = open(from -> from.startActivity(new Intent(from, PyIdeActivity.class).putExtra("py_id", id).putExtra("py_lang", "py")));
        // Reopening by py_id reads the file back and gives the page its name and code as JSON.
        assertEquals("{\"name\":\"猜数字\",\"code\":\"print(42)\"}", page(reopened).initial());
    }

    @Test
    public void lessonCodeOpensInTheIdeAndAMissingSavedFileIsToasted() throws Exception {
        signIn(true);
        PyIdeActivity lesson = open(from -> ProjectHelpersKt.openPyIdeProject(from, "九九乘法表", "int main(){}", "cpp"));
        assertEquals("https://appassets.androidplatform.net/assets/pyide/cpp.html", shadowOf(lesson.webView).getLastLoadedUrl());
        assertEquals("{\"name\":\"九九乘法表\",\"code\":\"int main(){}\"}", page(lesson).initial());

        // An id with no file behind it shows a toast, awaited because it may come after background
        // work, and the page still starts with no program.
        PyIdeActivity gone = open(from -> from.startActivity(new Intent(from, PyIdeActivity.class).putExtra("py_id", "0123456789abcdef")));
        await(() -> "这个程序的文件找不到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("null", page(gone).initial());
    }

    @Test
    public void nonMemberMeetsTheCoverUntilTheAccountBecomesMember() throws Exception {
        signIn(false);
        PyIdeActivity ide = open(from -> ProjectHelpersKt.openPyIde(from, "cpp"));
        // The cover is the view placed just after the WebView in panelFrame.
        View cover = ide.panelViews.panelFrame.getChildAt(ide.panelViews.panelFrame.indexOfChild(ide.webView) + 1);
        // settle lets the membership check finish before the cover's visibility is read.
        BridgeKit.settle(ide);
        assertEquals(View.VISIBLE, cover.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP is enough for the cover's tap handling, which shows a toast and opens
        // the paywall with reason "member-only".
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("使用 C++ 编程需要开通会员", ShadowToast.getTextOfLatestToast());
        Intent paywall = shadowOf(ide).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("member-only", paywall.getStringExtra("reason"));

        // Becoming a member while the IDE is open must hide the cover without reopening the
        // activity.
        signIn(true);
        await(() -> cover.getVisibility() == View.GONE);
    }

    @Test
    public void leavingWithUnsavedCodeAsksAndSavesWhileUnchangedCodeLeavesAtOnce() throws Exception {
        signIn(true);
        PyIdeActivity ide = open(from -> ProjectHelpersKt.openPyIde(from, "py"));
        // Back does not finish at once: it evaluates needSave() in the page and waits for the
        // callback.
        ide.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(ide.webView).getLastEvaluatedJavascript().contains("window.__pyide.needSave()"));
        // An answer of "true" from needSave() makes the activity show the save dialog.
        shadowOf(ide.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting asks the page to saveNow(), and the activity stays open until that callback
        // answers true.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(ide.webView).getLastEvaluatedJavascript().contains("window.__pyide.saveNow()"));
        assertFalse(ide.isFinishing());
        shadowOf(ide.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(ide.isFinishing());

        PyIdeActivity unchanged = open(from -> ProjectHelpersKt.openPyIde(from, "py"));
        unchanged.getOnBackPressedDispatcher().onBackPressed();
        // "false" from needSave() means there is nothing to save, so the IDE finishes without a
        // dialog.
        shadowOf(unchanged.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(unchanged.isFinishing());

        PyIdeActivity exits = open(from -> ProjectHelpersKt.openPyIde(from, "py"));
        // The page's own exit call closes the IDE directly, with no needSave round trip.
        page(exits).exit();
        assertTrue(exits.isFinishing());
    }

    @Test
    public void pagePromptConfirmAndAlertAreAnsweredByNativeDialogs() throws Exception {
        PyIdeActivity ide = open(from -> ProjectHelpersKt.openPyIde(from, "py"));
        WebChromeClient chrome = shadowOf(ide.webView).getWebChromeClient();
        List<JsResult> answered = new ArrayList<>();
        // Each JsResult reports to this receiver once it is confirmed or cancelled, so the list
        // shows which dialogs have answered.
        JsPromptResult prompt = new JsPromptResult(answered::add);
        // A true return tells the WebView that the client will answer the prompt itself through
        // its dialog.
        assertTrue(chrome.onJsPrompt(ide.webView, "", "你叫什么名字？", "小明", prompt));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEdit(dialog.getWindow().getDecorView());
        // The dialog's field is found by walking its view tree, and it starts filled with the
        // page's default value.
        assertEquals("小明", input.getText().toString());
        input.setText("小红");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> answered.contains(prompt));
        assertTrue(prompt.getResult());
        assertEquals("小红", prompt.getStringResult());

        JsResult confirm = new JsResult(answered::add);
        assertTrue(chrome.onJsConfirm(ide.webView, "", "要清空代码吗？", confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels the confirm instead of confirming it.
        await(() -> shadowOf(confirm).wasCancelled());

        JsResult alert = new JsResult(answered::add);
        assertTrue(chrome.onJsAlert(ide.webView, "", "运行结束", alert));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> answered.contains(alert));
        assertTrue(alert.getResult());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
