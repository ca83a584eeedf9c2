/*
 * Tests WorksActivity's gallery against the stub server. Each test signs in through
 * ContentJobs.signIn, opens the gallery and waits for its five works, then reads or clicks grid
 * cells found by adapter position. Opening a work, through its details dialog or the cell's
 * download button, downloads it and starts the editor for its kind: EditorActivity for sb3,
 * PyIdeActivity for Python and ScratchJrActivity for junior projects. pendingWorkId is cleared
 * once the open ends. A refused open ends at PaywallActivity with reason work, whether the app or
 * the server refuses it.
 */
package com.obnotia.mobile.ui;

import static com.obnotia.mobile.ui.AssetsActivityTest.text;
import static com.obnotia.mobile.ui.ContentJobs.nextStarted;
import static com.obnotia.mobile.ui.ContentJobs.served;
import static com.obnotia.mobile.ui.ContentJobs.signIn;
import static com.obnotia.mobile.ui.ContentJobs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ProjectDao;
import app.session.NetworkClient;
import app.ui.WorkRepository;

import com.obnotia.mobile.R;
import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.stub.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** H: the works gallery by kind, and a work opened in the editor of its kind. */
@RunWith(RobolectricTestRunner.class)
public class WorksActivityTest {
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
        // Clearing the cached catalog makes each gallery load from this test's server.
        WorkRepository.cachedCatalog = null;
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    static WorksActivity openGallery() throws Exception {
        WorksActivity activity = Robolectric.buildActivity(WorksActivity.class).setup().get();
        // The works load asynchronously and the stub serves five; reading cells earlier would find
        // an empty list.
        waitFor("the works", () -> activity.works.size() == 5);
        return activity;
    }

    /** The grid cell of the work at position. */
    static View cell(WorksActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("cell " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads each cell's text in order, one per entry in works. After a kind filter, works holds
     * only the filtered entries, so the count shrinks with it.
     */
    static List<String> shownTitles(WorksActivity activity) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < activity.works.size(); i++) out.add(text(cell(activity, i), R.id.text));
        return out;
    }

    @Test
    public void browsesTheGalleryByKindWithCovers() throws Exception {
        signIn(false, true);
        WorksActivity activity = openGallery();
        LinearLayout tabs = activity.findViewById(R.id.kind_tabs);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) tabTexts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        // Tab 0 is the all view and starts selected.
        assertEquals(Arrays.asList("全部", "图形化", "启蒙", "Python", "C++"), tabTexts);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(Arrays.asList("接苹果", "星空画板", "小猫跳舞", "猜数字", "九九乘法表"), shownTitles(activity));
        ImageView cover = cell(activity, 0).findViewById(R.id.cover);
        // The cover is fetched separately; a BitmapDrawable shows the server's image has been
        // decoded and set.
        waitFor("the cover from the server", () -> cover.getDrawable() instanceof BitmapDrawable);
        // Tab 2 filters the grid down to the single work of its kind.
        tabs.getChildAt(2).performClick();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("小猫跳舞"), shownTitles(activity));
    }

    @Test
    public void opensAnSb3WorkAfterItsDetailsInTheBlockEditorWithTheDownloadedFile() throws Exception {
        signIn(true, true);
        WorksActivity activity = openGallery();
        View cell = cell(activity, 0);
        assertEquals("下载作品", cell.findViewById(R.id.download).getContentDescription().toString());
        // Clicking the cell itself opens a details dialog. It shows the description and the how-to
        // text joined by a blank line, plus a download-and-open button.
        cell.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("左右键移动篮子接住掉下来的苹果\n\n按左右方向键",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("下载并打开", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent editor = nextStarted(activity, EditorActivity.class);
        assertEquals("w1", editor.getStringExtra("kids.workId"));
        assertEquals("接苹果", editor.getStringExtra("kids.workTitle"));
        // The download is saved as works/<id>.sb3 under the app's files dir, and its bytes match
        // the file the stub served.
        assertArrayEquals(served("downloads/works/catch-apple.sb3"),
                Files.readAllBytes(new File(activity.getFilesDir(), "works/w1.sb3").toPath()));
        // Afterwards the cell's download button reads as downloaded, and pendingWorkId is back to
        // null.
        waitFor("the cell to show the saved file", () -> "已下载".contentEquals(cell.findViewById(R.id.download).getContentDescription()));
        assertEquals(null, activity.pendingWorkId);
    }

    @Test
    public void opensPythonAndJuniorWorksFromTheCellButtonInTheirEditors() throws Exception {
        signIn(false, true);
        WorksActivity activity = openGallery();
        // Position 3 is the Python work. Its button opens the IDE with the name, language py and
        // the code from the stub's data file.
        cell(activity, 3).findViewById(R.id.download).performClick();
        Intent ide = nextStarted(activity, PyIdeActivity.class);
        assertEquals("猜数字", ide.getStringExtra("py_name"));
        assertEquals("py", ide.getStringExtra("py_lang"));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/content/guess.py")), StandardCharsets.UTF_8),
                ide.getStringExtra("py_code"));
        // The next click waits until this open has ended and pendingWorkId is null again.
        waitFor("the open to end", () -> activity.pendingWorkId == null);
        cell(activity, 2).findViewById(R.id.download).performClick();
        Intent junior = nextStarted(activity, ScratchJrActivity.class);
        String project = junior.getStringExtra("kids.jr.project");
        // The junior import stores the new project id under the work id w3 in junior_imports, and
        // that project's row in the projects table carries the work's title.
        assertEquals(project, activity.getSharedPreferences("junior_imports", 0).getString("w3", null));
        ProjectDao dao = new ProjectDao(activity);
        JSONArray rows = new JSONArray(dao.queryJson("SELECT name FROM projects WHERE id = ?", new String[]{project}));
        // The DAO is opened by the test, so it is closed right after the query.
        dao.close();
        assertEquals("小猫跳舞", rows.getJSONObject(0).getString("name"));
    }

    @Test
    public void nonMemberIsSentToThePaywallByTheAppAndByTheServer() throws Exception {
        signIn(false, true);
        WorksActivity activity = openGallery();
        // sb3: the app's own gate refuses before downloading.
        cell(activity, 0).findViewById(R.id.download).performClick();
        waitFor("the refusal", () -> "使用优秀作品需要开通会员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("work", nextStarted(activity, PaywallActivity.class).getStringExtra("reason"));
        waitFor("the download to end", () -> activity.pendingWorkId == null);
        // The refusal happens before any download, so no file is written.
        assertTrue(!new File(activity.getFilesDir(), "works/w1.sb3").exists());
        // cpp: the server answers needMember.
        cell(activity, 4).findViewById(R.id.download).performClick();
        // Position 4, the C++ work, passes the app's check, but the server answers needMember and
        // the page again opens the paywall.
        assertEquals("work", nextStarted(activity, PaywallActivity.class).getStringExtra("reason"));
    }

    @Test
    public void galleryThatCannotLoadSaysSo() throws Exception {
        signIn(false, true);
        // Stopping the stub before the page is built makes the catalog request fail.
        StubServer.stop();
        WorksActivity activity = Robolectric.buildActivity(WorksActivity.class).setup().get();
        // titleResId switches to works_failed, and the grid shows a cell carrying the failure
        // text.
        waitFor("the failure", () -> activity.titleResId == R.string.works_failed);
        assertEquals("作品加载失败，请稍后再试", text(cell(activity, 0), R.id.textView));
    }
}
