/*
 * Scans device storage and installed apps for junk, shows the findings as groups in an expandable
 * list, and deletes or cleans the checked entries on request. Four AsyncTasks run strictly one
 * after another, in the order APK files, app cache, downloads, large files. Each task's
 * onPostExecute adds its group to the shared groups list, updates the size counters, stops its
 * spinner, and creates and starts the next task. The last task builds the final view, sums all
 * four sizes and sets scanFinished, which blocks back navigation until then. setUpAndScan starts
 * the scan, either at once or after the storage permission answer. The cleanup button turns the
 * groups into file deletions and a cache clean task, then hands over to BoostedActivity.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.model.GroupItem;
import com.sollevio.supercleanmastercleaner.clean.widgets.AnimatedExpandableListView;
import com.sollevio.supercleanmastercleaner.clean.widgets.RotateLoading;

import ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adapters.CleanAdapter;
import app.manager.AdapterListener;
import app.manager.ApkListener;
import app.manager.AppUtils;
import app.manager.CacheListener;
import app.manager.DeleteCallback;
import app.manager.DownloadsListener;
import app.manager.LargeFilesListener;
import app.manager.PackageStatsObserver;
import app.manager.StatsTracker;
import entity.CleanItem;
import task.DeleteTask;

public class CleanActivity extends androidx.appcompat.app.AppCompatActivity
        implements View.OnClickListener {

    /**
     * Stays false for the whole scan chain. Only LargeFilesTask's onPostExecute sets it, so back
     * presses are ignored until the fourth task has finished.
     */
    public Boolean scanFinished = false;
    public LinearLayout loadingView;
    public AnimatedExpandableListView listView;
    /**
     * Byte totals per category, filled on the main thread by the tasks' result handlers. The
     * exception is largeFilesSize, which collectLargeFiles adds to from the background thread
     * before the large files handler reads it.
     */
    public long cacheSize, apkSize, downloadsSize, largeFilesSize;
    /**
     * Accumulator shared by every recursive collectLargeFiles call. The method appends here and
     * returns this same list.
     */
    public ArrayList<File> largeFiles = new ArrayList<>();
    public TextView totalCacheText, typeText, totalFoundText, noJunkText;
    public CleanAdapter adapter;
    public RotateLoading apksLoading, cacheLoading, downloadLoading, largeFilesLoading;
    public ImageView cleanUpButton;

    // group items collected by the scan

    public ArrayList<GroupItem> groups = new ArrayList<>();
    /**
     * Each task field holds the most recently started instance, so onDestroy can cancel whichever
     * one is still running.
     */
    public ApkTask apkTask;
    public CacheSizeTask cacheTask;
    public DownloadsTask downloadsTask;
    public LargeFilesTask largeFilesTask;

    //  back navigation is only allowed once the scan has finished

    @Override
    public void onBackPressed() {
        if (scanFinished) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage(CleanActivity.this);
        setContentView(R.layout.fragment_clean);

        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setColorFilter(getResources().getColor(R.color.dark_icon_color), PorterDuff.Mode.MULTIPLY);
        findViewById(R.id.lr_back).setOnClickListener(this);

        // Below API 23, storage access needs no runtime grant, so the scan starts directly.
        // Otherwise it starts here only when the permission is already granted, or later from the
        // result for request code 300.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CleanActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request it
                ActivityCompat.requestPermissions(CleanActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        300);
            } else {
                //  setup UI and Start scanning for junk files
                setUpAndScan();
            }
        } else {
            //  setup UI and Start scanning for junk files
            setUpAndScan();
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under id 3, if one is showing.
        mNotificationManager.cancel(3);

        AdManager.getInstance(this).loadAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
            }
        }, 0, "Facebookaudiencenetwork");

        AdManager.getInstance(CleanActivity.this).showNative((ViewGroup) findViewById(R.id.native_container), AdManager.NATIVE_TYPE, "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Running tasks are cancelled, and a cancelled AsyncTask does not get onPostExecute
        // called, so that stage does not start the next one. Tasks already finished or not yet
        // started are left as they are.
        groups.clear();
        //cancel asyncTask when exiting from Activity before finishing task
        //Apk filter Async
        if (apkTask != null && apkTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkTask.cancel(true);
            apkTask = null;
        }
        //Cache Async

        if (cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
        //Download file filter Async

        if (downloadsTask != null && downloadsTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadsTask.cancel(true);
            downloadsTask = null;
        }
        //Large file filter Async

        if (largeFilesTask != null && largeFilesTask.getStatus() == AsyncTask.Status.RUNNING) {
            largeFilesTask.cancel(true);
            largeFilesTask = null;
        }
    }

    //  task for collecting the cache size of installed apps

    public class CacheSizeTask extends AsyncTask<Void, String, List<CleanItem>> {
        public CacheCallback callback;
        public long totalSize;
        public Method sizeMethod;

        public CacheSizeTask(CacheCallback callback) {
            this.callback = callback;
            try {
                // getPackageSizeInfo is looked up by reflection with a String and an
                // IPackageStatsObserver parameter. If the lookup fails, sizeMethod stays null, and
                // the invoke in doInBackground throws, which its catch logs.
                sizeMethod = getPackageManager().getClass()
                        .getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPreExecute() {
        }

        //  task for filtering App cache

        @Override
        public List<CleanItem> doInBackground(Void... voids) {
            List<ApplicationInfo> applications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            // The latch is sized to the number of installed applications, one count per
            // asynchronous size request. The same list and latch are handed to every observer.
            CountDownLatch latch = new CountDownLatch(applications.size());
            ArrayList<CleanItem> itemsEntities = new ArrayList<>();

            try {
                for (ApplicationInfo info : applications) {
                    sizeMethod.invoke(getPackageManager(), info.packageName, new PackageStatsObserver(this, itemsEntities, latch));
                }
                // Blocks the background thread until the latch reaches zero. Any exception from
                // the requests or the wait is logged, and the entries gathered so far are
                // returned.
                latch.await();
            } catch (Exception e) {
                Log.e("EXECEPTION12", "doInBackground: ", e);
            }

            // Returns a fresh copy of the shared list, taken after the wait.
            return new ArrayList<>(itemsEntities);
        }


        /**
         * Adds one cache entry per package. Cache size is internal plus external cache bytes, and
         * only sizes above 12 KiB count. Example: 8000 + 5000 = 13000 bytes passes the 12288 limit
         * and is added to totalSize, while exactly 12288 is skipped. A package that is no longer
         * installed is skipped through the NameNotFoundException catch.
         */
        public void addPackageCache(List<CleanItem> itemsEntities, PackageStats stats) {
            long cacheSize = stats.cacheSize + stats.externalCacheSize;
            try {
                PackageManager pmCache = getPackageManager();
                ApplicationInfo info = pmCache.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA);
                if (cacheSize > 12 * 1024) {
                    totalSize += cacheSize;

                    // The arguments are, in order: package name, label, icon, size, type 1, a null
                    // path and checked true. Cache entries are the only items built without a
                    // path.
                    CleanItem cleanItem = new CleanItem(stats.packageName, pmCache.getApplicationLabel(info).toString(), pmCache.getApplicationIcon(stats.packageName), cacheSize, 1, null, true);
                    itemsEntities.add(cleanItem);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPostExecute(List<CleanItem> itemsEntities) {
            if (callback != null) {
                // The activity is read from the listener's activity field, so the callback must be
                // a CacheListener or the cast fails.
                CleanActivity activity = ((CacheListener) callback).activity;
                activity.cacheSize = totalSize;
                AppUtils.setMemoryText(totalSize, activity.totalCacheText, activity.typeText);
                // The cache group is created checked, so cleanup runs the cache clean unless the
                // user unchecks it. The total found here covers APK plus cache bytes: for example,
                // 3 MB of APKs and 5 MB of cache show 8 MB.
                if (itemsEntities.size() != 0) {
                    GroupItem group = new GroupItem();
                    group.title = activity.getString(R.string.system_cache);
                    group.size = activity.cacheSize;
                    group.checked = true;
                    group.type = 1;
                    group.items = itemsEntities;
                    activity.groups.add(group);
                    String totalFound = activity.getString(R.string.total_found);
                    activity.totalFoundText.setText(String.format(totalFound, AppUtils.formatSize(activity.apkSize + activity.cacheSize)));
                    AppUtils.setMemoryText(activity.cacheSize, activity.totalCacheText, activity.typeText);
                    StatsTracker.getInstance(activity).saveCacheSize(activity.cacheSize);
                }
                // Whether or not any cache was found, the spinner stops and the downloads stage
                // starts, which keeps the chain going.
                activity.cacheLoading.stop();

                //  start finding files in the downloads folder
                if (activity.downloadsTask != null && activity.downloadsTask.getStatus() == AsyncTask.Status.RUNNING) {
                    // A running downloads task is only dropped from the field, not cancelled,
                    // before a new one replaces it.
                    activity.downloadsTask = null;
                }
                activity.downloadsTask = activity.new DownloadsTask(new DownloadsListener(activity));
                activity.downloadsTask.execute();
            }
        }

    }

    public class ApkTask extends AsyncTask<Void, String, List<File>> {

        public ApkCallback callback;

        public ApkTask(ApkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        //  task for filtering APK's

        @Override
        public List<File> doInBackground(Void... param) {
            List<File> list = new ArrayList<>();
            // Only the top level of external storage is listed, so APK files inside subfolders are
            // not collected here. A null listing, such as when the directory cannot be read,
            // yields an empty list.
            final File apkRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            final File[] rootFiles = apkRoot.listFiles();
            if (rootFiles != null) {
                for (File file : rootFiles) {
                    if (file.getName().endsWith(".apk"))
                        list.add(file);
                }
            }
            return list;
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                CleanActivity activity = ((ApkListener) callback).activity;
                if (result != null && result.size() > 0) {
                    GroupItem group = new GroupItem();
                    group.title = activity.getString(R.string.obsolete_apk);
                    // APK entries start unchecked, so nothing here is deleted unless the user
                    // checks it. group.size is reassigned on every loop pass, so it ends equal to
                    // the running apkSize.
                    group.checked = false;
                    group.type = 0;
                    ArrayList<CleanItem> items = new ArrayList<>();
                    for (File file : result) {
                        if (file.getName().endsWith(".apk")) {
                            items.add(new CleanItem(file.getName(), file.getName(),
                                    ContextCompat.getDrawable(activity, R.drawable.ic_android_white_24dp), file.length(), 0, file.getPath(),
                                    false));
                            activity.apkSize += file.length();
                            group.size = activity.apkSize;
                            group.items = items;
                        }
                    }
                    activity.groups.add(group);
                    String totalFound = activity.getString(R.string.total_found);
                    // At this point only APK bytes are known, so the total shows apkSize alone.
                    activity.totalFoundText.setText(String.format(totalFound, AppUtils.formatSize(activity.apkSize)));
                }
                activity.apksLoading.stop();

                //  start collecting the app cache sizes
                if (activity.cacheTask != null && activity.cacheTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.cacheTask = null;
                }
                activity.cacheTask = activity.new CacheSizeTask(new CacheListener(activity));
                activity.cacheTask.execute();
            }
        }
    }

    public class DownloadsTask extends AsyncTask<Void, Integer, File[]> {

        public DownloadsCallback callback;

        public DownloadsTask(DownloadsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        //  task for filtering Download files

        @Override
        public File[] doInBackground(Void... param) {
            // listFiles returns both the files and the subfolders of the public downloads
            // directory, without descending into them. It returns null when the directory cannot
            // be listed, and that null is passed on.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            return file.listFiles();
        }

        @Override
        public void onPostExecute(File[] result) {
            if (callback != null) {
                CleanActivity activity = ((DownloadsListener) callback).activity;
                if (result != null && result.length > 0) {
                    GroupItem group = new GroupItem();
                    group.title = activity.getString(R.string.downloader_files);
                    group.checked = false;
                    group.type = 0;
                    ArrayList<CleanItem> items = new ArrayList<>();
                    for (File file : result) {
                        // Every listed entry becomes an unchecked item with type 2, and its length
                        // is added to downloadsSize.
                        activity.downloadsSize += file.length();
                        items.add(new CleanItem(file.getName(), file.getName(),
                                ContextCompat.getDrawable(activity, R.drawable.ic_android_white_24dp), file.length(), 2, file.getPath(), false));
                        group.size = activity.downloadsSize;
                        group.items = items;
                    }
                    activity.groups.add(group);
                }
                activity.downloadLoading.stop();

                //  start finding large files in device storage
                if (activity.largeFilesTask != null && activity.largeFilesTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.largeFilesTask = null;
                }
                activity.largeFilesTask = activity.new LargeFilesTask(new LargeFilesListener(activity));
                activity.largeFilesTask.execute();
            }
        }
    }

    public class LargeFilesTask extends AsyncTask<Void, Void, List<File>> {

        public LargeFilesCallback callback;

        public LargeFilesTask(LargeFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        //  task for filtering large files (at least 10mb)

        @Override
        public List<File> doInBackground(Void... param) {
            final File storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            // Runs the recursive walk on the background thread. The list it returns is the
            // activity's largeFiles field.
            return collectLargeFiles(storageRoot);
        }

        @Override
        public void onPostExecute(List<File> result) {
            if (callback != null) {
                CleanActivity activity = ((LargeFilesListener) callback).activity;
                if (result.size() != 0) {
                    GroupItem group = new GroupItem();
                    group.title = activity.getString(R.string.large_files);
                    // largeFilesSize is already final here, because the walk completed in
                    // doInBackground before this method runs. Items carry type 3 and start
                    // unchecked.
                    group.size = activity.largeFilesSize;
                    group.checked = false;
                    group.type = 0;
                    ArrayList<CleanItem> items = new ArrayList<>();
                    for (File file : result) {
                        items.add(new CleanItem(file.getName(), file.getName(),
                                ContextCompat.getDrawable(activity, R.drawable.ic_android_white_24dp), file.length(), 3, file.getPath(), false));
                        group.items = items;
                    }
                    activity.groups.add(group);
                }
                activity.largeFilesLoading.stop();

                //  scan finished: show the collected groups or the no junk message
                if (activity.groups.size() != 0) {
                    // Each collected group is toggled with animation: a collapsed group is
                    // expanded and an expanded one is collapsed.
                    for (int i = 0; i < activity.groups.size(); i++) {
                        if (activity.listView.isGroupExpanded(i)) {
                            activity.listView.collapseGroupWithAnimation(i);
                        } else {
                            activity.listView.expandGroupWithAnimation(i);
                        }
                    }
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noJunkText.setVisibility(View.GONE);
                    activity.cleanUpButton.setVisibility(View.VISIBLE);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.cleanUpButton.setVisibility(View.GONE);
                    activity.noJunkText.setVisibility(View.VISIBLE);
                }
                activity.loadingView.setVisibility(View.GONE);
                String totalFound = activity.getString(R.string.total_found);
                // The final total sums all four categories. For example, 2 MB of cache, 1 MB of
                // downloads, no APKs and 15 MB of large files show 18 MB.
                activity.totalFoundText.setText(String.format(totalFound, AppUtils.formatSize(activity.cacheSize + activity.downloadsSize + activity.apkSize + activity.largeFilesSize)));
                activity.scanFinished = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The custom back row finishes the activity directly, bypassing the scanFinished check in
        // onBackPressed.
        if (v.getId() == R.id.lr_back) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed, so it is ignored while the scan runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300: {
                // A granted and a refused storage permission both start the scan. Request code 300
                // matches the one used in onCreate.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //  setup UI and Start scanning for junk files
                    setUpAndScan();
                } else {
                    setUpAndScan();
                }
                return;
            }
        }
    }

    //  UI and list view setup and click listeners

    public void setUpAndScan() {
        loadingView = findViewById(R.id.viewLoading);
        apksLoading = findViewById(R.id.rotateloadingApks);
        cacheLoading = findViewById(R.id.rotateloadingCache);
        downloadLoading = findViewById(R.id.rotateloadingDownload);
        largeFilesLoading = findViewById(R.id.rotateloadingLargeFiles);
        listView = (AnimatedExpandableListView) findViewById(R.id.recyclerView);
        totalCacheText = findViewById(R.id.tvTotalCache);
        typeText = findViewById(R.id.tvType);
        totalFoundText = findViewById(R.id.tvTotalFound);
        noJunkText = findViewById(R.id.tvNoJunk);
        cleanUpButton = findViewById(R.id.btnCleanUp);
        cleanUpButton.setVisibility(View.GONE);
        // Runs synchronously on the click. The loop visits each group once, and the extra pass at
        // index groups.size() opens BoostedActivity with "Clean" and finishes. That pass therefore
        // happens after every group has been handled.
        cleanUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // outer loop over the groups, one extra pass to finish

                for (int i = 0; i < groups.size() + 1; i++) {
                    if (i == groups.size()) {
                        //  after cleaning finish current activity and move on to the result activity
                        startActivity(new Intent(CleanActivity.this, BoostedActivity.class).putExtra("Done", "Clean"));
                        finish();
                    } else {
                            /*
                              group type 0 means the group holds files to be deleted,
                              any other type means the group holds app cache to be cleaned
                            */

                        GroupItem group = groups.get(i);
                        // Type 0 covers the APK, downloads and large files groups. For each
                        // checked item, the file is deleted; if it still exists, its canonical
                        // path is deleted; if it still exists, an app-private file of the same
                        // name is deleted through Context.deleteFile. An IOException from
                        // resolving the canonical path is ignored. Any other type is treated as
                        // cache, and when that group is checked a DeleteTask is started once,
                        // without the loop waiting for it.
                        if (group.type == 0) {
                            // delete the checked files of this group

                            for (CleanItem item : groups.get(i).items) {
                                if (item.checked) {
                                    File deleteFile = new File(item.path);
                                    deleteFile.delete();
                                    if (deleteFile.exists()) {
                                        try {
                                            deleteFile.getCanonicalFile().delete();
                                            if (deleteFile.exists()) {
                                                CleanActivity.this.deleteFile(deleteFile.getName());
                                            }
                                        } catch (IOException e) {
                                        }
                                    }
                                }

                            }
                        } else {

                            // cache group: clean the cache when the group is checked
                            if (group.checked) {
                              /*===== TO Delete The Cache =======*/
                                new DeleteTask(CleanActivity.this, new DeleteCallback(CleanActivity.this)).execute();
                            }

                        }
                    }
                }
            }
        });


        // The adapter gets the same groups list the tasks append to, so calling
        // notifyDataSetChanged after the scan is enough to show the new groups.
        adapter = new CleanAdapter(CleanActivity.this, groups, new AdapterListener(CleanActivity.this));
        listView.setAdapter(adapter);
        // nothing collected yet: show the loading view and start the scan
        if (groups.size() == 0) {
            // All four spinners start together even though the tasks run one at a time. Each
            // spinner stops when its own stage ends.
            totalFoundText.setText(String.format(getString(R.string.total_found), getString(R.string.calculating)));
            AppUtils.setMemoryText(0, totalCacheText, typeText);
            loadingView.setVisibility(View.VISIBLE);
            apksLoading.start();
            cacheLoading.start();

            downloadLoading.start();

            largeFilesLoading.start();

            //  start finding APK file in device storage

            if (apkTask != null && apkTask.getStatus() == AsyncTask.Status.RUNNING) {
                apkTask = null;
            }
            apkTask = new ApkTask(new ApkListener(CleanActivity.this));
            apkTask.execute();
        } else {
            // When groups already holds results, no new scan starts and the adapter is only
            // refreshed.
            adapter.notifyDataSetChanged();
        }
    }

    //  Recursive method for getting large files in Disk storage

    public ArrayList<File> collectLargeFiles(File parentDir) {
        // Walks the tree depth first and skips any folder named like the standard downloads
        // directory, at any depth, since the downloads stage lists that folder. An unreadable or
        // empty folder contributes nothing.
        final File[] files = parentDir.listFiles();
        if (null != files && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory() && (!file.getName().equals(Environment.DIRECTORY_DOWNLOADS))) {
                    collectLargeFiles(file);
                } else {

                    // Size is compared in whole MiB after integer division: 10,485,760 bytes gives
                    // 10 and is kept, while 10,485,759 gives 9 and is skipped. Files ending in
                    // .apk are left out even when large.
                    long sizeFile = file.length() / 1024L / 1024L;
                    if (sizeFile >= 10) {

                        if (!file.getName().endsWith(".apk")) {
                            largeFilesSize += file.length();
                            largeFiles.add(file);
                        }

                    }
                }
            }
        }
        // Every recursive call returns the same shared list, so the top call's result holds every
        // match found at all depths.
        return largeFiles;
    }

    /**
     * Marker interfaces with no methods. Each task stores its callback through one of them and
     * casts it back to the matching listener type to reach the activity.
     */
    public interface LargeFilesCallback {
    }

    public interface DownloadsCallback {
    }

    public interface ApkCallback {
    }

    public interface CacheCallback {
    }
}
