/*
 * Runs the app's launcher screen on a simulated phone and walks it by the taps given in a system
 * property, printing each screen's view tree and saving a PNG of it. start() fakes the device
 * first: memory, granted permissions, optional ad settings from a file, a playable scanning sound,
 * three installed apps with cache, sized files in storage and a thermal zone file. run() then
 * keeps a stack of activity controllers. For each tap it pushes screens that were started, drops
 * those that finished and brings back the one uncovered. show(), settle() and print() serve the
 * first screen and every later one, and step numbers the printed screens and their picture files.
 */
package com.sollevio.supercleanmastercleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import com.sollevio.supercleanmastercleaner.clean.ui.OptimizeActivityTest;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric, prints
 * each screen's views (id and text) and writes target/screen-N.png; -Dtaps=id1,id2,... taps those views
 * in turn and follows each screen they open; the word back presses the back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = OptimizeActivityTest.ShadowAndroidProcesses.class,
        instrumentedPackages = "com.jaredrummler.android.processes")
public class StartScreen {
    @Test
    public void start() throws Exception {
        // The phone's memory, which the dashboard's RAM gauge reads: 4 GiB, a quarter of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns mebibytes into bytes: 4096 << 20 = 4294967296.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // Its user has allowed every permission the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
        // -Dads=FILE: the ad server has filled the ad settings, turning ads on with FILE's JSON as their data.
        String ads = System.getProperty("ads", "");
        // An unset property writes no ad settings here.
        if (!ads.isEmpty()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit()
                    .putBoolean("SHOW_AD", true).putBoolean("FAILED_AD", true)
                    .putString("EXTRA_DATA", new String(Files.readAllBytes(new File(ads).toPath()), StandardCharsets.UTF_8))
                    .commit();
        }
        // Its media player plays the app's scanning sound, and its CPU's thermal zone reads 38 C.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.scanning_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Three other apps, with cache to clean, two of them running; and files in its storage.
        install("com.example.mail", "Mail", 0xFF1E88E5, 3L << 20, 1L << 20, true);
        // Sizes are in bytes: 12L << 20 is 12 MiB of cache with no external cache, and Chat's 700L
        // << 10 is 700 KiB.
        install("com.example.maps", "Maps", 0xFF43A047, 12L << 20, 0, true);
        install("com.example.chat", "Chat", 0xFFE53935, 700L << 10, 300L << 10, false);
        File storage = Environment.getExternalStorageDirectory();
        // Public folders such as Downloads now resolve inside the same storage root, so report.pdf
        // lands where both kinds of lookup find it.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        file(storage, "old_game.apk", 2L << 20);
        file(storage, "logs/app.log", 40L << 10);
        file(storage, "temp/upload.tmp", 120L << 10);
        // 1536 KiB, that is 1.5 MiB.
        file(storage, Environment.DIRECTORY_DOWNLOADS + "/report.pdf", 1536L << 10);
        file(storage, "Movies/holiday.mp4", 25L << 20);
        // The path is relative, so the file is made under the working directory of the test run.
        File thermal = new File("sys/devices/virtual/thermal/thermal_zone0/temp");
        thermal.getParentFile().mkdirs();
        Files.write(thermal.toPath(), "38000".getBytes(StandardCharsets.US_ASCII));
        // The finally block removes the thermal file even if a screen throws.
        try {
            run();
        } finally {
            thermal.delete();
            // File.delete fails on a folder that still holds anything, which ends the walk there;
            // otherwise it climbs to sys, whose parent in this relative path is null.
            for (File dir = thermal.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
                // removes the folders made above, each once empty
            }
        }
    }

