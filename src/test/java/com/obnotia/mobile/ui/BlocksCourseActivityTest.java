/*
 * Drives the blocks course hub against a backend that is started before and stopped after each
 * test. Both tests wait for the preview list to fill, then tap the first lesson tile. For a
 * member, that tap starts PlayerActivity with the lesson as a JSON string extra and puts the
 * lesson at the head of the recent items. For a non-member, the same tap starts PaywallActivity,
 * shows a toast and records nothing. Membership is chosen per test with CourseTestKit.guest, after
 * the shared setup and before the activity is built.
 */
package com.obnotia.mobile.ui;

import static app.ui.CourseTestKit.started;
import static app.ui.CourseTestKit.text;
import static app.ui.CourseTestKit.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.CourseTestKit;
import app.util.AccountStore;

import com.obnotia.mobile.R;
import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.course.PlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E1: the blocks course hub - level rows, the painting preview, playing a previewed lesson. */
@RunWith(RobolectricTestRunner.class)
public class BlocksCourseActivityTest {
    @Before
    public void setUp() throws Exception {
        // The backend comes up before consent is recorded; each test then builds its own hub
        // against this fresh backend.
        CourseTestKit.startBackend();
        CourseTestKit.consent();
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    /**
     * Rows arrive after setup returns, so this blocks in CourseTestKit.waitUntil until the list
     * has at least one child; reading child counts straight after setup could see an empty list.
     */
    private static ViewGroup previewOf(BlocksCourseActivity hub) throws InterruptedException {
        ViewGroup list = hub.findViewById(R.id.list);
        CourseTestKit.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void memberPlaysPreviewedLessonAndOpensLevelAndMore() throws Exception {
        CourseTestKit.guest(true);
        BlocksCourseActivity hub = Robolectric.buildActivity(BlocksCourseActivity.class).setup().get();
        ViewGroup list = previewOf(hub);
        // One row per chapter in the preview; each row is a ViewGroup whose first child is the
        // lesson tile holding R.id.text and R.id.cover.
        assertEquals(2, list.getChildCount());
        ViewGroup firstRow = (ViewGroup) list.getChildAt(0);
        assertEquals("第1章 1.1 画一朵小花", text(firstRow.getChildAt(0), R.id.text));
        assertEquals("第2章 2.1 转圈画星星", text(((ViewGroup) list.getChildAt(1)).getChildAt(0), R.id.text));
        ImageView cover = firstRow.getChildAt(0).findViewById(R.id.cover);
        // The cover counts as loaded only once its drawable is a BitmapDrawable, and the tap waits
        // for that.
        CourseTestKit.waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable);

        firstRow.getChildAt(0).performClick();
        // The lesson reaches the player as a JSON string extra; its path field names the file to
        // play, and the recent list stores the lesson id "401" first.
        JSONObject lesson = new JSONObject(waitStarted(PlayerActivity.class).getStringExtra("lesson"));
        assertEquals("videos/blocks-2.wav", lesson.getString("path"));
        assertEquals("401", AccountStore.loadRecentItems(hub).get(0).recentId);

        // The level button opens the course detail by code with an empty track; the more button
        // opens it by its name.
        hub.findViewById(R.id.level_1).performClick();
        Intent level = started(CourseDetailActivity.class);
        assertEquals("blocks-1", level.getStringExtra("code"));
        assertEquals("", level.getStringExtra("track"));
        hub.findViewById(R.id.more).performClick();
        assertEquals("绘画", started(CourseDetailActivity.class).getStringExtra("name"));
    }

    @Test
    public void nonMemberLessonTapToastsAndOpensPaywall() throws Exception {
        CourseTestKit.guest(false);
        BlocksCourseActivity hub = Robolectric.buildActivity(BlocksCourseActivity.class).setup().get();
        ((ViewGroup) previewOf(hub).getChildAt(0)).getChildAt(0).performClick();
        // The refused tap starts the paywall with reason "course" in place of the player, a toast
        // gives the reason, and the recent list stays empty, so a refused lesson is never recorded
        // as watched.
        assertEquals("course", waitStarted(PaywallActivity.class).getStringExtra("reason"));
        assertEquals("观看课程需要开通会员", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountStore.loadRecentItems(hub).isEmpty());
    }
}
