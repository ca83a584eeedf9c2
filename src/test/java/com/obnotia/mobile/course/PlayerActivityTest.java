package com.obnotia.mobile.course;

import static app.ui.CourseTestKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.media3.common.Player;

import app.ui.CourseTestKit;

import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
        Intent intent = new Intent(CourseTestKit.app(), PlayerActivity.class).putExtra("lesson", lesson);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** A seek to 6.5 s of the 7 s lesson; returns where the player is left. */
    private static Player seekNearEnd(String lesson) throws InterruptedException {
        Player exo = play(lesson).getPlayerHolder().getPlayer();
        CourseTestKit.waitUntil(() -> exo.getDuration() > 0);
        exo.seekTo(6500);
        ShadowLooper.idleMainLooper();
        return exo;
    }

    @Test
    public void memberPlaysLessonButCannotSeekIntoTheLockedTail() throws Exception {
        CourseTestKit.guest(true);
        Player exo = seekNearEnd("{\"id\":\"402\",\"path\":\"videos/paint-2.wav\",\"keepTail\":false}");
        assertEquals(StubServer.baseUrl() + "/videos/paint-2.wav", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(7000, exo.getDuration());
        assertEquals(1000, exo.getCurrentPosition());
        assertFalse(exo.getPlayWhenReady());
    }

    @Test
    public void lessonWithKeepTailSeeksToTheEnd() throws Exception {
        CourseTestKit.guest(true);
        Player exo = seekNearEnd("{\"path\":\"videos/paint-2.wav\",\"keepTail\":true}");
        assertEquals(6500, exo.getCurrentPosition());
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void seekInLessonShorterThanTheTailIsPulledBackOnce() throws Exception {
        CourseTestKit.guest(true);
        Player exo = play("{\"id\":\"101\",\"path\":\"videos/blocks-1.wav\",\"keepTail\":false}").getPlayerHolder().getPlayer();
        CourseTestKit.waitUntil(() -> exo.getDuration() > 0);
        exo.seekTo(500);
        assertEquals(0, exo.getCurrentPosition());
        assertFalse(exo.getPlayWhenReady());
    }

    @Test
    public void nonMemberIsSentToPaywallAndScreenCloses() throws Exception {
        CourseTestKit.guest(false);
        PlayerActivity player = play("{\"path\":\"videos/blocks-1.wav\"}");
        assertEquals("观看课程需要开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals("course", started(PaywallActivity.class).getStringExtra("reason"));
        assertTrue(player.isFinishing());
    }
}
