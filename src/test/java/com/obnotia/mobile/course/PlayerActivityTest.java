/*
 * Robolectric tests for PlayerActivity, which receives a lesson as JSON in the "lesson" extra (a
 * path, plus optional id and keepTail). It plays the stub server's base URL joined with that path,
 * but only for members. Membership is set per test with CourseTestKit.guest before the activity is
 * built. A non-member gets a toast, a PaywallActivity started with reason "course", and a closing
 * screen. seekNearEnd steps through the lifecycle by hand so the player can be paused before the
 * fast-loading audio runs to its end.
 */
package com.obnotia.mobile.course;

import static app.ui.CourseTestKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.media3.common.Player;

import app.ui.CourseTestKit;

import com.obnotia.mobile.pay.PayTestSupport;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** E3: the full-screen lesson player - membership gate, the lesson's video, the locked tail. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Before
    public void setUp() throws Exception {
        CourseTestKit.startBackend();
        CourseTestKit.consent();
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    /** Started as CoursePlayer.playCourse starts it, with the play reply as the lesson. */
    private static PlayerActivity play(String lesson) {
        // setup() runs the full lifecycle, so the membership gate has already acted when play()
        // returns.
        Intent intent = new Intent(CourseTestKit.app(), PlayerActivity.class).putExtra("lesson", lesson);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Opens the lesson and pauses it as soon as its screen is created, as a user may (audio here plays as fast
     * as it loads); once it has loaded and a second has passed with the screen open, seeks to half a second
     * before its end.
     */
    private static PlayerActivity seekNearEnd(String lesson) throws InterruptedException {
        Intent intent = new Intent(CourseTestKit.app(), PlayerActivity.class).putExtra("lesson", lesson);
        // Only create() runs here, so the player exists but the screen has not started yet. This
        // leaves room to pause it before playback begins.
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        Player exo = screen.get().getPlayerHolder().getPlayer();
        exo.pause();
        // The remaining lifecycle steps run in the same order setup() would use.
        screen.start().postCreate(null).resume().visible();
        // The duration stays unknown (not positive) until the media has loaded off the main
        // thread.
        CourseTestKit.waitUntil(() -> exo.getDuration() > 0);
        // This advances the main looper's clock by one second so the screen's timed work runs
        // before the seek. The screen must still be open afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(screen.get().isFinishing());
        // The seek target is the duration minus 500 ms: 90000 gives 89500 for blocks-1, and 60000
        // gives 59500 for paint-2.
        exo.seekTo(exo.getDuration() - 500);
        // Idling lets anything the player posts in reaction to the seek run before callers read
        // the position.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    @Test
    public void memberPlaysLessonButCannotSeekIntoTheLockedTail() throws Exception {
        CourseTestKit.guest(true);
        // With keepTail false and a 90 s file, the requested 89500 ms falls inside the locked
        // tail.
        PlayerActivity activity = seekNearEnd("{\"id\":\"101\",\"path\":\"videos/blocks-1.wav\",\"keepTail\":false}");
        Player exo = activity.getPlayerHolder().getPlayer();
        assertEquals(StubServer.baseUrl() + "/videos/blocks-1.wav", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(90000, exo.getDuration());
        // pulled back a second before the 85 s limit
        assertEquals(84000, exo.getCurrentPosition());
        // played on, it stops at the locked tail and the screen closes
        exo.play();
        // The screen closes on its own once playback reaches the limit, so this polls until it is
        // finishing.
        PayTestSupport.waitUntil(activity::isFinishing);
        // Playback got at least as far as 85000 ms and play-when-ready was cleared, so the player
        // is stopped rather than still running.
        assertTrue(exo.getCurrentPosition() >= 85000);
        assertFalse(exo.getPlayWhenReady());
    }

    @Test
    public void lessonWithKeepTailSeeksToTheEnd() throws Exception {
        CourseTestKit.guest(true);
        Player exo = seekNearEnd("{\"path\":\"videos/paint-2.wav\",\"keepTail\":true}").getPlayerHolder().getPlayer();
        // With keepTail true the seek is not pulled back: 59500 is exactly the 60000 ms duration
        // minus the 500 ms used by seekNearEnd.
        assertEquals(59500, exo.getCurrentPosition());
    }

    @Test
    public void nonMemberIsSentToPaywallAndScreenCloses() throws Exception {
        CourseTestKit.guest(false);
        // The lesson carries only a path; the gate acts before any media is loaded.
        PlayerActivity player = play("{\"path\":\"videos/blocks-1.wav\"}");
        assertEquals("观看课程需要开通会员", ShadowToast.getTextOfLatestToast());
        // started() returns the intent the activity launched for PaywallActivity, whose "reason"
        // extra tells the paywall where the request came from.
        assertEquals("course", started(PaywallActivity.class).getStringExtra("reason"));
        assertTrue(player.isFinishing());
    }
}
