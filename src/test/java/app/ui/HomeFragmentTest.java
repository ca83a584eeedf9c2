/*
 * Tests for the course tab: build MainActivity, click tab_course, then check the course cards, the
 * seven-day study calendar and the Intent each entry starts. The first test stores consent and a
 * studied lesson beforehand, so the catalogue loads and today is marked. The second builds without
 * consent, so no catalogue arrives and the junior entry only shows a toast.
 */
package app.ui;

import static app.ui.CourseTestKit.started;
import static app.ui.CourseTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.util.AccountStore;

import com.obnotia.mobile.R;
import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.pyide.CodeCourseActivity;
import com.obnotia.mobile.ui.AssetsActivity;
import com.obnotia.mobile.ui.BlocksCourseActivity;
import com.obnotia.mobile.ui.ExamActivity;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.RecentActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The course tab - course entries, tutorial/exam entries, 7-day study calendar. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        CourseTestKit.startBackend();
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    private static MainActivity openCourseTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is clicked after setup, once the activity's views exist.
        main.findViewById(R.id.tab_course).performClick();
        return main;
    }

    @Test
    public void courseTabMarksTodayStudiedAndOpensEveryEntry() throws Exception {
        CourseTestKit.consent();
        // A lesson remembered now counts for today's calendar day. It is stored before the
        // activity is built so the calendar reads it on first draw.
        AccountStore.rememberLesson(CourseTestKit.app(), "101", "让小猫走起来");
        MainActivity main = openCourseTab();
        // The wait targets the catalogue cache instead of a view, because the junior card needs
        // the catalogue to start CourseDetailActivity.
        CourseTestKit.waitUntil(() -> ApiRepository.cachedCatalog != null);

        assertEquals(main.getString(R.string.course_card_junior_title), text(main.findViewById(R.id.level_2), R.id.heading));
        ViewGroup week = main.findViewById(R.id.calendar_week);
        assertEquals(7, week.getChildCount());
        // Day of month, zero-padded to two digits; for example, the 5th gives "05".
        String today = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The week holds seven days with today at index 3. Only today's lesson was stored, so
        // today's dot is visible and yesterday's is invisible.
        assertEquals(today, text(week.getChildAt(3), R.id.day_date));
        assertEquals(View.VISIBLE, week.getChildAt(3).findViewById(R.id.day_dot).getVisibility());
        assertEquals(View.INVISIBLE, week.getChildAt(2).findViewById(R.id.day_dot).getVisibility());

        // Each click is paired with one started() call, which consumes exactly that Intent before
        // the next tap.
        main.findViewById(R.id.level_1).performClick();
        started(BlocksCourseActivity.class);
        main.findViewById(R.id.level_2).performClick();
        Intent junior = started(CourseDetailActivity.class);
        // The junior card passes the course code, name and track of its catalogue entry.
        assertEquals("sjr-1", junior.getStringExtra("code"));
        assertEquals("幼儿启蒙", junior.getStringExtra("name"));
        assertEquals("junior", junior.getStringExtra("track"));
        main.findViewById(R.id.level_4).performClick();
        assertEquals("cpp", started(CodeCourseActivity.class).getStringExtra("lang"));
        main.findViewById(R.id.entry_tutorial).performClick();
        started(AssetsActivity.class);
        main.findViewById(R.id.entry_exam).performClick();
        started(ExamActivity.class);
        main.findViewById(R.id.calendar_card).performClick();
        started(RecentActivity.class);
    }

    @Test
    public void juniorEntryWithoutCatalogueToastsAndStaysPut() {
        MainActivity main = openCourseTab();
        // Without consent the catalogue is never requested, so one idle pass settles the screen.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.level_2).performClick();
        assertEquals(main.getString(R.string.course_catalog_missing), ShadowToast.getTextOfLatestToast());
        // An empty start queue confirms the tap started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
