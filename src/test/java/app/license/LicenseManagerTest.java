package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obnotia.mobile.StubBackedTest;
import com.obnotia.stub.StubServer;

import app.session.AccountApi;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The server's answer sets LicenseManager's status; the local licence never verifies, so alone it is UNKNOWN. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest extends StubBackedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject membership() throws Exception {
        return (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> AccountApi.INSTANCE.fetchMembership(app, c));
    }

    private String refusal(WorkAction action) {
        try {
            LicenseManager.ensureMember(app, action);
            return null;
        } catch (Exception e) {
            assertTrue(e instanceof LicenseException);
            return e.getMessage();
        }
    }

    @Test
    public void guestBecomesMemberListenersHearItOnceAndOfflineItIsUnknown() throws Exception {
        JSONObject guest = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> AccountApi.INSTANCE.guestLogin(app, c));
        assertEquals(MemberStatus.NOT_MEMBER, LicenseManager.getStatus(app));
        assertEquals("使用启蒙编程需要开通会员", refusal(WorkAction.JUNIOR));
        assertTrue(LicenseManager.isNotEntitled(LicenseManager.getStatus(app)));

        List<MemberStatus> heard = new ArrayList<>();
        Function1<MemberStatus, Unit> listener = st -> { heard.add(st); return Unit.INSTANCE; };
        LicenseManager.addListener(listener);
        StubServer.testCall("POST", "/test/member", "{\"guestId\":\"" + guest.getString("guestId") + "\"}");
        membership();
        membership();
        LicenseManager.removeListener(listener);
        assertEquals(List.of(MemberStatus.MEMBER), heard);
        assertTrue(LicenseManager.isMember(app));
        assertEquals(null, refusal(WorkAction.JUNIOR));

        // the stored licence cannot be verified here
        assertFalse(app.getSharedPreferences("kids_license", 0).getString("license", "").isEmpty());
        LicenseManager.cachedStatus = null;
        assertEquals(MemberStatus.UNKNOWN, LicenseManager.getStatus(app));
        assertEquals("需要联网校验一次会员状态，请检查网络后重试", refusal(WorkAction.PYTHON));
        assertFalse(LicenseManager.isNotEntitled(LicenseManager.getStatus(app)));
    }
}
