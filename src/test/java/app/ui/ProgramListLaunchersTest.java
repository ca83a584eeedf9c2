/*
 * Checks that the four launcher rows on the create tab start the block editor, ScratchJr, and the
 * IDE in Python and C++ modes. Each tap is followed by started(), which consumes that one Intent
 * before the next tap.
 */
package app.ui;

import static app.ui.CourseTestKit.started;
import static org.junit.Assert.assertEquals;

import com.obnotia.mobile.R;
import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The create tab's four launcher rows open the block editor, ScratchJr, and the Python and C++ IDE. */
@RunWith(RobolectricTestRunner.class)
public class ProgramListLaunchersTest {
    @Before
    public void setUp() throws Exception {
        CourseTestKit.startBackend();
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    @Test
    public void launcherRowsOpenTheFourTools() {
        // No consent is stored and no login happens; the launchers do not depend on either.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_create).performClick();

        main.findViewById(R.id.create_block).performClick();
        started(EditorActivity.class);
        // EditorActivity is started even though the editor_not_bundled toast is shown alongside
        // it.
        assertEquals(main.getString(R.string.editor_not_bundled), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.create_junior).performClick();
        started(ScratchJrActivity.class);
        main.findViewById(R.id.create_python).performClick();
        // The Python and C++ rows open the same activity and differ only in the py_lang extra.
        assertEquals("py", started(PyIdeActivity.class).getStringExtra("py_lang"));
        main.findViewById(R.id.create_cpp).performClick();
        assertEquals("cpp", started(PyIdeActivity.class).getStringExtra("py_lang"));
    }
}
