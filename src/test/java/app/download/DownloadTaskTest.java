package app.download;

import static com.obnotia.mobile.ui.AssetsActivityTest.openPacks;
import static com.obnotia.mobile.ui.AssetsActivityTest.tapDownload;
import static com.obnotia.mobile.ui.ContentJobs.answerSavePicker;
import static com.obnotia.mobile.ui.ContentJobs.served;
import static com.obnotia.mobile.ui.ContentJobs.signIn;
import static com.obnotia.mobile.ui.ContentJobs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.session.NetworkClient;

import com.obnotia.mobile.ui.AssetsActivity;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The download under every pack, paper and work: a partial file is resumed with Range, and the sha256 decides. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Before
    public void server() throws Exception {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void resumesAPartialFileAndRefusesOneWhoseSha256DoesNotMatch() throws Exception {
        signIn(true, true);
        AssetsActivity activity = openPacks();
        byte[] zip = served("downloads/assets/animals.zip");
        File part = new File(activity.getFilesDir(), "downloads/animals.part");
        part.getParentFile().mkdirs();
        // A left-over start that is not the file's: only a resumed download keeps these bytes, and the check refuses them.
        byte[] wrong = new byte[100];
        Arrays.fill(wrong, (byte) 'x');
        Files.write(part.toPath(), wrong);
        tapDownload(activity, 0);
        File saved = answerSavePicker(activity, "animals.zip");
        waitFor("the refusal", () -> "文件校验失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(part.exists());
        assertEquals(0, saved.length());
        // A left-over start that is the file's own is resumed to the whole file.
        Files.write(part.toPath(), Arrays.copyOf(zip, 100));
        tapDownload(activity, 0);
        saved = answerSavePicker(activity, "animals.zip");
        waitFor("the saved toast", () -> "素材包已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(zip, Files.readAllBytes(saved.toPath()));
        assertFalse(part.exists());
    }
}
