/*
 * Robolectric tests for CourseDetailActivity, run against a stub backend that each test starts,
 * records consent for, and signs into with CourseTestKit.guest(true). openJunior starts the screen
 * with the junior entry's extras and blocks until the lesson list has rows. The tests then tap
 * rows, tabs and the fullscreen button, or press back, and check the result through the player
 * holder, AccountStore's recent items, toasts and view visibility. One test stops the backend
 * after the list has loaded so that the play request fails.
 */
package com.obnotia.mobile.course;

import static app.ui.CourseTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import app.ui.CourseTestKit;
import app.util.AccountStore;

import com.obnotia.mobile.R;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** E2: a course's detail page - track tabs, lesson list, inline player. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        // The stub server must be running before consent and guest sign-in. tearDown stops it
        // again, so each test starts with a fresh backend.
        CourseTestKit.startBackend();
        CourseTestKit.consent();
        CourseTestKit.guest(true);
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    /** Opened as the course tab's junior entry opens it. */
    private static CourseDetailActivity openJunior() throws InterruptedException {
        // The extras copy what the course tab's junior entry passes. The assertions rely on course
        // code "sjr-1" with track "junior" giving two tabs and the lesson titles checked below.
        Intent intent = new Intent(CourseTestKit.app(), CourseDetailActivity.class)
                .putExtra("code", "sjr-1").putExtra("name", "幼儿启蒙").putExtra("track", "junior");
        // setup() runs the whole lifecycle through visible, so the lesson request has already been
        // issued when the wait starts.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        ViewGroup lessons = detail.findViewById(R.id.lessons);
        // Lessons arrive asynchronously from the stub, so this polls until the first row is added.
        // Callers can then index child 0 without racing the load.
        CourseTestKit.waitUntil(() -> lessons.getChildCount() > 0);
        return detail;
    }

    @Test
    public void juniorTrackTabsListLessonsAndPlayInline() throws Exception {
        CourseDetailActivity detail = openJunior();
        ViewGroup tabs = detail.findViewById(R.id.tabs);
        // The junior track shows exactly two tabs.
        assertEquals(2, tabs.getChildCount());
        ViewGroup lessons = detail.findViewById(R.id.lessons);
        assertEquals("1. 小鸡过马路", text(lessons.getChildAt(0), R.id.text));

        // Tapping a row fetches the lesson's play address first. The player only gets a media item
        // after that reply, which is why the test waits for it.
        lessons.getChildAt(0).performClick();
        CourseTestKit.waitUntil(() -> detail.playerHolder.getPlayer().getCurrentMediaItem() != null);
        // The media URI is the stub's base URL followed by the lesson's path, here
        // "/videos/junior-1.wav".
        assertEquals(StubServer.baseUrl() + "/videos/junior-1.wav",
                detail.playerHolder.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertFalse(detail.playerHolder.fullAccess);
        // A successful play puts the lesson at the head of the recent items, and the stub gives
        // this first junior lesson the id "301".
        assertEquals("301", AccountStore.loadRecentItems(detail).get(0).recentId);

        tabs.getChildAt(1).performClick();
        // Switching tabs reloads the list through the main looper. Idling it lets row 0 show the
        // second tab's first lesson before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("1. 小兔找萝卜", text(lessons.getChildAt(0), R.id.text));
    }

    @Test
    public void backLeavesFullscreenBeforeClosing() throws Exception {
        CourseDetailActivity detail = openJunior();
        // Entering fullscreen requests sensor landscape and hides the lesson list under the
        // player.
        detail.findViewById(androidx.media3.ui.R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        assertEquals(View.GONE, detail.findViewById(R.id.lessons).getVisibility());

        // The first back press is consumed to leave fullscreen: the list shows again and the
        // activity keeps running. Only the second press finishes it.
        detail.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(detail.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lessons).getVisibility());
        detail.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void playFailureShowsNetworkErrorAndLeavesPlayerIdle() throws Exception {
        CourseDetailActivity detail = openJunior();
        // Stopping the backend after the list has loaded makes only the play request fail.
        CourseTestKit.stopBackend();
        ((ViewGroup) detail.findViewById(R.id.lessons)).getChildAt(0).performClick();
        // The toast marks the end of the failure path. After it, the loading view must be hidden,
        // the player must have no media item, and no recent entry may have been stored for the
        // failed play.
        CourseTestKit.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        assertNull(detail.playerHolder.getPlayer().getCurrentMediaItem());
        assertTrue(AccountStore.loadRecentItems(detail).isEmpty());
    }
}
