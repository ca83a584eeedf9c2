/*
 * Tests of the create tab's works list. setup seeds one work for each kind of storage: a block
 * project file plus its index entry, a junior row in the projects table, and a Python program
 * saved through PyIdeBridge. It then opens the create tab. The tests switch mode tabs, read the
 * single row, check which editor the row's Intent opens, and delete each work through its confirm
 * dialog.
 */
package app.ui;

import static com.obnotia.mobile.editor.BridgeKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnotia.mobile.R;
import com.obnotia.mobile.editor.BridgeKit;
import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.pyide.PyIdeBridge;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.stub.StubServer;

import app.image.ProjectDao;
import app.payment.PayUtils;
import app.project.save.ChoiceItem;
import app.util.ProjectUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import kotlin.io.FilesKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My works (I): the create tab lists saved works per mode, opens the one tapped and deletes after asking. */
@RunWith(RobolectricTestRunner.class)
public class ProgramListFragmentTest {
    /**
     * A fixed epoch-millisecond timestamp. The test formats it with the same pattern and locale it
     * expects the subtitle to use.
     */
    private static final long SAVED_AT = 1_700_000_000_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private String juniorId;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Paired with the StubServer.stop call in @After.
        BridgeKit.start();
        app.getSharedPreferences("kids_consent", 0).edit().putInt("consentVersion", 1).commit();
        // 2048 zero bytes, matching the size given in the index entry, so the block subtitle shows
        // 2KB.
        FilesKt.writeBytes(PayUtils.getProjectFile(app, "0123456789abcdef"), new byte[2048]);
        PayUtils.writeProjectIndex(app, Collections.singletonList(new ChoiceItem("0123456789abcdef", "小猫跳舞", SAVED_AT, 2048)));
        // executeInsert returns the new row id as a String. It is kept to check the Intent extra
        // and the soft delete.
        juniorId = new ProjectDao(app).executeInsert("INSERT INTO projects (name, json, mtime) VALUES (?, ?, ?)",
                new String[]{"小兔跳舞", "{}", String.valueOf(SAVED_AT)});
        // The test requires saveProject to return an empty result; any other value fails setup
        // before the activity is built.
        assertEquals("", new PyIdeBridge(app, null, "py").saveProject("猜数字", "print(42)"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_create).performClick();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Also asserts that the chosen mode lists exactly one row.
     */
    private View onlyRow(int modeTab) {
        main.findViewById(modeTab).performClick();
        ViewGroup list = main.findViewById(R.id.works_list);
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(View row) {
        row.performClick();
        // Returns null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachModeListsItsWorksAndATapOpensTheRightEditor() {
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(SAVED_AT));
        View block = onlyRow(R.id.mode_block);
        assertEquals("小猫跳舞", text(block, R.id.title));
        // The block subtitle joins date and size with " · ", while the junior subtitle below
        // carries only the date.
        assertEquals(when + " · 2KB", text(block, R.id.subtitle));
        Intent editor = tap(block);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("0123456789abcdef", editor.getStringExtra("kids.project"));

        View junior = onlyRow(R.id.mode_junior);
        assertEquals("小兔跳舞", text(junior, R.id.title));
        assertEquals(when, text(junior, R.id.subtitle));
        Intent jr = tap(junior);
        assertEquals(ScratchJrActivity.class.getName(), jr.getComponent().getClassName());
        assertEquals(juniorId, jr.getStringExtra("kids.jr.project"));

        Intent ide = tap(onlyRow(R.id.mode_python));
        assertEquals(PyIdeActivity.class.getName(), ide.getComponent().getClassName());
        assertEquals("py", ide.getStringExtra("py_lang"));
        // The Python row passes the id of the first entry in the program index.
        assertEquals(ProjectUtils.loadProjectIndex(app).get(0).id, ide.getStringExtra("py_id"));

        main.findViewById(R.id.mode_cpp).performClick();
        // C++ has no seeded work, so its tab shows the empty text instead of rows.
        assertEquals("还没有 C++ 作品，点上面的 C++ 开始吧", ((TextView) main.findViewById(R.id.works_empty)).getText().toString());
    }

    @Test
    public void deletingAskedWorkOfEachKindRemovesItAfterConfirm() throws Exception {
        delete(R.id.mode_block, "确定删除「小猫跳舞」吗？删除后无法恢复。", "还没有图形化作品，点上面的 Block 开始创作吧");
        assertFalse(PayUtils.getProjectFile(app, "0123456789abcdef").exists());
        delete(R.id.mode_junior, "确定删除启蒙编程作品「小兔跳舞」吗？", "还没有启蒙编程作品，点上面的 Junior 开始吧");
        // Junior deletion is soft: the row stays, with deleted set to YES.
        assertEquals("[{\"deleted\":\"YES\"}]", new ProjectDao(app).queryJson("SELECT deleted FROM projects WHERE id = ?", new String[]{juniorId}));
        // The program file is resolved before deleting, because deletion removes the index entry
        // that the lookup needs.
        File program = ProjectUtils.findProjectFile(app, ProjectUtils.loadProjectIndex(app).get(0).id);
        delete(R.id.mode_python, "确定删除程序「猜数字」吗？删除后无法恢复。", "还没有 Python 作品，点上面的 Python 写第一个程序吧");
        assertFalse(program.exists());
    }

    private void delete(int modeTab, String question, String emptyText) throws InterruptedException {
        // The row's more button opens the confirm dialog.
        onlyRow(modeTab).findViewById(R.id.more).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView empty = main.findViewById(R.id.works_empty);
        // Deletion may finish off the main thread, so the test waits for the empty view to become
        // visible before checking it.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(emptyText, empty.getText().toString());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.works_list)).getChildCount());
    }
}
