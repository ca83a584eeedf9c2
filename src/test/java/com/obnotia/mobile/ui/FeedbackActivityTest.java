/*
 * Checks the feedback screen in one pass, with each step relying on the state the one before left.
 * An empty submit is refused locally with a toast. Non-empty text with no identity is refused by
 * the server, and the button comes back enabled. After a guest login, an image picked through the
 * document picker and a contact go along with a second submit. The screen then finishes and the
 * server's feedback list holds the trimmed text, contact, platform and one image.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import app.session.AccountApi;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Empty text and a refused call are told to the user; feedback with a contact and a screenshot reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends StubBackedTest {
    /**
     * Application context read once per test instance, used for preferences, the cache dir and the
     * guest login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusalsAreToldThenFeedbackWithScreenshotIsSubmittedAndScreenCloses() throws Exception {
        // Marks the add-image access notice as already allowed, so the test expects the document
        // picker right after the tap.
        app.getSharedPreferences("kids_consent", 0).edit().putBoolean("access_pick_feedback", true).commit();
        // A real 200×120 PNG written to the cache dir, so the picked Uri points at decodable image
        // bytes.
        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        a.findViewById(R.id.feedback_submit).performClick();
        // An empty field fails before any request is made; the toast text comes from the string
        // resource.
        waitForToast(a.getString(R.string.feedback_empty_content));
        ((EditText) a.findViewById(R.id.feedback_text)).setText("  课程视频卡住了  ");
        a.findViewById(R.id.feedback_submit).performClick(); // no identity yet: the server refuses
        waitForToast("登录已失效，请重新登录");
        // After the server's refusal the button is enabled again, so the same screen can retry
        // without being rebuilt.
        assertTrue(a.findViewById(R.id.feedback_submit).isEnabled());
        // The identity is created only now, so the earlier refusal really came from having no
        // token.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> AccountApi.INSTANCE.guestLogin(app, c));

        a.findViewById(R.id.feedback_add_image).performClick();
        waitFor("picker", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Answers the picker with a file Uri to the PNG; the preview appears asynchronously, hence
        // the wait on images.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor("preview", () -> a.images.size() == 1);
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.feedback_images)).getChildCount());

        ((EditText) a.findViewById(R.id.feedback_contact)).setText("13400000004");
        a.findViewById(R.id.feedback_submit).performClick();
        waitForToast(a.getString(R.string.feedback_submitted));
        assertTrue(a.isFinishing());
        JSONObject item = StubServer.testCall("GET", "/test/feedback", null).getJSONArray("items").getJSONObject(0);
        // The server holds the text without the surrounding spaces that were typed, so trimming
        // happens before or during submission.
        assertEquals("课程视频卡住了", item.getString("text"));
        assertEquals("13400000004", item.getString("contact"));
        assertEquals("android", item.getString("platform"));
        assertEquals(1, item.getJSONArray("images").length());
    }
}
