package app.session;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;
import com.obnotia.mobile.ui.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The request path's I/O failure as the user meets it: no network is named as such. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest extends StubBackedTest {

    @Test
    public void unknownHostIsShownAsNoNetwork() {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://no-such-host.invalid");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feedback_text)).setText("打不开");
        a.findViewById(R.id.feedback_submit).performClick();
        waitForToast("网络不可用，请检查手机的网络连接");
        assertTrue(a.findViewById(R.id.feedback_submit).isEnabled());
    }
}
