package com.sollevio.supercleanmastercleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric, prints
 * each screen's views (id and text) and writes target/screen-N.png; -Dtaps=id1,id2,... taps those views
 * in turn and follows each screen they open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // The phone's memory, which the dashboard's RAM gauge reads: 4 GiB, a quarter of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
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
        File thermal = new File("sys/devices/virtual/thermal/thermal_zone0/temp");
        thermal.getParentFile().mkdirs();
        Files.write(thermal.toPath(), "38000".getBytes(StandardCharsets.US_ASCII));
        try {
            run();
        } finally {
            thermal.delete();
            for (File dir = thermal.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
                // removes the folders made above, each once empty
            }
        }
    }

    private void run() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The screens the user has open, the one on top first.
        Deque<Activity> open = new ArrayDeque<>();
        open.push(show(launch, 0));
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String id : taps.isEmpty() ? new String[0] : taps.split(",")) {
            Activity activity = open.peek();
            int viewId = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
            View view = viewId == 0 ? null : activity.findViewById(viewId);
            System.out.println("== tap " + id + (view == null ? ": no such view here" : ""));
            if (view == null) {
                continue;
            }
            view.performClick();
            settle();
            // Robolectric hands the started screens back newest first; the newest ends on top.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
            boolean opened = !started.isEmpty();
            for (Intent next : started) {
                open.push(show(next, ++step));
            }
            while (!opened && open.size() > 1 && open.peek().isFinishing()) {
                open.pop();
            }
            if (!opened) {
                print(open.peek(), ++step);
            }
        }
    }

    private static Activity show(Intent intent, int step) throws IOException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        Activity activity = controller.setup().get();
        settle();
        print(activity, step);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work and posted messages run, as the phone would while the user looks. */
    private static void settle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void print(Activity activity, int step) throws IOException {
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + step + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? null : name(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.isEmpty() ? "" : " \"" + text + "\"")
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
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
