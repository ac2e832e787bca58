package com.sollevio.supercleanmastercleaner.clean.ui;

/**
 * One animation step, posted to the UI thread because it changes the arc views. Each arc rises by
 * 1 per tick until the tick count passes its percent.
 */
public class ProgressUpdater implements Runnable {

    private final ProgressTask task;

    public ProgressUpdater(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // first animation
        if (!task.activity.animationDone) {
            // on the first tick, start both arcs at 0, so each ends at its percent
            if (++task.activity.progressTicks <= 1) {
                task.activity.storageArc.setProgress(0);
                task.activity.ramArc.setProgress(0);
            }

            if (task.activity.progressTicks <= task.activity.storagePercent) {
                task.activity.storageArc.setProgress(task.activity.storageArc.getProgress() + 1);
            }

            if (task.activity.progressTicks <= task.activity.ramPercent) {
                task.activity.ramArc
                        .setProgress(task.activity.ramArc.getProgress() + 1);
            }
        } else {
            // the animation has already run, this timer is not needed
            task.timer.cancel();
        }
        // This is checked after the step so that tick 100 is still applied before the timer is
        // cancelled.
        if (task.activity.progressTicks == 100) {
            // set the animation to be done so it doesn't go thru again on resume
            task.activity.animationDone = true;
            // reset the progress ticks
            task.activity.progressTicks = 0;
            //cancel the task, its no longer needed
            task.timer.cancel();
        }
    }

}
