/*
 * Robolectric tests for BoostedActivity and CooledActivity. Each screen is started once per "Done"
 * value in TEXTS, its main looper is advanced until its animations have run, and its final views
 * are checked against that row's texts. The screen started last, for the blank value, then checks
 * closing: a checkbox tap for one screen, the back key for the other.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.widgets.AnimCheckBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    /** Starts the screen with the Done value and runs its animation chain to the end. */
    static AppCompatActivity show(Class<? extends AppCompatActivity> screen, String done) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Done", done);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the looper is advanced.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 steps of 100 ms move the paused looper 10 seconds, running each delayed post as it
        // falls due; a longer animation chain would leave the screen mid-way and assertShows would
        // fail.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    static void assertShows(AppCompatActivity activity, String size, String status) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_done).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rocket).getVisibility());
        assertEquals(size, ((TextView) activity.findViewById(R.id.txt_size_cache)).getText().toString());
        assertEquals(status, ((TextView) activity.findViewById(R.id.boost_status)).getText().toString());
        assertTrue(((AnimCheckBox) activity.findViewById(R.id.checkbox_1)).isChecked());
    }

    /**
     * Each row holds a Done value, then the size text and the status text expected for it.
     */
    static final String[][] TEXTS = {
            {"Boosted", "Already Boosted", "Device Is Boosted! No Issue Found!"},
            {"Cleaned", "Already Cleaned", "Device Is Clean! No Junk Found!"},
            {"Clean", "Junk Cleaned", "Memory Optimized And Junk Cleaned!"},
            {"Boost", "Phone Boosted", "Device is Boosted And RAM Cleaned!"},
            {"Cooled", "No Heat Problem", "Let CPU Temperature Decreasing!"},
            {"Cool", "Issue Resolved", "Let CPU Temperature Decreasing!"},
            // CoolerActivity's cooldown value: no text of its own, the layout's stay.
            {"      ", "Done", "Device Optimized!"}};

    @Test
    public void boostedShowsEachDoneTextAndLeavesOnTap() {
        // Null only until the loop runs; TEXTS is not empty, so afterwards this holds the screen
        // for the last row.
        AppCompatActivity activity = null;
        for (String[] row : TEXTS) {
            // Values starting with "Cool" are expected to leave BoostedActivity's layout texts,
            // e.g. "Cooled" expects "Done" and "Device Optimized!", not "No Heat Problem"; the
            // blank value doesn't match, but its row holds those same texts.
            boolean known = !row[0].startsWith("Cool");
            activity = show(BoostedActivity.class, row[0]);
            assertShows(activity, known ? row[1] : "Done", known ? row[2] : "Device Optimized!");
        }
        activity.findViewById(R.id.checkbox_1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cooledShowsEachDoneTextAndLeavesOnBack() {
        AppCompatActivity activity = null;
        for (String[] row : TEXTS) {
            activity = show(CooledActivity.class, row[0]);
            // CooledActivity is expected to show every row's own texts, boost and clean values
            // included.
            assertShows(activity, row[1], row[2]);
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
