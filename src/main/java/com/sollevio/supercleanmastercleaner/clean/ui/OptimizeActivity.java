/*
 * Scans the running processes and lets the user stop the background processes of the launchable
 * apps it finds. On create it reads the last-optimize timestamp from the "CoolerPrefs"
 * preferences. If that timestamp is more than three minutes old, it starts ScanProcessesTask. The
 * task walks the running processes on a background thread, hands each one back to the UI thread to
 * fill appList and the grid, and then reveals the optimize panel. The optimize button and the
 * boost image both kill the background processes of every listed package, animate away the grid
 * cells on screen, switch to the finished view after one second and store a new timestamp. appList
 * is the one list shared by the task, the grid adapter and both click handlers.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.widgets.AnimCheckBox;
import com.sollevio.supercleanmastercleaner.clean.widgets.RadarScanView;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.ProcessAdapter;

import process.ProcessUtils;

public class OptimizeActivity extends AppCompatActivity {
    public AnimCheckBox finishCheckBox;
    /**
     * Bound to the ad layout; only the boost image's delayed step hides it.
     */
    public LinearLayout hiddenLayout;
    public ImageView boostImage;
    public LinearLayout processLayout;
    public LinearLayout finishLayout;

    /**
     * Filled only by the scan task's progress updates, and read by the kill loops in the click
     * handlers.
     */
    public ArrayList<ApplicationInfo> appList = new ArrayList<>();

    public ActivityManager activityManager;

    public RadarScanView radarView;

    public Button optimizeButton;
    public LinearLayout optimizeLayout;

    public TextView scanningText;

    public GridView processGrid;
    public RelativeLayout timeAddLayout;

    public Animation slideUpAnimation;

    public Animation fadeInAnimation;

    public TextView finishText;

    public SharedPreferences prefs;

    public TextView addTimeText;

    /**
     * Epoch milliseconds of the last optimization, read once in onCreate for the three-minute
     * check.
     */
    public long lastOptimizeTime;

    /**
     * This is a raw AsyncTask, so params, progress and result are all Object, and each progress
     * value is an array holding one AndroidAppProcess.
     */
    public class ScanProcessesTask extends AsyncTask {

        public Activity activity;
        public ProcessAdapter adapter;
        /**
         * This is the same list object as appList, so whatever is added here is what the adapter
         * and the kill loops see.
         */
        public ArrayList<ApplicationInfo> apps = OptimizeActivity.this.appList;

        /**
         * The constructor runs on the thread that creates the task, which is the main thread in
         * onCreate, so it can touch views. It shows the radar, hides the optimize panel and binds
         * the grid to an adapter over the still-empty list.
         */
        public ScanProcessesTask(Activity activity) {
            this.activity = activity;
            OptimizeActivity.this.radarView.setVisibility(View.VISIBLE);
            OptimizeActivity.this.optimizeLayout.setVisibility(View.GONE);
            this.adapter = new ProcessAdapter(this.activity, this.apps);
            OptimizeActivity.this.processGrid.setAdapter(this.adapter);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs off the main thread. The 150 ms pause per process paces the on-screen progress;
            // for example, 20 processes take about 3 seconds.
            List<AndroidAppProcess> processes = ProcessUtils.getRunningProcesses();
            for (int i = 0; i < processes.size(); i++) {
                SystemClock.sleep(150L);
                // Passing an AndroidAppProcess array as the varargs makes that same array arrive
                // in onProgressUpdate, which is why the cast there succeeds.
                publishProgress(new AndroidAppProcess[]{processes.get(i)});
            }
            // onPostExecute does not use this count.
            return Integer.valueOf(this.adapter.getCount());
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            AndroidAppProcess[] processes = (AndroidAppProcess[]) values;
            super.onProgressUpdate(processes);
            AndroidAppProcess process = processes[0];
            try {
                // Shows the label of the process being scanned. If the package cannot be found,
                // the exception skips both the label update and the list addition for that
                // process.
                OptimizeActivity.this.scanningText.setText(this.activity.getPackageManager().getPackageInfo(process.getPackageName(), 0).applicationInfo.loadLabel(this.activity.getPackageManager()).toString());
                ApplicationInfo applicationInfo = this.activity.getPackageManager().getApplicationInfo(process.getPackageName(), 0);
                // Only list launchable apps other than this one
                if (!applicationInfo.packageName.equals(this.activity.getPackageName()) && this.activity.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                    // The adapter is not notified for each addition; the grid is refreshed once in
                    // onPostExecute.
                    this.apps.add(applicationInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            OptimizeActivity.this.timeAddLayout.startAnimation(OptimizeActivity.this.fadeInAnimation);
            OptimizeActivity.this.radarView.setVisibility(View.GONE);
            OptimizeActivity.this.optimizeLayout.startAnimation(OptimizeActivity.this.slideUpAnimation);
            OptimizeActivity.this.optimizeLayout.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
            OptimizeActivity.this.addTimeText.startAnimation(OptimizeActivity.this.fadeInAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses, including those from the finish checkbox and the toolbar's up button, go
        // through the dispatcher.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_optimize);
        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), AdManager.OPTIMIZE_NATIVE_ID, "");
        this.hiddenLayout = (LinearLayout) findViewById(R.id.adlayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        this.timeAddLayout = (RelativeLayout) findViewById(R.id.time_add_layout);
        this.addTimeText = (TextView) findViewById(R.id.text_add_time);
        this.boostImage = (ImageView) findViewById(R.id.img_boost);
        this.scanningText = (TextView) findViewById(R.id.scanning_process);
        this.processLayout = (LinearLayout) findViewById(R.id.process_layout);
        this.processGrid = (GridView) findViewById(R.id.list_process);
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        this.radarView = (RadarScanView) findViewById(R.id.radar_view);
        this.optimizeLayout = (LinearLayout) findViewById(R.id.optimize_layout);
        this.optimizeButton = (Button) findViewById(R.id.optimize_button);
        this.finishLayout = (LinearLayout) findViewById(R.id.finish_layout);
        this.finishText = (TextView) findViewById(R.id.text_finish);
        this.finishCheckBox = (AnimCheckBox) findViewById(R.id.checkbox_1);
        // Starts unchecked. It is checked once the finished view shows, and tapping it leaves the
        // screen.
        this.finishCheckBox.setChecked(false);
        this.finishCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptimizeActivity.this.onBackPressed();
            }
        });
        // PhoneBoostActivity reads and writes the same "CoolerPrefs" file.
        this.prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        // A missing key reads as 0, so the difference below equals the current epoch time and a
        // first visit always scans.
        this.lastOptimizeTime = this.prefs.getLong("lastOptimize", 0L);
        // Scan again only if the last optimization is more than three minutes old
        if (System.currentTimeMillis() - this.lastOptimizeTime > 180000) {
            // For example, with the last optimize at t and now at t + 120000 ms, 120000 is not
            // above 180000, so the else branch shows the finished view without scanning.
            new ScanProcessesTask(this).execute();
        } else {
            for (int i = 0; i < this.appList.size(); i++) {
                this.activityManager.killBackgroundProcesses(this.appList.get(i).packageName);
                this.processGrid.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_kill));
                this.processGrid.getChildAt(i).setVisibility(View.GONE);
            }
            // Both runnables go to the main thread's queue with the same 1000 ms delay and run in
            // posting order, so the panels switch and the finished text appears together after one
            // second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OptimizeActivity.this.timeAddLayout.setVisibility(View.VISIBLE);
                    OptimizeActivity.this.processLayout.setVisibility(View.GONE);
                    OptimizeActivity.this.radarView.setVisibility(View.GONE);
                    OptimizeActivity.this.optimizeLayout.setVisibility(View.GONE);
                }
            }, 1000L);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OptimizeActivity.this.finishText.setVisibility(View.VISIBLE);
                    OptimizeActivity.this.finishCheckBox.setChecked(true);
                }
            }, 1000L);
        }
        // Kills the background processes of every package the scan collected, then shows the
        // finished view after one second.
        this.optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < OptimizeActivity.this.appList.size(); i++) {
                    OptimizeActivity.this.activityManager.killBackgroundProcesses(OptimizeActivity.this.appList.get(i).packageName);
                    // Only the cells on screen have views.
                    if (OptimizeActivity.this.processGrid.getChildAt(i) != null) {
                        OptimizeActivity.this.processGrid.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.anim_kill));
                        OptimizeActivity.this.processGrid.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OptimizeActivity.this.timeAddLayout.setVisibility(View.VISIBLE);
                        OptimizeActivity.this.processLayout.setVisibility(View.GONE);
                        OptimizeActivity.this.radarView.setVisibility(View.GONE);
                        OptimizeActivity.this.optimizeLayout.setVisibility(View.GONE);
                    }
                }, 1000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OptimizeActivity.this.finishText.setVisibility(View.VISIBLE);
                        OptimizeActivity.this.finishCheckBox.setChecked(true);
                    }
                }, 1000L);
                // commit writes synchronously, so the timestamp is stored before onClick returns.
                // It drives the three-minute check on the next create.
                SharedPreferences.Editor edit = OptimizeActivity.this.prefs.edit();
                edit.putLong("lastOptimize", System.currentTimeMillis());
                edit.commit();
            }
        });
        // Does the same as the optimize button, except that its delayed step also hides the ad
        // layout.
        this.boostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < OptimizeActivity.this.appList.size(); i++) {
                    OptimizeActivity.this.activityManager.killBackgroundProcesses(OptimizeActivity.this.appList.get(i).packageName);
                    // Only the cells on screen have views.
                    if (OptimizeActivity.this.processGrid.getChildAt(i) != null) {
                        OptimizeActivity.this.processGrid.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.anim_kill));
                        OptimizeActivity.this.processGrid.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OptimizeActivity.this.timeAddLayout.setVisibility(View.VISIBLE);
                        OptimizeActivity.this.hiddenLayout.setVisibility(View.GONE);
                        OptimizeActivity.this.processLayout.setVisibility(View.GONE);
                        OptimizeActivity.this.radarView.setVisibility(View.GONE);
                        OptimizeActivity.this.optimizeLayout.setVisibility(View.GONE);
                    }
                }, 1000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OptimizeActivity.this.finishText.setVisibility(View.VISIBLE);
                        OptimizeActivity.this.finishCheckBox.setChecked(true);
                    }
                }, 1000L);
                SharedPreferences.Editor edit = OptimizeActivity.this.prefs.edit();
                edit.putLong("lastOptimize", System.currentTimeMillis());
                edit.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home (up) acts as back; super is still called and its result returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
