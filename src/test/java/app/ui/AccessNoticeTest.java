package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.ui.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Before the system file picker opens, a notice explains the access once; "later" opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccessNoticeTest extends StubBackedTest {

    @Test
    public void noticeComesFirstLaterOpensNothingAllowIsRemembered() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        SharedPreferences consent = a.getSharedPreferences("kids_consent", 0);

        a.findViewById(R.id.feedback_add_image).performClick();
        Dialog notice = waitForDialog(null);
        assertEquals(a.getString(R.string.picker_pick_feedback_title), text(notice.findViewById(R.id.iconTitle)));
        notice.findViewById(R.id.btnLater).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertFalse(consent.contains("access_pick_feedback"));

        a.findViewById(R.id.feedback_add_image).performClick();
        Dialog again = waitForDialog(notice);
        again.findViewById(R.id.btnAllow).performClick();
        waitFor("picker", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(consent.getBoolean("access_pick_feedback", false));
        shadowOf(a).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(a.images.isEmpty());

        a.findViewById(R.id.feedback_add_image).performClick();
        waitFor("picker again", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
