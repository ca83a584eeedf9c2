/*
 * Robolectric tests of AssetsActivity against the stub. The activity loads the pack list over the
 * network into list_container, and a row's download button checks membership, fetches the pack and
 * writes it where the user picks through the system save picker. ContentJobs helpers sign in,
 * change membership at the stub or locally, answer the picker and read back the served file. The
 * tests cover a full save, the server's refusal and the app's own gate both opening the paywall,
 * and an error message when the list cannot load.
 */
package com.obnotia.mobile.ui;

import static com.obnotia.mobile.ui.ContentJobs.answerSavePicker;
import static com.obnotia.mobile.ui.ContentJobs.assertNoPicker;
import static com.obnotia.mobile.ui.ContentJobs.nextStarted;
import static com.obnotia.mobile.ui.ContentJobs.served;
import static com.obnotia.mobile.ui.ContentJobs.setMember;
import static com.obnotia.mobile.ui.ContentJobs.signIn;
import static com.obnotia.mobile.ui.ContentJobs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.NetworkClient;

import com.obnotia.mobile.R;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** F: the asset packs list, a pack saved where the user picks, and the membership gates on it. */
@RunWith(RobolectricTestRunner.class)
public class AssetsActivityTest {
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Waits for both rows because the list arrives asynchronously; the tests rely on the stub
     * serving exactly two packs.
     */
    public static AssetsActivity openPacks() throws Exception {
        AssetsActivity activity = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.list_container);
        waitFor("the packs", () -> list.getChildCount() == 2);
        return activity;
    }

    /**
     * The row index follows the order in which the stub lists the packs.
     */
    public static void tapDownload(AssetsActivity activity, int row) {
        ((LinearLayout) activity.findViewById(R.id.list_container)).getChildAt(row).findViewById(R.id.download).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPacksAndSavesOneWhereTheUserPicks() throws Exception {
        signIn(true, false);
        AssetsActivity activity = openPacks();
        LinearLayout list = activity.findViewById(R.id.list_container);
        assertEquals("动物角色包", text(list.getChildAt(0), R.id.name));
        assertEquals("音效包", text(list.getChildAt(1), R.id.name));
        tapDownload(activity, 0);
        // The progress panel shows the pack's name as soon as the download starts.
        assertEquals("动物角色包", text(activity.getWindow().getDecorView(), R.id.progress_title));
        // The first save asks to allow the picker.
        waitFor("the access notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        // Answers the save picker with a file named animals.zip and returns where it was written.
        File saved = answerSavePicker(activity, "animals.zip");
        waitFor("the saved toast", () -> "素材包已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must match the stub's file byte for byte.
        assertArrayEquals(served("downloads/assets/animals.zip"), java.nio.file.Files.readAllBytes(saved.toPath()));
        assertEquals("100%", text(activity.getWindow().getDecorView(), R.id.progress_percent));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_panel).getVisibility());
        // pendingText is cleared once the download ends, which is the same signal the refusal test
        // waits on.
        assertNull(activity.pendingText);
    }

    @Test
    public void serverRefusalAndNonMemberBothOpenThePaywallWithoutSaving() throws Exception {
        String token = signIn(true, true);
        AssetsActivity activity = openPacks();
        // Membership ended on the server while the app still holds it: the server answers needMember.
        setMember(token, false, false);
        tapDownload(activity, 1);
        assertEquals("asset", nextStarted(activity, PaywallActivity.class).getStringExtra("reason"));
        // Waiting for pendingText to clear keeps the next tap from overlapping this download.
        waitFor("the download to end", () -> activity.pendingText == null);
        // Once the app knows, its own gate refuses before asking the server.
        setMember(token, false, true);
        tapDownload(activity, 0);
        waitFor("the refusal", () -> "下载课程素材需要开通会员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asset", nextStarted(activity, PaywallActivity.class).getStringExtra("reason"));
        // Neither refusal may have started a save picker.
        assertNoPicker(activity);
    }

    @Test
    public void listThatCannotLoadSaysSo() throws Exception {
        signIn(false, true);
        // Stopping the stub after sign-in makes the list request fail, so the empty view shows the
        // failure text.
        StubServer.stop();
        AssetsActivity activity = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        waitFor("the failure message", () -> "加载失败，请稍后重试".equals(text(activity.getWindow().getDecorView(), R.id.empty)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
