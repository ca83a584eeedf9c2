/*
 * Robolectric tests of ScratchJrActivity through its AndroidInterface bridge, called the way the
 * ScratchJr pages call it. Each test opens the editor through ProjectUtils.openScratchJr and
 * builds the activity from the captured intent: a null project opens the home page, and an id
 * opens the editor page for that project. The bridge's database, media and file calls share the
 * app's storage, so the rows inserted through database_stmt decide which media io_cleanassets
 * keeps. Other tests cover sound playback, the image picker answering the page's file chooser, and
 * the leave, ask and lost-renderer paths.
 */
package com.obnotia.mobile.scratchjr;

import static com.obnotia.mobile.editor.BridgeKit.await;
import static com.obnotia.mobile.editor.BridgeKit.pick;
import static com.obnotia.mobile.editor.BridgeKit.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.R;
import com.obnotia.mobile.editor.BridgeKit;
import com.obnotia.stub.StubServer;

import app.util.ProjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Junior editor jobs (B): the page is driven through AndroidInterface the way the ScratchJr page calls it. */
@RunWith(RobolectricTestRunner.class)
public class ScratchJrActivityTest {
    @Before
    public void start() throws Exception {
        // Every test here starts signed in as a member, so the lobby opens without its overlay.
        BridgeKit.start();
        signIn(true);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Opens the junior editor the way the app does (ProjectUtils.openScratchJr) with the intent it sent. */
    private static ScratchJrActivity open(String project) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtils.openScratchJr(from, project);
        Intent sent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ScratchJrActivity.class, sent).setup().get();
    }

    private static ScratchJrBridge page(ScratchJrActivity activity) {
        return (ScratchJrBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidInterface");
    }

    /**
     * Builds the JSON that the bridge's database calls take: the SQL text plus its bound values as
     * strings.
     */
    private static String sql(String stmt, String... values) throws Exception {
        return new JSONObject().put("stmt", stmt).put("values", new JSONArray(values)).toString();
    }

    @Test
    public void lobbyOpensForMemberAndAProjectMadeThereOpensStraightInItsEditor() throws Exception {
        ScratchJrActivity lobby = open(null);
        assertEquals("https://appassets.androidplatform.net/assets/scratchjr/home.html", shadowOf(lobby.webView).getLastLoadedUrl());
        View overlay = lobby.ui.panelFrame.getChildAt(lobby.ui.panelFrame.indexOfChild(lobby.webView) + 1);
        assertEquals(View.GONE, overlay.getVisibility());
        // The page's load-done call hides the panel container that covers the WebView while it
        // loads.
        page(lobby).notifyDoneLoading();
        assertEquals(View.GONE, lobby.ui.panelContainer.getVisibility());

        // database_stmt returns the new row's id as a string, which is used below both in the
        // query result and as the project to open.
        String id = page(lobby).database_stmt(sql("INSERT INTO projects (name, json, thumbnail, mtime) VALUES (?, ?, ?, ?)",
                "小兔跳舞", "{}", "", "1700000000000"));
        assertEquals("[{\"id\":\"" + id + "\",\"name\":\"小兔跳舞\"}]",
                page(lobby).database_query(sql("SELECT id, name FROM projects WHERE ifnull(deleted, 'NO') <> 'YES'")));
        // Input that is not JSON gets a text reply starting with "JSON error" instead of an
        // exception.
        assertTrue(page(lobby).database_query("not json").startsWith("JSON error"));

        ScratchJrActivity editor = open(id);
        // An id opens the editor page with that id in the pmd5 parameter and in edit mode.
        assertEquals("https://appassets.androidplatform.net/assets/scratchjr/editor.html?pmd5=" + id + "&mode=edit",
                shadowOf(editor.webView).getLastLoadedUrl());
    }

    @Test
    public void pageMediaIsStoredReadBackInPiecesAndUnusedFilesAreCleaned() throws Exception {
        ScratchJrBridge page = page(open(null));
        // A few bytes act as image data; only their base64 form passes through the bridge.
        String png = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, Base64.NO_WRAP);
        // io_setmedia names the file by io_getmd5 of the data plus the extension, so equal content
        // always maps to the same name.
        String name = page.io_setmedia(png, "png");
        assertEquals(page.io_getmd5(png) + ".png", name);
        assertEquals(png, page.io_getmedia(name));
        // io_getmedialen registers the file under key k1 and returns its length; io_getmediadata
        // then reads pieces by offset and length.
        assertEquals(png.length(), page.io_getmedialen(name, "k1"));
        // Reads of 0–5 and 5–100 together rebuild the data, so a length running past the end is
        // cut short.
        assertEquals(png, page.io_getmediadata("k1", 0, 5) + page.io_getmediadata("k1", 5, 100));
        assertEquals("1", page.io_getmediadone("k1"));
        // After io_getmediadone the key is released, and reads on it return empty.
        assertEquals("", page.io_getmediadata("k1", 0, 5));

        // io_setmedianame uses the given name and extension instead of a hash.
        assertEquals("thumb.svg", page.io_setmedianame("<svg/>", "thumb", "svg"));
        assertEquals("<svg/>", page.io_getfile("thumb.svg"));
        // A name that leaves the media folder is refused with "-1".
        assertEquals("-1", page.io_setfile("../outside.svg", "<svg/>"));
        page.database_stmt(sql("INSERT INTO projects (name, json, thumbnail) VALUES (?, ?, ?)", "小兔", "{}", "thumb.svg"));
        // Cleaning removes files of that type that no project row references: the png goes, while
        // the svg stays as the inserted project's thumbnail.
        page.io_cleanassets("png");
        page.io_cleanassets("svg");
        assertEquals("", page.io_getmedia(name));
        assertEquals("<svg/>", page.io_getfile("thumb.svg"));
        // io_remove answers "1" when it deletes the file and "-1" when the file is already gone.
        assertEquals("1", page.io_remove("thumb.svg"));
        assertEquals("-1", page.io_remove("thumb.svg"));
    }

    @Test
    public void recordedSoundPlaysUntilStoppedAndAMissingOneIsRefused() throws Exception {
        // Every media source reports a 2000 ms length, so the sound is still playing when it is
        // checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ScratchJrActivity activity = open(null);
        FilesKt.writeBytes(new File(activity.getFilesDir(), "rec1.wav"), new byte[]{'R', 'I', 'F', 'F'});
        // audio_play returns a positive id for the playback, which isplaying and stop take; -1
        // marks a refusal.
        int id = page(activity).audio_play("rec1.wav", 0.8f);
        assertTrue(id > 0);
        assertTrue(page(activity).audio_isplaying(id));
        page(activity).audio_stop(id);
        assertFalse(page(activity).audio_isplaying(id));
        // A path that escapes the files folder is refused the same way as a missing file.
        assertEquals(-1, page(activity).audio_play("../../rec1.wav", 1f));
        assertEquals(-1, page(activity).audio_play("none.wav", 1f));
    }

    @Test
    public void imagePickedForASpriteGoesBackToThePageAndABackOutAnswersNull() throws Exception {
        ScratchJrActivity activity = open(null);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // The chooser's callback collects each answer; no params object is passed.
        chrome.onShowFileChooser(activity.webView, answers::add, null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first pick shows an access notice that must be allowed before the picker starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        Uri photo = Uri.parse("content://media/external/images/media/3");
        // pick answers the picker intent with the given Uri; the intent limits the choice to
        // images.
        Intent picker = pick(activity, photo);
        assertArrayEquals(new String[]{"image/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        await(() -> answers.size() == 1);
        assertArrayEquals(new Uri[]{photo}, answers.get(0));

        chrome.onShowFileChooser(activity.webView, answers::add, null);
        // Picking null, as when the user backs out, sends null to the page so that its chooser is
        // released.
        pick(activity, null);
        await(() -> answers.size() == 2);
        assertEquals(null, answers.get(1));
    }

    @Test
    public void leavingAsksFirstThePagesOwnExitLeavesAtOnceAndALostPageOffersTheWayOut() throws Exception {
        ScratchJrActivity activity = open(null);
        // Back shows a confirm dialog, and its negative button keeps the editor open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !ask.isShowing());
        assertFalse(activity.isFinishing());

        // kids_exit_ask shows the same confirm from the page; its positive button finishes the
        // activity.
        page(activity).kids_exit_ask();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);

        ScratchJrActivity other = open(null);
        // kids_exit finishes the activity at once, without asking.
        page(other).kids_exit();
        assertTrue(other.isFinishing());

        ScratchJrActivity lost = open(null);
        // Returning true reports the renderer loss as handled. The activity then drops its WebView
        // and shows a message whose action button finishes it.
        assertTrue(shadowOf(lost.webView).getWebViewClient().onRenderProcessGone(lost.webView, null));
        assertNull(lost.webView);
        assertEquals("页面意外退出了，请返回后重新打开", lost.ui.messageLabel.getText().toString());
        lost.ui.actionButton.performClick();
        assertTrue(lost.isFinishing());
    }
}
