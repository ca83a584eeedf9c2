/*
 * Drives MainActivity under Robolectric to check the bottom tab bar: each tab click shows the
 * fragment stored under that tab's tag and marks only that tab selected, and the chosen tab is
 * restored after a configuration recreate. Back presses follow a fixed sequence. From a non-home
 * tab the first back returns to home. From home the next back starts PaywallActivity flagged
 * fromExit instead of finishing, and only the back after that finishes the activity. It relies on
 * consent() and waitFor from StubBackedTest, and on the promo answer arriving before the exit back
 * is pressed.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obnotia.mobile.R;
import com.obnotia.mobile.StubBackedTest;

import app.ui.AccountFragment;
import app.ui.ProgramListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bottom tabs switch pages, back goes to the home tab first, offers the exit-retain paywall once, then leaves; the tab survives a recreate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest extends StubBackedTest {

    /**
     * A fragment counts as shown only when it is found under the tag and is visible, so a tab
     * fragment that is kept but hidden reads as not shown.
     */
    private static boolean shown(MainActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    @Test
    public void tabsSwitchPagesAndBackReturnsHomeBeforeLeaving() {
        consent();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertTrue(shown(a, "home") && a.findViewById(R.id.tab_home).isSelected());

        a.findViewById(R.id.tab_create).performClick();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("create") instanceof ProgramListFragment);
        assertTrue(shown(a, "create") && !shown(a, "home"));
        assertTrue(a.findViewById(R.id.tab_create).isSelected() && !a.findViewById(R.id.tab_home).isSelected());

        a.findViewById(R.id.tab_mine).performClick();
        // Recreating destroys and rebuilds the activity, so c.get() must be read again; the mine
        // tab still being selected afterwards shows that the current tab is carried across the
        // recreate.
        c.recreate();
        a = c.get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("mine") instanceof AccountFragment);
        assertTrue(shown(a, "mine") && a.findViewById(R.id.tab_mine).isSelected());

        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(a, "home") && !shown(a, "mine"));
        assertFalse(a.isFinishing());
        // leaving from home, a non-member with a usable promo is offered the exit-retain paywall once
        MainActivity main = a;
        // The promo arrives asynchronously, so the back press waits until getConsent() is
        // non-null; otherwise the exit could be decided before the offer is known.
        waitFor("the promo", () -> main.getConsent() != null);
        a.getOnBackPressedDispatcher().onBackPressed();
        // getNextStartedActivity consumes the recorded intent, so later checks see only activities
        // started after this one.
        Intent offer = shadowOf(a).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("fromExit", false));
        assertFalse(a.isFinishing());
        // The offer is made only once: this second back from home finishes the activity instead of
        // offering again.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }
}
