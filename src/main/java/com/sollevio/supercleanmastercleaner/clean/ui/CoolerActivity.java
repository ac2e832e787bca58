/*
 * Reads and shows the CPU temperature, scans for process junk, lets the user clean it, and then
 * hands off to CooledActivity. onCreate first checks the "CoolTime" stamp in CoolerPrefs, and
 * within three minutes of the last clean it goes straight to the result screen. Otherwise it reads
 * thermal_zone0, then scales, colours and labels the value. It also builds a one-group expandable
 * list over junkGroups and starts AppCacheScanTask. A Handler reacts to codes 4114 (per-item
 * progress), 4115 (scan finished) and 4352 (clean finished), and 4352 opens CooledActivity with
 * "Cool". Check box listeners keep selectedSize and selectedTotal in step with the list.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sollevio.supercleanmastercleaner.R;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Scanner;

import model.JunkCategory;
import model.JunkItem;

import app.manager.CleanTask;
import app.manager.ScanTask;

import task.AppCacheScanTask;

import util.Texts;

public class CoolerActivity extends AppCompatActivity {

    /**
     * Item-level adjustment for group 0. An item's size is subtracted when it is unchecked and
     * added back when it is rechecked, and the value is reset to 0 when the group box is toggled
     * while the group has items. It is added to totalSelectedSize() to form selectedTotal.
     */
    public long selectedSize;
    public TextView tempText, tempDescText, totalSizeText, progressMessage;
    public Button cleanButton;
    public long selectedTotal;
    public String unit,lastScanTime;
    public boolean soundEnabled;
    public LinearLayout cacheLayout;
    public Handler handler;
    /**
     * temperature is the scaled Celsius reading. temperatureValue is the number shown in the
     * chosen unit, and it stays 0 if the sensor read fails.
     */
    public float temperature, temperatureValue = 0;
    public SharedPreferences coolerPrefs,lastCoolPrefs;
    public MediaPlayer scanSound;
    public boolean allSelected = true;
    public boolean cleanDone = false;
    public Animation floatAnimation;
    
    public ImageView scanImage;
    public RelativeLayout scanningLayout;

    public BaseExpandableListAdapter adapter;
    public boolean scanStarted = false;
    /**
     * Maps a group position to its category. The adapter looks groups up by position, so keys must
     * run 0 to size−1; only key 0 is created here.
     */
    public HashMap<Integer, JunkCategory> junkGroups = null;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_phone_cool);

        // CoolerPrefs is the file read for "sound", "Unit", "Time" and "CoolTime"; the clean
        // button writes "CoolTime" into it.
        coolerPrefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        lastCoolPrefs = getSharedPreferences("last_cool", MODE_PRIVATE);

        AdManager.getInstance(CoolerActivity.this).loadNativeAd(findViewById(R.id.native_container), "", AdManager.NATIVE_AD_TYPE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        floatAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.floatbuttonanim);

        // Static application context for the shared helper methods.
        Texts.context = getApplicationContext();
        // Starts the selection total at zero; it is recomputed only inside the check box
        // listeners.
        selectedTotal = 0L;

        tempText = (TextView) findViewById(R.id.temp);
        tempDescText = (TextView) findViewById(R.id.temp_desc);
        totalSizeText = (TextView) findViewById(R.id.total_size);
        progressMessage = (TextView) findViewById(R.id.progress_msg);

        cleanButton = (Button) findViewById(R.id.do_junk_clean);
        cacheLayout = (LinearLayout) findViewById(R.id.cachee);
        scanningLayout = findViewById(R.id.scaning);



        //scan animation
        scanImage = findViewById(R.id.imgScan);
        // Moves the scan image from 100 px above its place to 350 px below in one second, then
        // back. With infinite repeats in REVERSE mode it keeps sweeping until the screen goes
        // away.
        Animation scanMove = new TranslateAnimation(0, 0, -100, 350);
        scanMove.setDuration(1000);
        scanMove.setFillAfter(true);
        scanMove.setRepeatCount(-1);
        scanMove.setRepeatMode(Animation.REVERSE);
        scanImage.startAnimation(scanMove);



        // Holds 0 if no clean was ever done. Otherwise it is the time of the last clean tap,
        // written by the button listener below.
        long last_time = getSharedPreferences("CoolerPrefs", MODE_PRIVATE).getLong("CoolTime", 0);

        // 180000 ms is three minutes. For example, reopening 120000 ms after a clean gives 120000
        // ≤ 180000, so the scan is skipped. The "Done" value sent matches none of CooledActivity's
        // labels, so that screen keeps its layout texts.
        if(System.currentTimeMillis() - last_time <= 180000){

            Intent intent = new Intent(this,CooledActivity.class);
            intent.putExtra("Done","      ");
            startActivity(intent);
            finish();

        }
        else{
            //Scanning Sound effect
            soundEnabled = coolerPrefs.getBoolean("sound", true);
            // The player is created even when sound is off, because the 4115 case stops and
            // releases it whatever the setting.
            scanSound = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);

            if (soundEnabled) {
                scanSound.setLooping(true);
                scanSound.start();
            }

            //Unit
            unit = coolerPrefs.getString("Unit", "C");

            try {
                // The first line of the thermal zone file holds the raw reading. Any read or parse
                // failure lands in the empty catch below, which leaves the temperature text unset
                // and skips the status update.
                Scanner reader = new Scanner(new File("sys/devices/virtual/thermal/thermal_zone0/temp"));
                String temperatureSt = reader.nextLine();
                reader.close();

                //Getting time in YYYYMMDDHHMM format sample in 200001010600
                String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                // The default "100" makes the gap huge when no time was stored, so the reduction
                // below does not apply.
                lastScanTime = coolerPrefs.getString("Time", "100");

                // Both stamps are read as yyyyMMddHHmm numbers, so a gap under 2 means the same
                // minute or the next one within an hour. For example, stamps ending 1205 and 1204
                // differ by 1, and the raw value is cut by 10 percent (45000 → 40500).
                if (Long.parseLong(currTime) - Long.parseLong(lastScanTime) < 2) {
                    //If our app scan twice in same minutes
                    Float temp = Float.parseFloat(temperatureSt);
                    temp = temp - temp * 0.1F;
                    temperatureSt = temp.toString();
                }

                temperature = Float.parseFloat(temperatureSt);
                //Scale the raw sensor reading
                if (temperature / 1000 >= 1) {
                    if (temperature / 1000 >= 100) {
                        temperature = temperature / 25000;
                    } else temperature = temperature / 1000;
                }


                Random random = new Random();
                // nextFloat is in [0, 1), so the offset is in (−1, 0] and lowers the shown value
                // by less than one degree.
                float randomOffset = random.nextFloat() * -1.0F;
                temperature = temperature + randomOffset;


                if (unit.equals("F")) {
                    // Converts Celsius to Fahrenheit: 40 → 40·9/5+32 = 104, shown as "104.0°F".
                    temperatureValue = temperature * 9 / 5 + 32;
                    String string = String.format("%.1f", temperatureValue);
                    tempText.setText(string + "\u00B0F");
                } else {
                    temperatureValue = temperature;
                    String string = String.format("%.1f", temperatureValue);
                    tempText.setText(string + "\u00B0C");
                }

                updateTemperatureStatus();

            } catch (Exception e) {
            }

            // A Handler built without a Looper binds to the thread that runs onCreate, the main
            // thread, so every case below may touch views.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 4114:
                            // For 4114, obj must be a JunkItem. Its package name is shown and the
                            // total is refreshed from the checked groups.
                            progressMessage.setText("Scanning: " + ((JunkItem) message.obj).packageName);
                            totalSizeText.setText(Texts.formatSize(CoolerActivity.this, totalSelectedSize()));
                            return;
                        // For 4115 the scan is done. The sound stops, the scanning view is swapped
                        // for the list, and group 0's size is shown as both total and selection.
                        // The case falls through into default, which returns.
                        case 4115:
                            scanSound.stop();
                            scanSound.release();
                            scanningLayout.setVisibility(View.GONE);
                            cacheLayout.setVisibility(View.VISIBLE);
                            cleanButton.startAnimation(floatAnimation);
                            adapter.notifyDataSetChanged();


                            JunkCategory category = junkGroups.get(0);
                            totalSizeText.setText(Texts.formatSize(CoolerActivity.this, category.size));
                            progressMessage.setText("Selected: " + Texts.formatSize(CoolerActivity.this, category.size));
                            cleanButton.setVisibility(View.VISIBLE);
                        default:
                            return;
                        // For 4352 the clean is done. Every group's size is zeroed and its items
                        // are set to null, so getChildrenCount reports 0. Then CooledActivity
                        // opens with "Cool" and this screen finishes.
                        case 4352:
                            cleanDone = true;
                            progressMessage.setText("Process Cleanup completed");
                            totalSizeText.setText(Texts.formatSize(CoolerActivity.this, 0));
                            for (JunkCategory group : junkGroups.values()) {
                                group.size = 0;
                                group.items = null;
                            }
                            adapter.notifyDataSetChanged();

                            Intent cool = new Intent(CoolerActivity.this, CooledActivity.class);
                            cool.putExtra("Done","Cool");
                            startActivity(cool);
                            finish();

                            return;
                    }
                }
            };


            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One clean per scan: a second tap would open the result screen twice.
                    view.setEnabled(false);
                    // Cleaning runs on a plain thread. The handler's 4352 case then opens
                    // CooledActivity and finishes this screen.
                    new Thread(new CleanTask(CoolerActivity.this)).start();


                        // The stamp is taken at tap time, not when cleaning ends. commit writes it
                        // synchronously, so the three-minute check in the next onCreate sees it.
                        SharedPreferences.Editor editor = coolerPrefs.edit();
                        editor.putLong("CoolTime",System.currentTimeMillis());
                        editor.commit();


                }
            });


            // scanStarted is cleared here, so the check further down starts one scan each time
            // onCreate reaches this branch.
            scanStarted = false;
            cleanDone = false;

            junkGroups = new HashMap<>();
            // The single list group, at key 0, starts with an empty item list.
            JunkCategory category = new JunkCategory();
            category.title = Texts.getString(R.string.process_clean);
            category.items = new ArrayList<>();
            junkGroups.put(0, category);
            ExpandableListView listView = (ExpandableListView) findViewById(R.id.junk_list);
            listView.setChildIndicator(null);
            listView.setGroupIndicator(null);

            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                    JunkItem item = (JunkItem) adapter.getChild(groupPosition, childPosition);
                    // Matches items that are children (isChild) or have a tip. Such items only show
                    // their reason, if there is one.
                    if (item.isChild || (!item.isChild && item.tip != null)) {
                        if (item.tip != null) {
                            Toast.makeText(CoolerActivity.this, item.tip, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Otherwise, toggles visibility of the child items that follow the
                        // tapped one, stopping at the first item that is not a child.
                        int childCount = adapter.getChildrenCount(groupPosition);
                        // For example, with children [A, a1, a2, B] where only a1 and a2 are
                        // children, tapping A at 0 toggles positions 1 and 2 and stops at B.
                        childPosition = childPosition + 1;
                        while (childPosition < childCount) {
                            JunkItem itemSelf = (JunkItem) adapter.getChild(groupPosition, childPosition);
                            if (!itemSelf.isChild) {
                                break;
                            }
                            itemSelf.visible = !itemSelf.visible;
                            listView.setChildIndicator(null);
                            childPosition++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Returning false leaves the click unconsumed, so the list's own handling
                    // still runs.
                    return false;
                }
            });
            // The adapter reads junkGroups live on every call, so any change to the map or its
            // lists shows after a notify call.
            adapter = new BaseExpandableListAdapter() {
                @Override
                public Object getChild(int groupPosition, int childPosition) {
                    JunkCategory category = junkGroups.get(groupPosition);
                    return category.items.get(childPosition);
                }

                @Override
                public long getChildId(int groupPosition, int childPosition) {
                    return 0;
                }

                @Override
                public View getChildView(int groupPosition, int childPosition, boolean isLastElement, View convertView, ViewGroup parent) {
                    // Each child row is inflated fresh, with no reuse of convertView. Hidden items
                    // get the item_null layout instead of a normal row.
                    final JunkItem item = junkGroups.get(groupPosition).items.get(childPosition);
                    if (!item.visible) {
                        convertView = LayoutInflater.from(CoolerActivity.this).inflate(R.layout.item_null, null);
                        return convertView;
                    }


                    convertView = LayoutInflater.from(CoolerActivity.this).inflate(R.layout.level1_item_list1, null);
                    TextView junkType = (TextView) convertView.findViewById(R.id.junk_type);
                    TextView junkSize = (TextView) convertView.findViewById(R.id.junk_size);
                    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mchecked);
                    ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_id);

                    junkType.setText(item.title);
                    junkSize.setText(Texts.formatSize(CoolerActivity.this, item.size));
                    checkBox.setChecked(item.checked);
                    iconView.setImageDrawable(item.icon);

                    try {
                        // The item's own icon is set first, and the installed app's icon replaces
                        // it when packageName resolves. On NameNotFoundException the item icon
                        // stays.
                        Drawable iconDrawable = getApplicationContext().getPackageManager().getApplicationIcon(item.packageName);
                        iconView.setImageDrawable(iconDrawable);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }


                    // For example, with group 0 checked at 100 MB and selectedSize 0, unchecking a
                    // 10 MB item gives selectedSize −10 MB and selectedTotal = −10 + 100 = 90 MB.
                    // Rechecking it restores 0 + 100 = 100 MB.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            item.checked = isChecked;

                            if (groupPosition == 0) {
                                if (!isChecked) {
                                    selectedSize -= item.size;
                                } else {
                                    selectedSize += item.size;
                                }
                            }
                            // Invalidating redraws every row, so all check boxes are rebuilt from
                            // item.checked.
                            adapter.notifyDataSetInvalidated();

                            //Progress Message
                            long totalSelectedSize = totalSelectedSize();
                            if (isChecked) {
                                selectedTotal = selectedSize + totalSelectedSize;
                                progressMessage.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedTotal));
                            } else {
                                selectedTotal = selectedSize + totalSelectedSize;
                                progressMessage.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedTotal));
                            }

                        }
                    });


                    return convertView;
                }

                @Override
                public int getChildrenCount(int groupPosition) {

                    if (junkGroups.get(groupPosition).items != null) {
                        return junkGroups.get(groupPosition).items.size();
                    } else {
                        return 0;
                    }

                }

                @Override
                public Object getGroup(int groupPosition) {
                    return junkGroups.get(groupPosition);
                }

                @Override
                public int getGroupCount() {
                    return junkGroups.size();
                }

                @Override
                public long getGroupId(int i) {
                    return 0;
                }

                @Override
                public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                    // GroupHolder caches a row's views in its tag, so a reused group row skips the
                    // findViewById calls.
                    GroupHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(CoolerActivity.this).inflate(R.layout.group_null, null);
                        holder = new GroupHolder();
                        holder.icon = (ImageView) convertView.findViewById(R.id.icon_group_id);
                        holder.packageName = (TextView) convertView.findViewById(R.id.package_name);
                        holder.packageSize = (TextView) convertView.findViewById(R.id.package_size);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.mcb_cat);
                        convertView.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    final JunkCategory category = junkGroups.get(groupPosition);
                    holder.packageName.setText(category.title);
                    holder.checkBox.setChecked(category.checked);
                    holder.packageSize.setText(Texts.formatSize(CoolerActivity.this, category.size));
                    holder.icon.setImageDrawable(category.icon);


                    // Toggling the group box cascades the state to every item in group 0 and
                    // zeroes selectedSize inside the loop, so an empty group keeps its old value.
                    // For a 100 MB group, checking gives 0 + 100 = 100 MB, and unchecking gives 0
                    // + 0 = 0.
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            if (groupPosition == 0) {


                                allSelected = isChecked;
                                JunkCategory category = junkGroups.get(groupPosition);
                                for (JunkItem item : category.items) {
                                    item.checked = isChecked;
                                    selectedSize = 0;
                                }
                            }

                            category.checked = isChecked;
                            adapter.notifyDataSetInvalidated();

                            long totalSelectedSize = totalSelectedSize();

                            if (isChecked) {
                                selectedTotal = selectedSize + totalSelectedSize;
                                progressMessage.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedTotal));
                            } else {
                                selectedTotal = selectedSize + totalSelectedSize;
                                progressMessage.setText("Selected: " + Texts.formatSize(getApplicationContext(), selectedTotal));
                            }

                        }
                    });

                    return convertView;
                }


                @Override
                public boolean hasStableIds() {
                    return false;
                }

                @Override
                public boolean isChildSelectable(int groupPosition, int childPosition) {
                    return true;
                }
            };
            listView.setAdapter(adapter);
            // Group 0 is expanded up front, so the scanned items show without a tap.
            listView.expandGroup(0);
            if (!scanStarted) {
                scanStarted = true;
                // Screen updates during and after the scan arrive through the handler's 4114 and
                // 4115 cases.
                AppCacheScanTask task = new AppCacheScanTask(new ScanTask(this));
                task.execute();
            }

        }

    }


    /**
     * The alert threshold is 39 °C, or the same point in Fahrenheit (102.2). Above it, both texts
     * take the highlight colour; otherwise they are white.
     */
    public void updateTemperatureStatus() {
        if ((unit.contentEquals("F") && temperatureValue > 102.2) || (unit.contentEquals("C") && temperatureValue > 39)) {
            tempText.setTextColor(Color.parseColor("#EC407A"));
            tempDescText.setTextColor(Color.parseColor("#EC407A"));
        } else {
            tempText.setTextColor(Color.parseColor("#ffffff"));
            tempDescText.setTextColor(Color.parseColor("#ffffff"));
        }


        // Description bands run in steps of 3 °C, and each Fahrenheit bound is the same point
        // converted (21 °C = 69.8 °F). The first match wins, so 37 °C fails every test up to "<
        // 39" and shows "CPU Heat Increasing!". A unit other than "C" or "F" fails all tests and
        // reaches the final else.
        if ((unit.contentEquals("C") && temperatureValue < 21) || (unit.contentEquals("F") && temperatureValue < 69.8)) {
            tempDescText.setText("Device Running Fine!");
        } else if ((unit.contentEquals("C") && temperatureValue < 24) || (unit.contentEquals("F") && temperatureValue < 75.2f)) {
            tempDescText.setText("No CPU Heat Problem!");
        } else if ((unit.contentEquals("C") && temperatureValue < 27) || (unit.contentEquals("F") && temperatureValue < 80.6f)) {
            tempDescText.setText("Device Running Fine!");
        } else if ((unit.contentEquals("C") && temperatureValue < 30) || (unit.contentEquals("F") && temperatureValue < 86)) {
            tempDescText.setText("Device Running Fine!");
        } else if ((unit.contentEquals("C") && temperatureValue < 33) || (unit.contentEquals("F") && temperatureValue < 91.4)) {
            tempDescText.setText("Device Running Fine!");
        } else if ((unit.contentEquals("C") && temperatureValue < 36) || (unit.contentEquals("F") && temperatureValue < 96.8)) {
            tempDescText.setText("CPU Is Slightly Heated!");
        } else if ((unit.contentEquals("C") && temperatureValue < 39) || (unit.contentEquals("F") && temperatureValue < 102.2f)) {
            tempDescText.setText("CPU Heat Increasing!");
        } else if ((unit.contentEquals("C") && temperatureValue < 42) || (unit.contentEquals("F") && temperatureValue < 107.6f)) {
            tempDescText.setText("CPU Heat Increasing!");
        } else if ((unit.contentEquals("C") && temperatureValue < 45) || (unit.contentEquals("F") && temperatureValue < 113)) {
            tempDescText.setText("CPU Is Heating!");
        } else if ((unit.contentEquals("C") && temperatureValue < 48) || (unit.contentEquals("F") && temperatureValue < 118.4)) {
            tempDescText.setText("CPU Is Heated!");
        } else
            tempDescText.setText("Extreme Heated CPU!");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Holds one group row's views; it is stored as the row's tag and read back when the row is
     * reused.
     */
    public static class GroupHolder {
        public ImageView icon;
        public TextView packageName;
        public TextView packageSize;
        public CheckBox checkBox;

    }


    /**
     * Adds up the size of checked categories only; item-level checks are tracked separately in
     * selectedSize. An empty map gives 0.
     */
    public long totalSelectedSize() {
        long size = 0L;
        for (JunkCategory category : junkGroups.values()) {
            if (category.checked) {
                size += category.size;
            }
        }
        return size;
    }
}
