/*
 * Checks the entry screen under Robolectric: once created it has the native_container slot, and a
 * click on the ram image starts MainActivity, read back from the shadow's record of started
 * activities.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sollevio.supercleanmastercleaner.R;

@RunWith(RobolectricTestRunner.class)
public class FirstActivtyTest {
    @Test
    public void entryShowsNativeSlotAndRamImageThatOpensDashboard() {
        FirstActivty activity = Robolectric.buildActivity(FirstActivty.class).setup().get();
        assertNotNull(activity.findViewById(R.id.native_container));
        // performClick runs the listener at once, so the started intent is already recorded when
        // the next line reads it.
        activity.findViewById(R.id.ram).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
