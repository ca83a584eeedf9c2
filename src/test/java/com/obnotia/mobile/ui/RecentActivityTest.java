/*
 * Checks RecentActivity's list of watched lessons against the course backend from CourseTestKit.
 * Setup starts the backend, gives consent and records two lessons through
 * AccountStore.rememberLesson. Each test builds the page and reads its list_container rows. Rows
 * are ordered by last watch, so replaying a lesson moves it to the top. Deleting one row and
 * clearing all both go through a confirmation dialog whose positive button confirm() clicks.
 */
package com.obnotia.mobile.ui;

import static app.ui.CourseTestKit.text;
import static app.ui.CourseTestKit.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.ui.CourseTestKit;
import app.util.AccountStore;

import com.obnotia.mobile.R;
import com.obnotia.mobile.course.PlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** E4: recently watched lessons - list, watch again, delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {
    @Before
    public void setUp() throws Exception {
        CourseTestKit.startBackend();
        CourseTestKit.consent();
        // Lesson 402 is remembered last, so it is expected first in the list.
        AccountStore.rememberLesson(CourseTestKit.app(), "101", "让小猫走起来");
        AccountStore.rememberLesson(CourseTestKit.app(), "402", "彩虹画笔");
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    /**
     * Clicks the latest dialog's positive button and runs the main looper, so the list has redrawn
     * before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watchedLessonsListNewestFirstReplayAndDeleteOne() throws Exception {
        CourseTestKit.guest(true);
        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        ViewGroup list = recent.findViewById(R.id.list_container);
        assertEquals(2, list.getChildCount());
        assertEquals("彩虹画笔", text(list.getChildAt(0), R.id.title));
        assertTrue(text(list.getChildAt(0), R.id.subtitle).startsWith(recent.getString(R.string.recent_today) + " "));

        // Row 1 is lesson 101. Opening it starts PlayerActivity with that lesson's JSON, and the
        // list then shows it at row 0 as the most recent.
        list.getChildAt(1).performClick();
        JSONObject lesson = new JSONObject(waitStarted(PlayerActivity.class).getStringExtra("lesson"));
        assertEquals("videos/blocks-1.wav", lesson.getString("path"));
        assertEquals("让小猫走起来", text(list.getChildAt(0), R.id.title));

        // The more button on the top row, now lesson 101, asks to delete it; after confirming,
        // only lesson 402 remains.
        list.getChildAt(0).findViewById(R.id.more).performClick();
        confirm();
        assertEquals(1, list.getChildCount());
        assertEquals("彩虹画笔", text(list.getChildAt(0), R.id.title));
    }

    @Test
    public void clearAllLeavesTheEmptyNote() {
        // No sign-in is made here; clearing removes the two lessons recorded in setUp.
        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        recent.findViewById(R.id.recent_clear).performClick();
        confirm();
        assertEquals(0, ((ViewGroup) recent.findViewById(R.id.list_container)).getChildCount());
        assertEquals(recent.getString(R.string.recent_empty), text(recent.getWindow().getDecorView(), R.id.empty));
        // Once the list is empty the clear button becomes INVISIBLE rather than GONE, and the
        // stored list is empty as well.
        assertEquals(View.INVISIBLE, recent.findViewById(R.id.recent_clear).getVisibility());
        assertTrue(AccountStore.loadRecentItems(recent).isEmpty());
    }
}
