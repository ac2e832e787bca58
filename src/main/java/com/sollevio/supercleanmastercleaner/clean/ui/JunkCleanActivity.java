/*
 * Scans the device for junk in five groups, shows the results in an expandable list, lets the user
 * pick groups or single entries, and starts a clean. startScans runs three background tasks. Their
 * callbacks add results into the shared categories map, then post messages to a Handler, so the
 * progress texts and the list change only inside handleMessage. The view is shown and the clean
 * button enabled by refreshUi, and only once all three result messages have arrived. onCreate must
 * create the handler and call initCategories before startScans, and it skips all of this if a
 * clean was stored less than three minutes ago.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;

import com.sollevio.supercleanmastercleaner.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import callback.ScanCallback;

import model.JunkCategory;
import model.JunkItem;

import task.ApkScanTask;
import task.AppCacheScanTask;
import task.SystemCacheScanTask;

import app.manager.CacheCleanRunnable;

import util.Texts;

/**
 * Holds the scan state as public fields. The handler, the adapter and the checkbox listeners all
 * read and write these fields, so no other class sits between them.
 */
public class JunkCleanActivity extends AppCompatActivity {
    /**
     * One of the five clean flags, along with apkDone, processDone, logDone and cacheDone.
     * checkCleanFinished acts only once all five are true.
     */
    public boolean tmpDone = false;
    /**
     * Maps group position to category: 0 app cache, 1 system cache, 2 apk files, 3 tmp files, 4
     * log files. The adapter uses the list position as the map key, so the keys must stay 0 to 4
     * with no gaps.
     */
    public HashMap<Integer, JunkCategory> categories = null;
    /**
     * The group checkbox listener records each group's checked state in tmpChecked and the other
     * *Checked fields.
     */
    public boolean tmpChecked = true;
    public SharedPreferences prefs;
    public boolean apkChecked = true;
    public boolean processChecked = true;
    public boolean sysCacheChecked = true;
    public boolean logChecked = true;
    /**
     * These four fields hold per-group changes from single-entry checkboxes in groups 0, 2, 3 and
     * 4. They are signed deltas, and they are added on top of getSelectedTotal.
     */
    public long processSize;
    public long apkSize;
    public long tmpSize;
    public long logSize;
    public boolean apkDone = false;
    public boolean cacheDone = false;
    public boolean processDone = false;
    public boolean appCacheDone = false;
    /**
     * Set when the app cache scan posts PROCESS_RESULT, not when the system cache scan does.
     */
    public boolean sysCacheDone = false;
    /**
     * Guards startScans in onCreate. refreshUi clears it once all three results are in.
     */
    public boolean scanStarted = false;
    /**
     * Set by SCAN_RESULT, which comes from the system cache scan.
     */
    public boolean sysCacheReady = false;
    public TextView scanningText;
    public RelativeLayout animContainer;
    public TextView sysCacheText;
    public TextView appCacheText;
    public TextView resCacheText;
    public RelativeLayout cacheContainer;
    public Animation floatAnimation;
    public TextView totalSizeText;
    public TextView progressMsg;
    public Button doCleanButton;
    public Handler handler;
    public BaseExpandableListAdapter junkAdapter;
    /**
     * The last shown selection in bytes. checkCleanFinished adds half of it to the stored
     * CleanSize.
     */
    public long selectedSize;
    public boolean logDone = false;

