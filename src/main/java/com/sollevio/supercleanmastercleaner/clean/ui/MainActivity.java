/*
 * Dashboard screen that asks for any listed permission not yet granted and wires buttons that open
 * the boost, cooler, clean, optimize and app manager screens. On every resume it reads storage and
 * RAM figures into its public fields. Those fields are shared with ProgressTask and
 * ProgressUpdater: onResume starts a Timer whose ticks run on the UI thread and step both
 * ArcProgress views from 0 up to storagePercent and ramPercent over 100 ticks. After the hundredth
 * tick animationDone is set, and every later timer in the same instance then cancels on its first
 * tick, so the arcs animate once and keep their values. The optimize button and the four round
 * buttons handled by onClick also call AdManager.showInterstitial right after starting their
 * screen.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.arcprogress.ArcProgress;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import util.Texts;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * RAM figures in whole MB, filled in onResume from ActivityManager.MemoryInfo; usedRam is
     * total minus available.
     */
    public long usedRam;
    public long availRam;
    public long totalRam;
    /**
     * Storage figures in whole MB, from integer division of byte counts; the totals and free sums
     * feed usedStorage and storagePercent.
     */
    public long internalTotal;
    public long externalTotal;
    public long internalFree;
    public long externalFree;
    public long totalStorage;
    public long freeStorage;
    public long usedStorage;
    /**
     * usedStorage and totalStorage converted to GB as floats, shown with one decimal in
     * storageInfo.
     */
    public float usedStorageGb;
    public float totalStorageGb = 0;
    /**
     * Tick counter that ProgressUpdater advances from 1 to 100 during the arc animation and then
     * resets to 0.
     */
    public int progressTicks = 0;
    /**
     * Percent of RAM in use, 0 to 100 by integer division; once the tick count passes it,
     * ProgressUpdater stops raising ramArc.
     */
    public long ramPercent = 0;
    /**
     * Set by ProgressUpdater after the hundredth tick. It lives as long as this instance, so a
     * plain resume does not animate again, but a recreated activity starts with false and does.
     */
    public boolean animationDone = false;

    public ImageView coolerButton, boostButton, trashCleanButton, phoneCoolerButton,
            appManagerButton;
    /**
     * Percent of storage in use, read by ProgressUpdater on each tick as the value at which
     * storageArc stops rising.
     */
    public long storagePercent;
    public TextView storageInfo;
    public ArcProgress storageArc, ramArc;
    public ImageView optimizeButton, ramView, batteryButton, cacheButton;
    public TextView totalCleanText;
    /**
     * Holds this activity for the AdManager calls made inside listeners; it is assigned before any
     * listener is set, so a click never sees it null.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // permissions
        int permissionReadSyncSettings = ContextCompat.checkSelfPermission(this, "android.permission.READ_SYNC_SETTINGS");
        int permissionWriteSettings = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS");
        int permissionBLUETOOTH = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH");
        int permissionBLUETOOTHADMIN = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADMIN");
        int permissionCHANGEWIFISTATE = ContextCompat.checkSelfPermission(this, "android.permission.CHANGE_WIFI_STATE");
        int permissionRECEIVEBOOTCOMPLETED = ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_BOOT_COMPLETED");
        int permissionMODIFYAUDIOSETTINGS = ContextCompat.checkSelfPermission(this, "android.permission.MODIFY_AUDIO_SETTINGS");
        int permissionWRITESYNCSETTINGS = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SYNC_SETTINGS");
        int permissionACCESSFINELOCATION = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int permissionCHANGENETWORKSTATE = ContextCompat.checkSelfPermission(this, "android.permission.CHANGE_NETWORK_STATE");
        int permissionWRITEEXTERNALSTORAGE = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionGETPACKAGESIZE = ContextCompat.checkSelfPermission(this, "android.permission.GET_PACKAGE_SIZE");
        int permissionCLEARAPPCACHE = ContextCompat.checkSelfPermission(this, "android.permission.CLEAR_APP_CACHE");
        int permissionINTERNET = ContextCompat.checkSelfPermission(this, "android.permission.INTERNET");
        int permissionACCESSWIFISTAE = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_WIFI_STATE");
        int permissionACCESSNETWORKSTATE = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE");
        int permissionKILLBACKGROUNDPROCESSES = ContextCompat.checkSelfPermission(this, "android.permission.KILL_BACKGROUND_PROCESSES");
        int permissionREADEXTERNALSTORAGE = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");


        // Each name whose check is not PERMISSION_GRANTED is collected in the same order as the
        // checks above, so only the missing ones are requested.
        List<String> permissions = new ArrayList<String>();
        if (permissionReadSyncSettings != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_SYNC_SETTINGS");
        }
        if (permissionWriteSettings != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_SETTINGS");
        }
        if (permissionBLUETOOTH != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.BLUETOOTH");
        }
        if (permissionBLUETOOTHADMIN != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.BLUETOOTH_ADMIN");
        }
        if (permissionCHANGEWIFISTATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.CHANGE_WIFI_STATE");
        }
        if (permissionRECEIVEBOOTCOMPLETED != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
        }
        if (permissionMODIFYAUDIOSETTINGS != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.MODIFY_AUDIO_SETTINGS");
        }
        if (permissionWRITESYNCSETTINGS != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_SYNC_SETTINGS");
        }
        if (permissionACCESSFINELOCATION != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (permissionCHANGENETWORKSTATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.CHANGE_NETWORK_STATE");
        }
        if (permissionWRITEEXTERNALSTORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (permissionGETPACKAGESIZE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.GET_PACKAGE_SIZE");
        }
        if (permissionCLEARAPPCACHE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.CLEAR_APP_CACHE");
        }
        if (permissionINTERNET != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.INTERNET");
        }
        if (permissionACCESSWIFISTAE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.ACCESS_WIFI_STATE");
        }
        if (permissionACCESSNETWORKSTATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.ACCESS_NETWORK_STATE");
        }
        if (permissionKILLBACKGROUNDPROCESSES != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.KILL_BACKGROUND_PROCESSES");
        }
        if (permissionREADEXTERNALSTORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        // With everything granted the list is empty and no request is made. Request code 1 is the
        // value onRequestPermissionsResult switches on. The request is asynchronous, so the rest
        // of onCreate runs before any answer arrives.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
        activity = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Shows a native ad in the layout's native_container using the main-screen placement;
        // FirstActivty uses its own placement the same way.
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), AdManager.NATIVE_PLACEMENT_MAIN, "");
        optimizeButton = (ImageView) findViewById(R.id.btnOptimize);
        boostButton = (ImageView) findViewById(R.id.phoneboost);
        phoneCoolerButton = (ImageView) findViewById(R.id.phonecooler);
        trashCleanButton = (ImageView) findViewById(R.id.trashclean);
        appManagerButton = (ImageView) findViewById(R.id.appmanger);
        // These four listeners only start their screen; unlike the onClick switch below, they make
        // no AdManager call.
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ramRunBoostIntent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                MainActivity.this.startActivity(ramRunBoostIntent);
            }
        });
        appManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appIntent = new Intent(MainActivity.this, fmAppManager.class);
                MainActivity.this.startActivity(appIntent);
            }
        });
        phoneCoolerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent coolerBoostIntent = new Intent(MainActivity.this, CoolerActivity.class);
                MainActivity.this.startActivity(coolerBoostIntent);
            }
        });
        trashCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cleanIntent = new Intent(MainActivity.this, CleanActivity.class);
                MainActivity.this.startActivity(cleanIntent);
            }
        });


        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OptimizeActivity.class);
                startActivity(intent);
                // The interstitial call comes after startActivity, so the new screen is already
                // launching; the empty onClosed means nothing happens here when the ad closes.
                AdManager.getInstance(MainActivity.this.activity).showInterstitial(MainActivity.this.activity, new AdManager.Callback() {
                    @Override
                    public void onClosed() {
                    }
                });
            }
        });

        storageArc = (ArcProgress) findViewById(R.id.arc_progress1);
        ramArc = (ArcProgress) findViewById(R.id.arc_progress2);
        storageInfo = (TextView) findViewById(R.id.storage_info);

        totalCleanText = (TextView) findViewById(R.id.total_clean);
        // Bottom labels name each arc; the percentages reach the arcs later, tick by tick, through
        // ProgressUpdater.
        storageArc.setBottomText("STORAGE");
        ramArc.setBottomText("RAM");


        ramView = (ImageView) findViewById(R.id.ram);
        cacheButton = (ImageView) findViewById(R.id.cache);
        batteryButton = (ImageView) findViewById(R.id.bettery);
        coolerButton = (ImageView) findViewById(R.id.cooler);
        // The four round buttons share this activity as their listener, so their routing lives in
        // the onClick switch; ramView opens the same screen as boostButton but also calls
        // showInterstitial.
        ramView.setOnClickListener(MainActivity.this);
        cacheButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        coolerButton.setOnClickListener(this);

        // All four round buttons get the same color, the 0.2f alpha and the hover flag before create().
        // ramRipple is obtained from MaterialRippleLayout.on, while the other three use the constructor.
        MaterialRippleLayout.RippleBuilder ramRipple = MaterialRippleLayout.on(ramView);
        ramRipple.rippleColor(Color.parseColor("#4DD0E1"));
        ramRipple.rippleAlpha(0.2f);
        ramRipple.rippleHover(true);
        ramRipple.create();
        MaterialRippleLayout.RippleBuilder cacheRipple = new MaterialRippleLayout.RippleBuilder(cacheButton);
        cacheRipple.rippleColor(Color.parseColor("#4DD0E1"));
        cacheRipple.rippleAlpha(0.2f);
        cacheRipple.rippleHover(true);
        cacheRipple.create();
        MaterialRippleLayout.RippleBuilder batteryRipple = new MaterialRippleLayout.RippleBuilder(batteryButton);
        batteryRipple.rippleColor(Color.parseColor("#4DD0E1"));
        batteryRipple.rippleAlpha(0.2f);
        batteryRipple.rippleHover(true);
        batteryRipple.create();
        MaterialRippleLayout.RippleBuilder coolerRipple = new MaterialRippleLayout.RippleBuilder(coolerButton);
        coolerRipple.rippleColor(Color.parseColor("#4DD0E1"));
        coolerRipple.rippleAlpha(0.2f);
        coolerRipple.rippleHover(true);
        coolerRipple.create();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: ram goes to PhoneBoostActivity, cache to JunkCleanActivity,
        // bettery to OptimizeActivity (the same target as optimizeButton) and cooler to
        // CoolerActivity. Each case starts its screen first and then calls showInterstitial with
        // an empty onClosed; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.ram:
                Intent intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                startActivity(intent);
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
                    @Override
                    public void onClosed() {

                    }
                });
                break;
            case R.id.cache:
                Intent intent1 = new Intent(MainActivity.this, JunkCleanActivity.class);
                startActivity(intent1);
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
                    @Override
                    public void onClosed() {

                    }
                });
                break;
            case R.id.bettery:
                Intent intent2 = new Intent(MainActivity.this, OptimizeActivity.class);
                startActivity(intent2);
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
                    @Override
                    public void onClosed() {

                    }
                });
                break;
            case R.id.cooler:
                Intent intent3 = new Intent(MainActivity.this, CoolerActivity.class);
                startActivity(intent3);
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
                    @Override
                    public void onClosed() {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1, the one sent from onCreate, is looked at; both a filled result and
        // an empty (cancelled) one leave the method without further action.
        switch (requestCode) {
            case 1: {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = MainActivity.this;
        // Set total shortcut size
        SharedPreferences prefs = getSharedPreferences("CoolerPrefs", Context.MODE_PRIVATE);
        // CleanSize is stored as a decimal string of bytes. A missing key gives the default "0",
        // so the label shows a zero size. Text that is not a valid long makes parseLong throw
        // NumberFormatException.
        long cleanedSize = Long.parseLong(prefs.getString("CleanSize", "0"));
        String totalCleaned = "Total Cleaned Lifetime: " + Texts.formatSize(context, cleanedSize);
        totalCleanText.setText(totalCleaned);

        // Integer division turns bytes into whole MB. For example, 64,424,509,440 bytes /
        // 1,048,576 = 61,440 MB. With no shared storage, the external directory is null: 0 MB.
        File externalDir = getExternalFilesDir(null);
        // Both internal figures come from the partition that holds getFilesDir(). Every value is
        // recomputed on each resume, so the display follows changes made on other screens.
        internalTotal = new File(getFilesDir().getAbsoluteFile().toString())
                .getTotalSpace() / (1024 * 1024);
        externalTotal = externalDir == null ? 0 : new File(externalDir.toString())
                .getTotalSpace() / (1024 * 1024);
        internalFree = new File(getFilesDir().getAbsoluteFile().toString())
                .getFreeSpace() / (1024 * 1024);
        externalFree = externalDir == null ? 0 : new File(externalDir.toString())
                .getFreeSpace() / (1024 * 1024);

        // check to see if the enviroment has external storage, if it does, add it to the external
        // memory variables
        if (Environment.isExternalStorageRemovable()) {
            // Example: internal storage of 61,440 MB with 15,360 MB free, plus removable external
            // storage of 30,720 MB with 10,240 MB free, gives totalStorage 92,160 MB and
            // freeStorage 25,600 MB.
            totalStorage = internalTotal + externalTotal;
            freeStorage = internalFree + externalFree;
        } else {
            totalStorage = internalTotal;
            freeStorage = internalFree;
        }

        // usedStorage is the number of MB in use. storagePercent multiplies it by 100 before
        // dividing, so integer division keeps whole percents: 46,080 used of 61,440 gives
        // 4,608,000 / 61,440 = 75.
        usedStorage = totalStorage - freeStorage;

        // find the percent used to set the circle's progress

        storagePercent = (usedStorage * 100 / totalStorage);

        // The MB count becomes a float through its decimal text and is divided by 1024, so 46,080
        // MB becomes 45.0 GB and 61,440 MB becomes 60.0 GB.
        usedStorageGb = Float.parseFloat(String.valueOf("") + usedStorage) / 1024;
        totalStorageGb = Float.parseFloat(String.valueOf("") + totalStorage) / 1024;

        // getMemoryInfo fills mi in place. totalMem and availMem are bytes, so 3,221,225,472 total
        // and 1,073,741,824 available become 3,072 MB and 1,024 MB.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // these are in MB
        totalRam = mi.totalMem / 1048576L;
        availRam = mi.availMem / 1048576L;
        usedRam = totalRam - availRam;

        // The same multiply-first integer percent: 2,048 used of 3,072 gives 204,800 / 3,072 = 66,
        // with the fraction dropped.
        ramPercent = usedRam * 100 / totalRam;

        // A new Timer is made on each resume and handed to its own ProgressTask, which needs it so
        // ProgressUpdater can cancel it. After the first full animation, animationDone makes this
        // timer cancel on its first tick.
        final Timer t = new Timer();
        // The first tick comes after 1,000 ms, then one every 10 ms by fixed-delay scheduling, so
        // the 100 ticks take roughly one more second. Each tick only posts work to the UI thread.
        t.schedule(new ProgressTask(this, t), 1000, 10);
        // String.format uses the default locale, so the decimal mark follows it; 45.0 and 60.0
        // give "45.0GB/60.0 GB".
        storageInfo.setText(String.valueOf("") + String.format("%.1f", usedStorageGb) + "GB/" +
                        String.format("%.1f", totalStorageGb) +
                        " GB"
        );
    }
}
