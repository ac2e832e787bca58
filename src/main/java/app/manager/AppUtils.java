/*
 * Stateless helpers that read settings and system state and format sizes for display. The settings
 * are a JSON package whitelist, StatsTracker's stored timestamps and its language choice. The
 * system state is total RAM from /proc/meminfo and an app's system flags. isUserApp decides which
 * apps AppListUpdater treats as system apps, and setMemoryText builds on formatSize by splitting
 * its output into a number and a unit.
 */
package app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AppUtils {

    static ArrayList<String> systemAppPkgList = new ArrayList<>();
    static ArrayList<String> specialsystemAppPkgList = new ArrayList<>();
    static ArrayList<String> systemAppPkgList2 = new ArrayList<>();
    /**
     * Loads the whitelist from the "MyPreferences" file as a JSON array of package names and scans
     * it for an exact, case-sensitive match; returns false when no whitelist is stored.
     */
    public static boolean isWhitelisted(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        ArrayList<String> arrayList = null;
        if (sharedPreferences.contains("whitelist")) {
            String json = sharedPreferences.getString("whitelist", null);
            Gson gson = new Gson();
            arrayList = new ArrayList<>(Arrays.asList(gson.fromJson(json, String[].class)));
        }

        if (arrayList != null) {
            for (String s : arrayList) {
                if (s.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Reports whether the cooldown for scanType has passed: the stored timestamp in milliseconds
     * plus a fixed window must be earlier than now. A missing timestamp reads as 0, so it counts
     * as expired, and any scanType outside 0 to 8 returns false.
     */
    public static boolean isTimeExpired(Context context,int scanType) {
        switch (scanType) {
            case 0:
                // 21600000 ms is 6 hours, so a time stored as 1,000,000 expires once the clock
                // passes 22,600,000.
                return (StatsTracker.getInstance(context).prefs.getLong("OptimizeTime",0)+21600000) < System.currentTimeMillis();//6 hours
            case 1:
                return (StatsTracker.getInstance(context).prefs.getLong("BoostTime",0)+18000000) < System.currentTimeMillis();//5 hours
            case 2:
                return (StatsTracker.getInstance(context).prefs.getLong("CoolerTime",0)+25200000) < System.currentTimeMillis();//7 hours
            case 3:
                // Types 3 and 4 read the same CleanTime stamp but with windows of 30 and 5
                // minutes, so type 4 expires 25 minutes sooner.
                return (StatsTracker.getInstance(context).prefs.getLong("CleanTime",0)+30*60*1000) < System.currentTimeMillis();
            case 4:
                return (StatsTracker.getInstance(context).prefs.getLong("CleanTime",0)+5*60*1000) < System.currentTimeMillis();
            case 5:
                return (StatsTracker.getInstance(context).prefs.getLong("OptimizeTimeMain",0)+5*60*1000) < System.currentTimeMillis();
            case 6:
                return (StatsTracker.getInstance(context).prefs.getLong("BoostTimeMain",0)+5*60*1000) < System.currentTimeMillis();
            case 7:
                return (StatsTracker.getInstance(context).prefs.getLong("CoolerTimeMain",0)+5*60*1000) < System.currentTimeMillis();
            case 8:
                // 60*3*1000 is 180000 ms, three minutes.
                return (StatsTracker.getInstance(context).prefs.getLong("HideChargeView",0)+60*3*1000) < System.currentTimeMillis();
            default:
                return false;
        }
    }





    /**
     * Chooses a language and pushes it into the context's resource configuration. Normally this is
     * the stored "language" value, defaulting to "en"; on the first run it is the device locale's
     * language.
     */
    public static void applyLanguage(Context context) {


        String language = StatsTracker.getInstance(context).prefs.getString("language", "en");


        // The first-run flag is cleared and committed before any language logic, so only the first
        // call ever takes the device-language path.
        boolean firstRun = StatsTracker.getInstance(context).prefs.getBoolean("first_run_app",true);
        if(firstRun) {
            StatsTracker.getInstance(context).editor.putBoolean("first_run_app", false);
            StatsTracker.getInstance(context).editor.commit();
        }


        if (firstRun) {

            // Only the listed codes are saved below, but this run applies the device language
            // either way. An unlisted one such as "nl" is used now, while later runs fall back to
            // the stored value or "en".
            language = Locale.getDefault().getLanguage();


            if (language.equalsIgnoreCase("ar")) {// arabic

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();
            }
            if (language.equalsIgnoreCase("de")) {// german

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("es")) {// Spanish

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("fr")) {// French

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("in")) {// indonesian

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("it")) { // italian

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("ja")) {// Japanese

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("ko")) {// Korean

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("pt")) {// Portuguese

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("ru")) {// Russian

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("th")) {// Thai

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("tr")) {// Turkish

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
            if (language.equalsIgnoreCase("vi")) {// Vietnamese

                StatsTracker.getInstance(context).editor.putString("language", language);
                StatsTracker.getInstance(context).editor.commit();

            }
        }

        // Only resources read after updateConfiguration reflect the new locale.
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Formats a positive byte count in 1024-based units with at most one decimal. digitGroups is
     * the floor of log base 1024 of size: 1536 gives about 1.058, so index 1, and 1536/1024 prints
     * as "1.5 KB". Zero or negative sizes yield an empty string, and the largest long reaches
     * index 6, "EB".
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * Returns total RAM in bytes, or -1 if /proc/meminfo can't be read. It takes the second
     * whitespace-separated field of the first line as kilobytes and multiplies by 1024: "MemTotal:
     * 3921456 kB" splits into three tokens and gives 3921456 × 1024 = 4,015,570,944.
     */
    public static long readTotalMemory() {       // KB -> byte
        long mTotalMem = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalMemorySize = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();

            String[] tokens = firstLine.split("\\s+");
            for (String num : tokens) {
                // Each token is logged with the whole first line as its log tag.
                Log.i(firstLine, num + "\t");
            }

            totalMemorySize = Integer.valueOf(tokens[1]).intValue();
            // The cast to long binds before the multiply, so the product is computed in long and
            // cannot overflow int.
            mTotalMem = (long) totalMemorySize * 1024;

            br.close();
        } catch (IOException e) {
            return -1;
        }
        return mTotalMem;

    }





    /**
     * Treats an app as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is
     * set, so a preinstalled app that has received an update still counts as a system app.
     */
    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        if((applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) == 0){

            return true;
        }
        return false;
    }




    /**
     * Shows a size as a number in one TextView and a unit in another. Zero or negative shows "0.0"
     * and "MB", since formatSize returns an empty string there. Otherwise the formatted text is
     * split at its one space, for example "1.5 KB" into "1.5" and "KB".
     */
    public static void setMemoryText(long size, TextView valueText, TextView unitText) {
        if(size <= 0){
            valueText.setText("0.0");
            unitText.setText("MB");
        }else{
            String[] sizeText = formatSize(size).split(" ");
            valueText.setText(sizeText[0]);
            unitText.setText(sizeText[1]);
        }
    }

}