    @Override
    public void onBackPressed() {
        // Hands the back press to the dispatcher, so any registered callbacks run before the
        // default finish.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Starts three scans whose completion order is not fixed. Each callback follows the same
     * pattern: onProgress posts the current item, onResult merges the items into a category and
     * posts a result code, and onFinished posts a finished code. handler must already exist,
     * because each callback calls obtainMessage on it.
     */
    public final void startScans() {
        new SystemCacheScanTask(new ScanCallback() {
            @Override
            public void onProgress(JunkItem junkItem) {
                // The message carries the JunkItem in obj, and handleMessage reads its packageName
                // for the progress text.
                Message msg = handler.obtainMessage(SCAN_PROGRESS);
                msg.obj = junkItem;
                msg.sendToTarget();
            }

            @Override
            public void onResult(ArrayList<JunkItem> junkItems) {
                // System cache results go to category 1. The category size grows by each item's
                // size; for example, items of 2 MB and 3 MB add 5 MB.
                JunkCategory junkCategory = categories.get(Integer.valueOf(1));
                junkCategory.items.addAll(junkItems);
                Iterator<JunkItem> it = junkItems.iterator();
                while (it.hasNext()) {
                    junkCategory.size += it.next().size;
                }
                handler.obtainMessage(SCAN_RESULT).sendToTarget();
            }

            @Override
            public void onFinished() {
                handler.obtainMessage(SCAN_FINISHED).sendToTarget();
            }
        }).execute();
        // The apk scan returns group items. Each group's sub items are routed to a category by the
        // file extension of the first sub item.
        new ApkScanTask(new ScanCallback() {
            @Override
            public void onProgress(JunkItem junkItem) {
                Message msg = handler.obtainMessage(APK_PROGRESS);
                msg.obj = junkItem;
                msg.sendToTarget();
            }

            @Override
            public void onResult(ArrayList<JunkItem> junkItems) {
                for (JunkItem item : junkItems) {
                    int cateId;
                    // Needs at least one sub item, because get(0) is called without a check.
                    String path = item.subItems.get(0).name;
                    // Checks the extension in order: ".apk" goes to 2, ".log" to 4, ".tmp" or
                    // ".temp" to 3, and anything else to 0. For example, "/sdcard/a.temp" lands in
                    // category 3.
                    if (path.endsWith(".apk")) {
                        cateId = 2;
                    } else if (path.endsWith(".log")) {
                        cateId = 4;
                    } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {
                        cateId = 3;
                    } else {
                        cateId = 0;
                    }
                    JunkCategory junkCategory = categories.get(Integer.valueOf(cateId));
                    // Only the sub items go into the list, not the group item that wraps them.
                    junkCategory.items.addAll(item.subItems);
                    junkCategory.size = item.size;

                }
                handler.obtainMessage(APK_RESULT).sendToTarget();

            }

            @Override
            public void onFinished() {
                handler.obtainMessage(APK_FINISHED).sendToTarget();
            }
        }).execute();
        new AppCacheScanTask(new ScanCallback() {
            @Override
            public void onProgress(JunkItem junkItem) {
                Message msg = handler.obtainMessage(PROCESS_PROGRESS);
                msg.obj = junkItem;
                msg.sendToTarget();
            }

            @Override
            public void onResult(ArrayList<JunkItem> junkItems) {
                // App cache results go to category 0, and its size is summed the same way as for
                // the system cache.
                JunkCategory junkCategory = categories.get(Integer.valueOf(0));
                junkCategory.items.addAll(junkItems);
                Iterator<JunkItem> it = junkItems.iterator();
                while (it.hasNext()) {
                    junkCategory.size += it.next().size;
                }
                handler.obtainMessage(PROCESS_RESULT).sendToTarget();
            }

            @Override
            public void onFinished() {
                handler.obtainMessage(PROCESS_FINISHED).sendToTarget();
            }
        }).execute();
    }

    /**
     * These values are the Message.what codes that the handler switches on. Every code in both
     * blocks must be distinct, or two cases would collide.
     */
    private static final int PROCESS_PROGRESS = 4114;
    private static final int PROCESS_RESULT = 4115;
    private static final int PROCESS_FINISHED = 4113;
    private static final int APK_PROGRESS = 4130;
    private static final int APK_RESULT = 4131;
    private static final int APK_FINISHED = 4129;
    private static final int APK_CLEAN_FINISHED = 4353;
    private static final int TMP_CLEAN_FINISHED = 4354;
    private static final int LOG_CLEAN_FINISHED = 4355;


    private static final int SCAN_PROGRESS = 4098;
    private static final int SCAN_RESULT = 4099;
    private static final int SCAN_FINISHED = 4097;
    private static final int CACHE_CLEAN_FINISHED = 4356;
    private static final int PROCESS_CLEAN_FINISHED = 4352;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), AdManager.nativeAdType, "");
        try {
            this.prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
            // CleanTime defaults to 0 when it was never stored, so the difference is huge and the
            // first run always scans.
            long previousTime = this.prefs.getLong("CleanTime", 0);
            long timeNow = System.currentTimeMillis();
            long timeDiff = timeNow - previousTime;
            // A clean within the last three minutes skips the scan
            if (timeDiff <= 1000 * 60 * 3){
                // Opens CooledActivity and finishes. None of the setup below runs, so handler,
                // categories and the adapter stay null for this instance.
                startActivity(new Intent(JunkCleanActivity.this , CooledActivity.class).putExtra("Done" , "Cleaned"));
                finish();
            }else{
                // Set before initCategories, which looks up category titles through
                // Texts.getString.
                Texts.context = getApplicationContext();
                selectedSize = 0;
                scanningText = (TextView) findViewById(R.id.txt_scaning);
                animContainer = findViewById(R.id.anim);
                sysCacheText = findViewById(R.id.sys_cache);
                appCacheText = findViewById(R.id.app_cache);
                resCacheText = findViewById(R.id.res_cache);
                cacheContainer = findViewById(R.id.cache);
                floatAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.floatbuttonanim);


                totalSizeText = (TextView) findViewById(R.id.total_size);
                progressMsg = (TextView) findViewById(R.id.progress_msg);
                doCleanButton = (Button) findViewById(R.id.do_junk_clean);

                // The no-argument Handler binds to the looper of the thread that creates it, here
                // the main thread. All view updates from the scans therefore run on the UI thread.
                handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        JunkCategory tmpCate;
                        switch (msg.what) {
                            // The system and app cache scans show packageName as progress. The apk
                            // scan shows name, because its items are files.
                            case SCAN_PROGRESS :
                                progressMsg.setText("Scanning: " + ((JunkItem) msg.obj).packageName);
                                // During scanning the running total is only getSelectedTotal,
                                // since no entry checkbox has changed yet.
                                totalSizeText.setText(Texts.formatSize(JunkCleanActivity.this, getSelectedTotal()));
                                break;
                            // This is the app cache result. refreshUi either finishes the scan
                            // view or, if the system cache is not ready yet, shows category 0's
                            // size in appCacheText.
                            case PROCESS_RESULT :
                                sysCacheDone = true;
                                refreshUi();

                                break;

                            case SCAN_RESULT :
                                // Shows the system cache size as soon as that scan reports, before
                                // refreshUi decides what else to show.
                                sysCacheText.setText(Texts.formatSize(JunkCleanActivity.this, ((JunkCategory) categories.get(Integer.valueOf(1))).size));
                                sysCacheReady = true;
                                refreshUi();
                                break;

                            case APK_PROGRESS :
                                progressMsg.setText("Scanning: " + ((JunkItem) msg.obj).name);
                                totalSizeText.setText(Texts.formatSize(JunkCleanActivity.this, getSelectedTotal()));
                                break;
                            // Each clean-finished code sets its own flag. checkCleanFinished does
                            // nothing until all five are set.
                            case TMP_CLEAN_FINISHED:
                                tmpDone = true;
                                checkCleanFinished();
                                break;
                            case APK_CLEAN_FINISHED:
                                apkDone = true;
                                checkCleanFinished();
                                break;
                            case APK_RESULT:
                                // The apk scan fills categories 2, 3 and 4. Their sizes are added
                                // for resCacheText; for example, 4 MB + 1 MB + 2 MB shows 7 MB.
                                // Files routed to category 0 are not part of this label.
                                JunkCategory apkCate = categories.get(2);
                                JunkCategory logCate = categories.get(4);
                                tmpCate = categories.get(3);
                                scanningText.setText("Scanning App Cache...");
                                resCacheText.setText(Texts.formatSize(JunkCleanActivity.this, apkCate.size + logCate.size + tmpCate.size));
                                appCacheDone = true;
                                refreshUi();

                                break;

                            case LOG_CLEAN_FINISHED:
                                logDone = true;
                                checkCleanFinished();
                                break;
                            case CACHE_CLEAN_FINISHED:
                                cacheDone = true;
                                checkCleanFinished();
                                break;
                            case PROCESS_PROGRESS:
                                progressMsg.setText("Scanning: " + ((JunkItem) msg.obj).packageName);
                                totalSizeText.setText(Texts.formatSize(JunkCleanActivity.this, getSelectedTotal()));
                                break;
                            case PROCESS_CLEAN_FINISHED:
                                processDone = true;
                                checkCleanFinished();
                            default:

                        }
                    }
                };
                // The click opens BoostedActivity and finishes this screen before the cleaning
                // thread starts. It then stores CleanTime, which makes onCreate redirect for the
                // next three minutes.
                doCleanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One clean per scan: a second tap as the screen closes would add to CleanSize again.
                        v.setEnabled(false);
                        JunkCleanActivity.this.startActivity(new Intent(JunkCleanActivity.this, BoostedActivity.class).putExtra("Done", "Clean"));
                        finish();

                        // CacheCleanRunnable gets this activity and runs on its own thread, off
                        // the UI thread.
                        new Thread(new CacheCleanRunnable(JunkCleanActivity.this)).start();
                        SharedPreferences.Editor e = prefs.edit();
                        e.putLong("CleanTime", System.currentTimeMillis());
                        // commit writes synchronously, so CleanTime is on disk before onClick
                        // returns.
                        e.commit();
                    }
                });

                // Must run after doCleanButton is found, because it disables the button. It must
                // also run before the adapter and startScans, which both read categories.
                initCategories();

                final ExpandableListView junkList = findViewById(R.id.junk_list);
                // Drops dividers and built-in indicators. Group rows draw their own arrow in
                // getGroupView.
                junkList.setDividerHeight(0);
                junkList.setChildIndicator(null);
                junkList.setGroupIndicator(null);
                // In group 2, tapping only shows the entry's name as a toast. Elsewhere, a
                // non-child entry toggles the child rows that follow it, and a child entry shows
                // its name. Since categories holds keys 0 to 4 only, the group 5 test never stops
                // a toggle here.
                junkList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        JunkItem junkItem = (JunkItem) junkAdapter.getChild(groupPosition, childPosition);
                        String name;
                        if (groupPosition != 2) {
                            if (!junkItem.isChild) {
                                if (groupPosition != 5 || junkItem.name == null) {
                                    int count = junkAdapter.getChildrenCount(groupPosition);
                                    int j = childPosition + 1;

                                    // Toggle the sub items that directly follow this entry
                                    while(j < count) {
                                        // The labeled block lets "break toggleNext" move on to the
                                        // next index. The plain break leaves the while loop at the
                                        // first row that is not a child. For example, with rows
                                        // [A, a1, a2, B], tapping A flips a1 and a2 and stops at
                                        // B.
                                        toggleNext: {
                                            JunkItem nextItem = (JunkItem) junkAdapter.getChild(groupPosition, j);
                                            if (nextItem.isChild) {
                                                nextItem.visible = !nextItem.visible;
                                                junkList.setChildIndicator((Drawable)null);
                                                break toggleNext;
                                            }
                                            break;
                                        }
                                        ++j;
                                    }

                                    // Redraws the rows so that getChildView inflates the empty
                                    // layout for rows now hidden.
                                    junkAdapter.notifyDataSetChanged();
                                    return false;
                                }
                            }

                            name = junkItem.name;
                            if (name != null) {
                                Toast.makeText(JunkCleanActivity.this, name, Toast.LENGTH_SHORT).show();
                            }

                            return false;
                        } else {
                            name = junkItem.name;
                            if (name != null) {
                                Toast.makeText(JunkCleanActivity.this, name, Toast.LENGTH_SHORT).show();
                            }

                            return false;
                        }
                    }
                });
                // The group position doubles as the map key. Once checkCleanFinished has nulled
                // items, every group reports 0 children.
                junkAdapter = new BaseExpandableListAdapter(){
                    @Override
                    public int getGroupCount() {
                        return categories.size();
                    }

                    @Override
                    public int getChildrenCount(int groupPosition) {
                        if (categories.get(groupPosition).items != null){
                            return categories.get(groupPosition).items.size();
                        }
                        return 0;
                    }

                    @Override
                    public Object getGroup(int groupPosition) {
                        return categories.get(groupPosition);
                    }

                    @Override
                    public Object getChild(int groupPosition, int childPosition) {
                        // No null check is needed, because the list asks for children only when
                        // getChildrenCount is above 0.
                        return categories.get(groupPosition).items.get(childPosition);
                    }

                    @Override
                    public long getGroupId(int groupPosition) {
                        // All ids are 0 and hasStableIds is false, so the list cannot track rows
                        // by id across changes.
                        return 0;
                    }

                    @Override
                    public long getChildId(int groupPosition, int childPosition) {
                        return 0;
                    }

                    @Override
                    public boolean hasStableIds() {
                        return false;
                    }

                    @Override
                    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
                        GroupViewHolder groupViewHolder;
                        if (convertView == null) {
                            convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.group_list, (ViewGroup) null);
                            groupViewHolder = new GroupViewHolder();
                            groupViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_group_id);
                            groupViewHolder.name = (TextView) convertView.findViewById(R.id.package_name);
                            groupViewHolder.size = (TextView) convertView.findViewById(R.id.package_size);
                            groupViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mcb_cat);
                            groupViewHolder.indicator = (ImageView) convertView.findViewById(R.id.indi_group);


                            convertView.setTag(groupViewHolder);
                        } else {
                            groupViewHolder = (GroupViewHolder) convertView.getTag();
                        }
                        final JunkCategory category = categories.get(groupPosition);
                        groupViewHolder.name.setText(category.title);
                        // A recycled row still holds its last group's listener, which must not
                        // see this group's state.
                        groupViewHolder.checkBox.setOnCheckedChangeListener(null);
                        // Sets the box from category.checked while no listener is attached, so a
                        // restored state does not trigger the group toggle.
                        groupViewHolder.checkBox.setChecked(category.checked);
                        groupViewHolder.size.setText(Texts.formatSize(JunkCleanActivity.this, category.size));
                        groupViewHolder.icon.setImageDrawable(category.icon);
                        groupViewHolder.indicator = (ImageView) convertView.findViewById(R.id.indi_group);
                        // Shows the expand icon when the group is open and the down arrow when it
                        // is closed.
                        groupViewHolder.indicator.setImageResource(isExpanded ? R.drawable.sk_expand_group : R.drawable.sk_arrow_down);
                        // The position picks a fixed icon that replaces category.icon: 0
                        // memorycache, 1 cache, 2 rubbish_apk, 3 adjunk, and any other position
                        // rubbish_bigfile.
                        switch (groupPosition) {
                            case 0:
                                groupViewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.memorycache));
                                break;
                            case 1:
                                groupViewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.cache));
                                break;
                            case 2:
                                groupViewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_apk));
                                break;
                            case 3:
                                groupViewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.adjunk));
                                break;
                            default:
                                groupViewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_bigfile));
                                break;
                        }

                        // Checking a group marks each of its entries the same way. For groups 0,
                        // 2, 3 and 4 it also resets that group's delta to 0. The reset sits inside
                        // the loop, so it happens only when the group has at least one entry.
                        groupViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                switch (groupPosition) {
                                    case 0 :
                                        processChecked = isChecked;
                                        for (JunkItem junkItem : categories.get(0).items) {
                                            junkItem.checked = isChecked;
                                            processSize = 0;
                                        }
                                        break;
                                    case 1 :
                                        sysCacheChecked = isChecked;
                                        for (JunkItem junkItem : categories.get(1).items) {
                                            junkItem.checked = isChecked;
                                        }
                                        break;
                                    case 2 :
                                        apkChecked = isChecked;
                                        for (JunkItem junkItem : categories.get(2).items) {
                                            junkItem.checked = isChecked;
                                            apkSize = 0;
                                        }
                                        break;
                                    case 3 :
                                        tmpChecked = isChecked;
                                        for (JunkItem junkItem : categories.get(3).items) {
                                            junkItem.checked = isChecked;
                                            tmpSize = 0;
                                        }
                                        break;
                                    case 4 :
                                        logChecked = isChecked;
                                        for (JunkItem junkItem : categories.get(4).items) {
                                            junkItem.checked = isChecked;
                                            logSize = 0;
                                        }
                                        break;
                                }
                                // category.checked is the only input getSelectedTotal reads, so it
                                // decides whether the group's full size counts.
                                category.checked = isChecked;
                                // Invalidating the data redraws the child rows so their checkboxes
                                // show the new entry states.
                                junkAdapter.notifyDataSetInvalidated();
                                long size = getSelectedTotal();
                                if (isChecked){
                                    // Both branches compute the same sum. For example, group 1
                                    // with 5 MB and group 2 with 3 MB checked, and all deltas 0,
                                    // shows 8 MB.
                                    selectedSize = size + processSize + apkSize + tmpSize + logSize;
                                    progressMsg.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedSize));
                                }else{
                                    selectedSize = size + processSize + apkSize + tmpSize + logSize;
                                    progressMsg.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedSize));
                                }
                            }
                        });
                        return convertView;
                    }

                    @Override
                    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                        // Child rows are never recycled; each call inflates a new view.
                        final JunkItem item = categories.get(groupPosition).items.get(childPosition);
                        // Collapsed sub items still count as children but inflate an empty layout.
                        // The toggle in onChildClick flips visible to show or hide them.
                        if (!item.visible){
                            convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.item_null, null);
                            return convertView;
                        }
                        convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.level1_item_list , null);
                        TextView junkType = convertView.findViewById(R.id.junk_type);
                        TextView junkSize = convertView.findViewById(R.id.junk_size);
                        CheckBox mCheckBox = convertView.findViewById(R.id.mchecked);
                        ImageView imageView = convertView.findViewById(R.id.icon_id);
                        junkType.setText(item.title);
                        junkSize.setText(Texts.formatSize(JunkCleanActivity.this, item.size));
                        // Set before the listener is attached, so drawing the row does not count
                        // as a user change.
                        mCheckBox.setChecked(item.checked);
                        imageView.setImageDrawable(item.icon);
                        String path;
                        try {
                            // Tries the installed app's icon for packageName. If no such package
                            // exists, the exception is logged and item.icon stays.
                            imageView.setImageDrawable(getApplicationContext().getPackageManager().getApplicationIcon(item.packageName));
                        } catch (final PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // For apk files, parses the archive. Setting sourceDir and publicSourceDir
                        // to the file path lets loadIcon read the icon from that file instead of
                        // an installed app.
                        if (groupPosition == 2){
                            path = item.name;
                            if (path.endsWith(".apk")){
                                PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                                if (packageInfo != null){
                                    packageInfo.applicationInfo.sourceDir = path;
                                    packageInfo.applicationInfo.publicSourceDir = path;
                                    imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(getPackageManager()));
                                }
                            }
                        }
                        // childPosition is always below the size of group 1 for a group 1 row, so
                        // every system cache entry hides its checkbox. Those entries can then only
                        // change through the group checkbox.
                        for (int i = 0 ; i < categories.get(1).items.size() ; i++){
                            if (groupPosition == 1 && childPosition == i){
                                mCheckBox.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Changes the group's delta by the entry's size. Group 1 has no case,
                        // since its entry checkboxes are hidden. For example, checking a 2 MB apk
                        // moves apkSize from 0 to 2 MB, and unchecking it moves it back.
                        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                item.checked = isChecked;
                                switch (groupPosition){
                                    case 0:
                                        processSize = isChecked ? processSize + item.size : processSize - item.size;
                                        break;
                                    case 2:
                                        apkSize = isChecked ? apkSize + item.size : apkSize - item.size;
                                        break;
                                    case 3:
                                        tmpSize = isChecked ? tmpSize + item.size : tmpSize - item.size;
                                        break;
                                    case 4:
                                        logSize = isChecked ? logSize + item.size : logSize - item.size;
                                        break;
                                }
                                junkAdapter.notifyDataSetInvalidated();
                                long size = getSelectedTotal();
                                if (isChecked){
                                    selectedSize = size + processSize + apkSize + tmpSize + logSize;
                                    progressMsg.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedSize));
                                }else{
                                    selectedSize = size + processSize + apkSize + tmpSize + logSize;
                                    progressMsg.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedSize));
                                }
                            }
                        });
                        return convertView;
                    }

                    @Override
                    public boolean isChildSelectable(int groupPosition, int childPosition) {
                        return true;
                    }
                };
                junkList.setAdapter(junkAdapter);
                // The system cache group starts open.
                junkList.expandGroup(1);
                // initCategories has just cleared scanStarted, so this branch starts the scans.
                if (!this.scanStarted) {
                    this.scanStarted = true;
                    startScans();
                    return;
                }
            }
        } catch (Exception e) {
            ((TextView) findViewById(R.id.txt_scaning)).setText("" + e.getMessage());

        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button acts like back. Its result still goes through the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after each clean-finished message and acts only when all five flags are set. CleanSize
     * is stored as a decimal string with a default of "0". For example, a selectedSize of 10000000
     * adds 5000000 to it. Text that is not a number makes parseLong throw.
     */
    public void checkCleanFinished() {
        if (this.processDone && this.apkDone && this.tmpDone && this.logDone && this.cacheDone) {
            this.progressMsg.setText("Process Cleanup completed");
            this.totalSizeText.setText(Texts.formatSize(this, 0));
            SharedPreferences prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            // Half of the selected size is added to the stored cleaned total
            long size = selectedSize / 2;
            String sizeTillNowString = prefs.getString("CleanSize", "0");
            e.putString("CleanSize", String.valueOf(Long.parseLong(sizeTillNowString) + size));
            e.commit();

            // Zeroes every category and nulls its items, so the adapter then reports 0 children
            // for every group.
            for (JunkCategory cate : categories.values()) {
                cate.size = 0;
                cate.items = null;
            }
            junkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after each scan result. The full results view appears only when all three results are
     * in: app cache (sysCacheDone), system cache (sysCacheReady) and apk files (appCacheDone).
     * Until then it only fills the partial size labels.
     */
    public void refreshUi() {
        junkAdapter.notifyDataSetChanged();
        String stringSize;
        JunkCategory junkCategory;
        if (this.sysCacheDone && this.sysCacheReady && this.appCacheDone) {
            this.scanStarted = false;
            // Flatten the system cache entries so their sub items follow them
            ArrayList<JunkItem> children = (ArrayList<JunkItem>) categories.get(1).items;
            categories.get(1).items = new ArrayList<>();
            for (JunkItem child : children) {
                categories.get(1).items.add(child);
                if (child.subItems != null) {
                    categories.get(1).items.addAll( child.subItems);
                }
            }
            junkAdapter.notifyDataSetChanged();
            long selectedTotal = getSelectedTotal();
            stringSize = Texts.formatSize(this, selectedTotal);
            totalSizeText.setText(stringSize);
            progressMsg.setText("Selected: " + stringSize);
            // Starts the selection at the checked-category total, which is the base the checkbox
            // listeners add their deltas to.
            selectedSize = selectedTotal;

            // Replaces the scanning animation with the results panel, and only now lets the user
            // press clean.
            doCleanButton.startAnimation(floatAnimation);
            animContainer.setVisibility(View.GONE);
            cacheContainer.setVisibility(View.VISIBLE);
            doCleanButton.setEnabled(true);
            return;
        }
        // If both partial flags were set they would already have matched above, so at most one of
        // these branches can apply.
        if (this.sysCacheReady) {
            junkCategory = (JunkCategory) this.categories.get(1);
            scanningText.setText("Scanning App Cache...");
            stringSize = Texts.formatSize(this, junkCategory.size);
            sysCacheText.setText(stringSize);
            return;
        } else if (this.sysCacheDone) {
            junkCategory = (JunkCategory) this.categories.get(0);
            scanningText.setText("Scanning System Junks...");
            stringSize = Texts.formatSize(this, junkCategory.size);
            appCacheText.setText(stringSize);
            return;
        }else{
            return;
        }
    }


    /**
     * Adds the size of each checked category and skips the rest; with no checked category it
     * returns 0. Single-entry choices are not counted here and come from the delta fields.
     */
    public long getSelectedTotal() {
        long mSelectedTotal = 0;
        for (JunkCategory cat : categories.values()) {
            if (cat.checked) {
                mSelectedTotal += cat.size;
            }
        }
        return mSelectedTotal;
    }


    /**
     * Resets the scan and clean flags, builds a new map of five empty categories keyed 0 to 4, and
     * disables clean until refreshUi enables it. A fresh list in each category lets the scan
     * callbacks call addAll without a null check.
     */
    public final void initCategories() {
        this.scanStarted = false;
        this.sysCacheReady = false;
        this.sysCacheDone = false;
        this.processDone = false;
        this.apkDone = false;
        this.tmpDone = false;
        this.logDone = false;
        this.cacheDone = false;
        categories = new HashMap<>();
        doCleanButton.setEnabled(false);

        JunkCategory sysCateItem = new JunkCategory();
        sysCateItem.title = Texts.getString(R.string.system_cache);
        sysCateItem.items = new ArrayList<>();
        categories.put(1, sysCateItem);

        JunkCategory processCateItem = new JunkCategory();
        processCateItem.title = Texts.getString(R.string.process_clean);
        processCateItem.items = new ArrayList<>();
        categories.put(0, processCateItem);

        JunkCategory apkItem = new JunkCategory();
        apkItem.title = Texts.getString(R.string.apk_clean);
        apkItem.items = new ArrayList<>();
        categories.put(2, apkItem);

        JunkCategory tmpCateItem = new JunkCategory();
        tmpCateItem.title = Texts.getString(R.string.tmp_clean);
        tmpCateItem.items = new ArrayList<>();
        categories.put(3, tmpCateItem);

        JunkCategory logCateItem = new JunkCategory();
        logCateItem.title = Texts.getString(R.string.log_clean);
        logCateItem.items = new ArrayList<>();
        categories.put(4, logCateItem);
    }

    /**
     * Caches the views of a group row. getGroupView stores it in the row's tag, so a recycled row
     * skips findViewById.
     */
    public static class GroupViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox checkBox;
        public ImageView indicator;

    }
}
