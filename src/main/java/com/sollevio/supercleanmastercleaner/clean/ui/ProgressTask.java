/*
 * Timer task that hands each tick to the UI thread as a ProgressUpdater, which animates
 * MainActivity's arcs and cancels the shared timer.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTask extends TimerTask {

    final MainActivity activity;
    final Timer timer;

    public ProgressTask(MainActivity act, Timer timer) {
        this.activity = act;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProgressUpdater(this));
    }
}
