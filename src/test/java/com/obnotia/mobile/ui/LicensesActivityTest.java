/*
 * Opens the licenses screen and checks how the bundled notices text is split: the adapter must
 * have ten sections, and the first card starts with the heading line and carries no separator
 * rule.
 */
package com.obnotia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.StubBackedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open-source notices bundled in assets, one card per section between the 72-character rules. */
@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest extends StubBackedTest {

    @Test
    public void bundledNoticesAreListedSectionBySection() {
        LicensesActivity a = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        assertEquals("开源许可", a.getTitle().toString());
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter is set asynchronously after setup, so the count can only be read after this
        // wait.
        waitFor("notices", () -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        // A RecyclerView makes no child views until it is measured and laid out; exact 1080×1920
        // specs give it room for at least the first card.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String first = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(first.startsWith("ObnoTia 使用的开源软件"));
        // The rule lines between sections are dropped rather than kept in a card.
        assertTrue(!first.contains("====="));
    }
}
