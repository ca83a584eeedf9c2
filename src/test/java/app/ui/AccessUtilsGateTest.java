package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.stub.StubServer;

import app.util.ProjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The member-only cover over an editor when membership cannot be checked - it stays down, says why, and sells nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccessUtilsGateTest extends StubBackedTest {

    @Test
    public void withServerUnreachableCoverStaysAndTapAsksForNetworkNotPaywall() {
        StubServer.stop();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtils.openScratchJr(from, null);
        ScratchJrActivity editor = Robolectric.buildActivity(ScratchJrActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor("failed refresh", () -> ShadowLog.getLogsForTag("ObnoTia").stream().anyMatch(l -> l.msg.startsWith("刷新会员态失败")));
        View cover = editor.ui.panelFrame.getChildAt(editor.ui.panelFrame.indexOfChild(editor.webView) + 1);
        assertEquals(View.VISIBLE, cover.getVisibility());

        long now = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("需要联网校验一次会员状态，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