    /**
     * Registers a fake installed app with its label, cache sizes and a coloured 48-pixel round
     * icon. It then passes the package to OptimizeActivityTest.addLauncher and, when running is
     * set, to OptimizeActivityTest.run.
     */
    private static void install(String pkg, String label, int color, long cache, long externalCache, boolean running) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // Icon resource id 1 is the id that addDrawableResolution below maps to the same drawable
        // for this package.
        info.applicationInfo.icon = 1;
        // The data folder sits beside this app's own data folder and is named after the package.
        info.applicationInfo.dataDir = new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), pkg).getPath();
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addPackage(info, stats);
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        icon.getPaint().setColor(color);
        icon.setIntrinsicWidth(48);
        icon.setIntrinsicHeight(48);
        pm.setApplicationIcon(pkg, icon);
        pm.addDrawableResolution(pkg, 1, icon);
        OptimizeActivityTest.addLauncher(pkg);
        if (running) {
            OptimizeActivityTest.run(pkg);
        }
    }

    /**
     * Makes a file of exactly size bytes under folder and creates any missing parent folders; only
     * the length is set, and nothing is written.
     */
    private static void file(File folder, String path, long size) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }

    private void run() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The screens the user has open, the one on top first; the one on top is resumed, the others stopped.
        Deque<ActivityController<? extends Activity>> open = new ArrayDeque<>();
        open.push(show(launch, 0));
        String taps = System.getProperty("taps", "");
        int step = 0;
        // An empty property would split into one empty id, so it is treated as no taps.
        for (String id : taps.isEmpty() ? new String[0] : taps.split(",")) {
            Activity activity = open.peek().get();
            // Ids are trimmed, so "a, b" works the same as "a,b".
            if (id.trim().equals("back")) {
                System.out.println("== tap back");
                // An Activity acts on the back key when a tracked press is released, so both the
                // down and the up event are sent.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                // getIdentifier returns 0 for an unknown name, and that is checked before
                // findViewById.
                int viewId = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
                View view = viewId == 0 ? null : activity.findViewById(viewId);
                System.out.println("== tap " + id + (view == null ? ": no such view here" : ""));
                if (view == null) {
                    // A missing view skips settling and the stack update, and it uses no step
                    // number.
                    continue;
                }
                view.performClick();
            }
            settle();
            // Robolectric hands the started screens back newest first; the newest ends on top.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // For example, if screens A then B were started, they come back as B then A and
                // are pushed to give A, B; open then gets A, then B on top.
                started.push(next);
            }
            for (Intent next : started) {
                // The covered screen is paused and stopped before the new one is created and
                // resumed by show.
                open.peek().pause().stop();
                open.push(show(next, ++step));
            }
            // Screens that finished close; the one beneath the top that closed comes back.
            boolean back = false;
            // Iterates over a copy, because open.remove changes the deque and its own iterator
            // would reject that.
            for (ActivityController<? extends Activity> screen : new ArrayDeque<>(open)) {
                if (screen.get().isFinishing()) {
                    if (screen == open.peek()) {
                        // Only the top screen is resumed, so only it needs pausing and stopping;
                        // the others are already stopped.
                        screen.pause().stop();
                        back = true;
                    }
                    screen.destroy();
                    open.remove(screen);
                }
            }
            if (open.isEmpty()) {
                System.out.println("== the app has closed");
                // Any taps that remain are ignored.
                return;
            }
            if (back && started.isEmpty()) {
                // The uncovered screen was stopped, so it restarts and resumes; if new screens
                // were started, they are already on top instead.
                open.peek().restart().resume();
                settle();
            }
            if (started.isEmpty()) {
                // When screens were started, show already printed them; otherwise the top screen
                // is printed again, even if nothing changed.
                print(open.peek().get(), ++step);
            }
        }
    }

    /**
     * Creates, starts and resumes the activity the intent names, lets it settle and prints it
     * under the given step.
     */
    private static ActivityController<? extends Activity> show(Intent intent, int step) throws IOException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        controller.setup();
        settle();
        print(controller.get(), step);
        return controller;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name its component, because the activity class is loaded by that
            // class name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work and posted messages run, as the phone would while the user looks. */
    private static void settle() {
        // 100 rounds of 100 ms move the main looper's clock on by 10 s, while the 25 ms sleeps
        // give background threads about 2.5 s of real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void print(Activity activity, int step) throws IOException {
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // createBitmap rejects a zero width or height, so a view not yet laid out still gets a 1
        // by 1 picture.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ends drawable state transitions so the picture shows their final state.
        root.jumpDrawablesToCurrentState();
        // The first drawing starts the animations that wait for it (a list's rows fading in); the
        // picture is the drawing after every animation has run.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        // Clears the first drawing to transparent so the second is not drawn on top of it.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        String file = "target/screen-" + step + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void endAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            // Moving the start back by the full duration makes the animation count as finished at
            // the view's drawing time; for example, a 300 ms fade with drawing time T starts at T
            // minus 300.
            animation.setStartTime(view.getDrawingTime() - animation.computeDurationHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void dump(View view, String indent) {
        // GONE and INVISIBLE views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id, or whose id has no resource name, print without one.
        String id = view.getId() == View.NO_ID ? null : name(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Only views with a name or some text get a line, but their children are still walked, two
        // spaces deeper.
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            // Ids with no resource entry make this throw, and the null then leaves the id out of
            // the line.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
