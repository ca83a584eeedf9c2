/*
 * Robolectric tests for EditorActivity, whose editor page is a WebView that never runs here. Tests
 * act as the page: they fetch the JsBridge registered as "KidsNative" and call it directly.
 * editorReady stands in for the page finishing loading, and invoke(id, command, jsonArgs) issues a
 * bridge command whose answer comes back as a script read with reply(id). Each test starts the
 * stub server, signs in as member or non-member, and opens the activity with extras that choose a
 * section, a saved project or a featured work. It then checks dialogs, started activities, written
 * streams, local files and captured scripts. Document pickers are answered through BridgeKit.pick.
 */
package com.obnotia.mobile.editor;

import static com.obnotia.mobile.editor.BridgeKit.Scripts;
import static com.obnotia.mobile.editor.BridgeKit.await;
import static com.obnotia.mobile.editor.BridgeKit.lastScript;
import static com.obnotia.mobile.editor.BridgeKit.pick;
import static com.obnotia.mobile.editor.BridgeKit.reply;
import static com.obnotia.mobile.editor.BridgeKit.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.R;
import com.obnotia.mobile.course.PlayerActivity;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.stub.StubServer;

import app.payment.PayUtils;
import app.payment.ProjectHelpersKt;
import app.project.save.ChoiceItem;
import app.util.LocalStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Block editor jobs (A): the page is driven through KidsNative the way the real page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeKit.Scripts.class)
public class EditorActivityTest {
    @Before
    public void start() throws Exception {
        // This resets the static license state and the captured scripts, so assertions on
        // Scripts.sent see only this test's scripts.
        BridgeKit.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private static EditorActivity open(Intent intent) {
        // setup() creates the WebView and requests the page, but nothing is readied until a test
        // calls editorReady itself.
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    private static Intent editor() {
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
    }

    private static JsBridge page(EditorActivity activity) {
        // The shadow keeps the object the activity exposed under "KidsNative", so tests call
        // exactly what the page would call.
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("KidsNative");
    }

    private static Dialog shownDialog() throws InterruptedException {
        // Dialogs may be shown after background work returns, so this polls until the latest one
        // is actually showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void blankEditorGuardsNonMemberOpensAskedSectionAndLeavesAfterConfirm() throws Exception {
        signIn(false);
        EditorActivity activity = open(editor().putExtra("kids.page", "works"));
        // On create, the WebView loads the editor's index page from the bundled assets.
        assertEquals("https://appassets.androidplatform.net/assets/web/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The panel covers the WebView until the page reports it is ready.
        assertEquals(View.VISIBLE, activity.ui.panelContainer.getVisibility());

        // For a non-member, editorReady hides the panel, turns the page's guard on, and sends a
        // retrying script that opens the section named by "kids.page".
        page(activity).editorReady();
        assertEquals(View.GONE, activity.ui.panelContainer.getVisibility());
        assertTrue(Scripts.sent.contains("window.__kidsSetGuard(true);"));
        assertTrue(lastScript("(function retry").contains("window.__kidsOpenPage('works');"));

        // The page's reason is passed straight through as PaywallActivity's "reason" extra.
        page(activity).showPaywall("member-only");
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("member-only", paywall.getStringExtra("reason"));

        // Exiting asks for confirmation first; the activity finishes only after the positive
        // button is pressed.
        page(activity).invoke(1, "kids_exit_editor", "{}");
        AlertDialog ask = (AlertDialog) shownDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void memberSavesProjectThroughPickerAndReopensTheLocalCopy() throws Exception {
        signIn(true);
        EditorActivity activity = open(editor());
        page(activity).editorReady();
        // For a member, the guard is turned off.
        assertTrue(Scripts.sent.contains("window.__kidsSetGuard(false);"));

        byte[] sb3 = "PK sb3 bytes".getBytes("UTF-8");
        String b64 = Base64.encodeToString(sb3, Base64.NO_WRAP);
        Uri target = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADocuments%2Fcat.sb3");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registering this stream on the shadow resolver makes writes to target land in written,
        // so the saved bytes can be compared.
        shadowOf(activity.getContentResolver()).registerOutputStream(target, written);
        // The project bytes travel base64-encoded under "data__b64", next to the name to suggest.
        page(activity).invoke(2, "kids_save_project", new JSONObject().put("suggestedName", "小猫跳舞").put("data__b64", b64).toString());
        // No save consent is stored yet, so an allow dialog appears before the picker. The asset
        // test stores access_save_file in kids_consent and gets the picker directly.
        shownDialog().findViewById(R.id.btnAllow).performClick();
        Intent picker = pick(activity, target);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The picker's suggested title is the suggested name plus ".sb3".
        assertEquals("小猫跳舞.sb3", picker.getStringExtra(Intent.EXTRA_TITLE));
        // The reply's payload is the saved file name.
        assertEquals("ok 小猫跳舞.sb3", reply(2));
        assertArrayEquals(sb3, written.toByteArray());

        List<ChoiceItem> mine = PayUtils.loadProjectIndex(activity);
        assertEquals("小猫跳舞", mine.get(0).name);
        // A save also records the project in the local index, and opening with "kids.project" set
        // to its id loads that local copy.
        EditorActivity again = open(editor().putExtra("kids.project", mine.get(0).id));
        page(again).editorReady();
        // The retry script passes the project's base64 and its name, as a JSON-quoted string, to
        // the page's loader.
        assertTrue(lastScript("(function retry").contains("window.__kidsLoadProject('" + b64 + "', \"小猫跳舞\");"));
    }
    @Test
    public void memberOnlyCommandsAreRefusedToNonMemberWithoutAPicker() throws Exception {
        signIn(false);
        EditorActivity activity = open(editor());
        // Arguments may carry the bytes as a plain "data" array; a non-member is refused before
        // the bytes matter.
        page(activity).invoke(1, "kids_save_project", "{\"suggestedName\":\"a\",\"data\":[1,2]}");
        assertEquals("error 保存作品需要开通会员", reply(1));
        // Adding to the backpack is refused with the same message as saving.
        page(activity).invoke(2, "kids_backpack_add", "{\"type\":\"script\",\"mime\":\"\",\"body\":\"e30=\"}");
        assertEquals("error 保存作品需要开通会员", reply(2));
        page(activity).invoke(3, "kids_asset_download", "{\"pack\":{\"id\":\"animals\"}}");
        assertEquals("error 下载课程素材需要开通会员", reply(3));
        // A refusal launches no picker for a result and stores nothing in the backpack index.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(0, LocalStore.loadBackpackIndex(activity).length());
    }

    @Test
    public void featuredWorkOpensWithNoticeAndAMissingCacheIsToasted() throws Exception {
        byte[] work = "featured sb3".getBytes("UTF-8");
        // The featured work's cache is written where getWorkFile points before the screen opens
        // with "kids.workId".
        FilesKt.writeBytes(ProjectHelpersKt.getWorkFile(RuntimeEnvironment.getApplication(), "catch-apple"), work);
        EditorActivity activity = open(editor().putExtra("kids.workId", "catch-apple").putExtra("kids.workTitle", "接苹果"));
        page(activity).editorReady();
        // A work opened this way sets the page's notice flag, and its bytes are loaded with the
        // title from "kids.workTitle".
        assertTrue(Scripts.sent.contains("window.__kidsWorkNotice = true;"));
        assertTrue(lastScript("(function retry").contains("window.__kidsLoadProject('" + Base64.encodeToString(work, Base64.NO_WRAP) + "', \"接苹果\");"));

        // A work id with no cached file leads to a toast once the page is ready. Because it may
        // come after background work, the test awaits it.
        page(open(editor().putExtra("kids.workId", "gone"))).editorReady();
        await(() -> "作品缓存不见了，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backpackKeepsItemsServesTheirFilesToThePageAndDeletes() throws Exception {
        signIn(true);
        EditorActivity activity = open(editor());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        String b64 = Base64.encodeToString(png, Base64.NO_WRAP);
        // The body is sent as a data URL; the stored file must hold the decoded bytes, not the URL
        // text.
        page(activity).invoke(1, "kids_backpack_add", new JSONObject().put("type", "costume").put("mime", "image/png")
                .put("name", "小猫").put("body", "data:image/png;base64," + b64).put("thumbnail", b64).toString());
        // Dropping the three characters of "ok " leaves the stored item as JSON.
        JSONObject item = (JSONObject) new JSONTokener(reply(1).substring(3)).nextValue();
        assertEquals("小猫", item.getString("name"));
        page(activity).invoke(2, "kids_backpack_list", "{\"offset\":0,\"limit\":20}");
        // A list call returns exactly that item, in the same JSON the add call replied with.
        assertEquals("ok [" + item + "]", reply(2));

        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The WebViewClient serves kids-backpack/<body> from the backpack folder under files,
        // since body holds the stored file's name.
        WebResourceResponse served = client.shouldInterceptRequest(activity.webView, get("https://appassets.androidplatform.net/kids-backpack/" + item.getString("body")));
        assertEquals(200, served.getStatusCode());
        assertEquals("image/png", served.getMimeType());
        assertArrayEquals(png, served.getData().readAllBytes());
        // A path that climbs out with ".." is answered with a 404 instead of the file it names.
        assertEquals(404, client.shouldInterceptRequest(activity.webView, get("https://appassets.androidplatform.net/kids-backpack/../index.json")).getStatusCode());

        page(activity).invoke(3, "kids_backpack_delete", new JSONObject().put("id", item.getString("id")).toString());
        // The reply is awaited only so the delete has finished before the list call.
        reply(3);
        page(activity).invoke(4, "kids_backpack_list", "{}");
        assertEquals("ok []", reply(4));
        // Deleting an item also removes its body file from the backpack folder.
        assertFalse(new File(activity.getFilesDir(), "backpack/" + item.getString("body")).exists());
    }

    @Test
    public void assetPackDownloadedInEditorIsSavedWhereUserPickedAndServerRefusalOpensPaywall() throws Exception {
        signIn(true);
        EditorActivity activity = open(editor());
        // Arguments may name the pack as {"id": ...} or as {"pack": {"id": ...}}. An unknown id
        // returns the server's error text.
        page(activity).invoke(1, "kids_asset_download", "{\"id\":\"no-such-pack\"}");
        assertEquals("error 找不到这个资源", reply(1));

        // Stored save consent skips the allow dialog, so pick can answer the picker straight away.
        activity.getSharedPreferences("kids_consent", 0).edit().putBoolean("access_save_file", true).commit();
        Uri target = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fanimals.zip");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(target, written);
        page(activity).invoke(2, "kids_asset_download", "{\"pack\":{\"id\":\"animals\"}}");
        // The picker's suggested title is the pack id plus ".zip", and the reply carries the
        // chosen URI.
        assertEquals("animals.zip", pick(activity, target).getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("ok " + target, reply(2));
        // The stub's pack file is read from a path relative to the test's working directory.
        byte[] pack = Files.readAllBytes(Paths.get("stubs/server/data/files/downloads/assets/animals.zip"));
        assertArrayEquals(pack, written.toByteArray());
        // The latest progress script reports done equal to total, both the pack's byte count, once
        // the download has completed.
        assertEquals("window.__kidsProgress && window.__kidsProgress(\"asset:\\/\\/progress\", {\"id\":\"animals\",\"done\":"
                + pack.length + ",\"total\":" + pack.length + "});", lastScript("window.__kidsProgress"));

        // The location shown in the dialog is built from the content URI: primary storage followed
        // by Download/animals.zip.
        page(activity).invoke(3, "kids_reveal_path", new JSONObject().put("path", target.toString()).toString());
        reply(3);
        TextView notice = shownDialog().findViewById(android.R.id.message);
        assertTrue(notice.getText().toString().contains("作品位置：手机存储/Download/animals.zip"));

        String token = activity.getSharedPreferences("kids_identity", 0).getString("token", "");
        // Membership is revoked on the stub only; the app learns of it from the server's refusal
        // of the next download.
        StubServer.testCall("POST", "/test/member", new JSONObject().put("token", token).put("member", false).toString());
        page(activity).invoke(4, "kids_asset_download", "{\"id\":\"sounds\"}");
        // That refusal still replies "ok" rather than an error, and it opens the paywall with
        // reason "download".
        assertEquals("ok", reply(4));
        assertEquals("download", shadowOf(activity).getNextStartedActivity().getStringExtra("reason"));
    }

    @Test
    public void serverDataPassesThroughAndALessonVideoOpensThePlayer() throws Exception {
        signIn(false);
        EditorActivity activity = open(editor());
        // Commands starting with "qh_" pass the server's data through, even for a non-member.
        page(activity).invoke(1, "qh_works", "{}");
        assertTrue(((JSONObject) new JSONTokener(reply(1).substring(3)).nextValue()).getJSONArray("works").length() > 0);
        page(activity).invoke(2, "qh_exam_download", "{\"id\":\"7\",\"answer\":true}");
        assertEquals("downloads/exams/blocks-1-2024-03-answer.pdf", ((JSONObject) new JSONTokener(reply(2).substring(3)).nextValue()).getString("path"));

        JSONObject lesson = new JSONObject().put("path", "videos/blocks-1.wav").put("keepTail", false);
        // The lesson object is sent on unchanged as PlayerActivity's "lesson" extra, in the same
        // JSON form PlayerActivityTest uses.
        page(activity).invoke(3, "kids_video_play", new JSONObject().put("lesson", lesson).toString());
        assertEquals("ok", reply(3));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(lesson.toString(), player.getStringExtra("lesson"));

        page(activity).invoke(4, "kids_cloud_sync", "{}");
        // A command the mobile build does not offer is answered with an error.
        assertEquals("error 这个功能在手机版里暂时不可用", reply(4));
        // Arguments that are not valid JSON get an error reply instead of an exception.
        page(activity).invoke(5, "kids_save_project", "{oops");
        assertEquals("error 参数格式不对", reply(5));
    }

    @Test
    public void fileImportAnswersNullToNonMemberAndThePickedFileToMember() throws Exception {
        signIn(false);
        EditorActivity activity = open(editor());
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Returning true means the app owns the callback. A non-member then gets exactly one
        // answer, null, together with a toast and a paywall with reason "open".
        assertTrue(chrome.onShowFileChooser(activity.webView, answers::add, images()));
        await(() -> answers.size() == 1);
        assertNull(answers.get(0));
        assertEquals("保存作品需要开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals("open", shadowOf(activity).getNextStartedActivity().getStringExtra("reason"));

        // Waiting for the screen's own coroutines (such as its membership refresh) keeps them from
        // overwriting the member status that signIn(true) sets.
        BridgeKit.settle(activity);
        signIn(true);
        chrome.onShowFileChooser(activity.webView, answers::add, images());
        // The member passes the allow dialog, and the open-document picker's choice comes back to
        // the page as a one-element array.
        shownDialog().findViewById(R.id.btnAllow).performClick();
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(activity, chosen).getAction());
        await(() -> answers.size() == 2);
        assertArrayEquals(new Uri[]{chosen}, answers.get(1));
    }

    @Test
    public void webViewTroubleShowsAWayOutAndALostRendererRebuildsThePage() throws Exception {
        EditorActivity activity = open(editor());
        WebView lost = activity.webView;
        // The crash detail reports a crash; returning true means the loss was handled. The
        // activity swaps in a new WebView and reloads the index page.
        assertTrue(shadowOf(lost).getWebViewClient().onRenderProcessGone(lost, new RenderProcessGoneDetail() {
            @Override public boolean didCrash() { return true; }
            @Override public int rendererPriorityAtExit() { return 0; }
        }));
        assertNotSame(lost, activity.webView);
        assertEquals("编辑器刚才出错了，已为你重新加载", ShadowToast.getTextOfLatestToast());
        assertEquals("https://appassets.androidplatform.net/assets/web/index.html", shadowOf(activity.webView).getLastLoadedUrl());

        // A failed load shows a message and a retry button.
        page(activity).editorFailed("boom");
        assertEquals("编辑器加载失败，请重启应用再试", activity.ui.messageLabel.getText().toString());
        assertEquals("重试", activity.ui.actionButton.getText().toString());
        // An unsupported WebView names the missing feature. The action button then opens an intent
        // whose data ends with the system WebView's package id.
        page(activity).editorUnsupported("WebAssembly");
        assertEquals("系统 WebView 版本太旧，缺少：WebAssembly。请更新后再试", activity.ui.messageLabel.getText().toString());
        activity.ui.actionButton.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("id=com.google.android.webview"));

        page(activity).setPortrait(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        page(activity).toast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // token() reads kids_identity when it is called, so a token written just before is
        // returned.
        activity.getSharedPreferences("kids_identity", 0).edit().putString("token", "tok-1").commit();
        assertEquals("tok-1", page(activity).token());
    }

    /**
     * A stub of the chooser parameters for a single image file; only the mode and the accepted
     * types carry values.
     */
    private static WebChromeClient.FileChooserParams images() {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /**
     * A sub-frame GET with no headers, built only so shouldInterceptRequest can be called
     * directly.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
