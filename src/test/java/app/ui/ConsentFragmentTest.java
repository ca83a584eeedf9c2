/*
 * Robolectric tests of the screen MainActivity shows first: hero cards, a membership card and a
 * works ranking loaded from the stub backend. Each test starts a fresh stub and clears the
 * process-wide caches through CourseTestKit. It then stores consent and sets guest membership as
 * needed, builds MainActivity, and runs the main looper until network-loaded views appear. Taps
 * are checked through the Intent each one starts, in tap order, because started() takes the next
 * queued start off the queue.
 */
package app.ui;

import static app.ui.CourseTestKit.started;
import static app.ui.CourseTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obnotia.mobile.R;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.ui.MainActivity;
import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.mobile.ui.WorksActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home tab - hero and quick-start cards, membership card, works ranking. */
@RunWith(RobolectricTestRunner.class)
public class ConsentFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets a new stub and null caches. A catalogue left
        // cached by an earlier test would let the section-count wait pass without any request.
        CourseTestKit.startBackend();
    }

    @After
    public void tearDown() {
        CourseTestKit.stopBackend();
    }

    private static MainActivity openHome() {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist on return. Network replies are still outstanding at that point.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void memberSeesCardsAndRankingAndOpensWorkAndTools() throws Exception {
        // Consent is stored before the activity is built; without it the ranking stays on the
        // consent-pending text, as the last test shows.
        CourseTestKit.consent();
        // The stub marks this device's guest as a member and the membership is read back before
        // any view exists, so the card already renders the member state.
        CourseTestKit.guest(true);
        MainActivity home = openHome();
        ViewGroup sections = home.findViewById(R.id.sectionContainer);
        // The four sections appear only after the catalogue reply reaches the main looper from
        // another thread, so a single idle would race the request.
        CourseTestKit.waitUntil(() -> sections.getChildCount() == 4);

        assertEquals(home.getString(R.string.student_card_basic), text(home.getWindow().getDecorView(), R.id.memberTitle));
        // getRootView climbs to the window root, so the member label is found even though it sits
        // outside the section container.
        assertEquals(home.getString(R.string.btn_member_info), text(sections.getRootView(), R.id.memberActionLabel));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.heroContainer)).getChildCount());
        // The first section is expected to be the block-programming category, with its works in
        // rank order.
        ViewGroup blocks = (ViewGroup) sections.getChildAt(0);
        assertEquals("图形化编程", text(blocks, R.id.headerName));
        assertEquals("2 个作品", text(blocks, R.id.contentCount));
        ViewGroup first = (ViewGroup) ((ViewGroup) blocks.findViewById(R.id.contentItems)).getChildAt(0);
        assertEquals("1", text(first, R.id.workRank));
        assertEquals("接苹果", text(first, R.id.workTitle));
        assertEquals("321 次下载", text(first, R.id.workSold));

        // Tapping a ranked row starts WorksActivity with the work id and its category as extras.
        // started() removes that Intent, so the later started() calls see only the hero and card
        // taps.
        first.performClick();
        Intent work = started(WorksActivity.class);
        assertEquals("w1", work.getStringExtra("kids.work"));
        assertEquals("kind:sb3", work.getStringExtra("kids.category"));
        ((ViewGroup) home.findViewById(R.id.heroContainer)).getChildAt(2).performClick();
        assertEquals("py", started(PyIdeActivity.class).getStringExtra("py_lang"));
        home.findViewById(R.id.studentCard4).performClick();
        assertEquals("cpp", started(PyIdeActivity.class).getStringExtra("py_lang"));
    }

    @Test
    public void nonMemberCardOffersJoinAndOpensPaywall() throws Exception {
        CourseTestKit.consent();
        CourseTestKit.guest(false);
        MainActivity home = openHome();
        // Membership was already fetched inside guest(), so one idle pass is enough here and no
        // waiting loop is needed.
        ShadowLooper.idleMainLooper();

        assertEquals(home.getString(R.string.student_card_guest), text(home.getWindow().getDecorView(), R.id.memberTitle));
        assertEquals(home.getString(R.string.btn_member_join), text(home.getWindow().getDecorView(), R.id.memberActionLabel));
        home.findViewById(R.id.classroomInfo).performClick();
        // The reason extra tells the paywall which entry point sent the user.
        assertEquals("home_vip", started(PaywallActivity.class).getStringExtra("reason"));
    }

    @Test
    public void rankingShowsNetworkErrorWhenBackendIsDown() throws Exception {
        CourseTestKit.consent();
        // The stub is stopped before the activity is built, so the catalogue request fails. The
        // wait then holds until the network-error text replaces the empty-state text.
        CourseTestKit.stopBackend();
        MainActivity home = openHome();
        String error = home.getString(R.string.error_network);
        CourseTestKit.waitUntil(() -> error.equals(text(home.getWindow().getDecorView(), R.id.classroomEmptyText)));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.sectionContainer)).getChildCount());
        // With no membership reply, the access badge stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.accessBadgeText).getVisibility());
    }

    @Test
    public void heroScrollHighlightsTheNearestCardsDot() {
        MainActivity home = openHome();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by the tag "home". Its computeCardWidth and dp helpers give
        // the same geometry the fragment uses for the dots.
        ConsentFragment fragment = (ConsentFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        android.widget.HorizontalScrollView scroll = home.findViewById(R.id.heroScroll);
        ViewGroup dots = home.findViewById(R.id.studentDots);
        // One scroll step is a card width plus the 12dp gap. For example, a 300px card with a 36px
        // gap gives a step of 336. Scrolling to 336 + 112 = 448 puts the position at about 1.33
        // cards, so card 1 is nearest.
        int step = fragment.computeCardWidth() + fragment.dp(12);
        scroll.scrollTo(step + step / 3, 0);
        // The nearest card's dot widens to 16dp, and the dot it left shrinks back to 6dp.
        assertEquals(fragment.dp(16), dots.getChildAt(1).getLayoutParams().width);
        assertEquals(fragment.dp(6), dots.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void rankingWaitsForConsentAndLoadsOnceAccepted() throws Exception {
        // No consent is stored here, so the screen shows the pending text and must not fetch
        // anything. The assertNull proves no works catalogue was cached.
        MainActivity home = openHome();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.consent_pending), text(home.getWindow().getDecorView(), R.id.classroomEmptyText));
        assertNull(WorkRepository.cachedCatalog);

        // Accepting in the consent dialog is what starts the load; waiting for four sections
        // proves the load happened after acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.consent_accept).performClick();
        ViewGroup sections = home.findViewById(R.id.sectionContainer);
        CourseTestKit.waitUntil(() -> sections.getChildCount() == 4);
    }
}
