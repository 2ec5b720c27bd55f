/*
 * Robolectric tests for the Booster and JunkFiles screens. Each test first plants fake system data
 * in the shadows: memory info, StatFs block counts, or installed packages with their sizes. It
 * then builds the activity, which reads that data during setup. AsyncTask work runs on the calling
 * thread, and the paused main looper is idled so posted results reach the views. Assertions check
 * the texts and gauges built from those numbers, then what a button click does.
 */
package master.cooler.device.com.devicecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.List;

import master.cooler.device.com.devicecoolermaster.Device_Detail.StorageEntity;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Booster (job 6) and Junk files (job 7). */
@RunWith(RobolectricTestRunner.class)
public class MemoryAndStorageTest {

    /**
     * Bytes in a mebibyte, used to turn the fake sizes into the MB figures the screens print.
     */
    private static final long MB = 1048576;
    /**
     * Shadows are set on this application's services before an activity is built, because the
     * screens read them in onCreate.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's main looper is paused, so work posted to it runs only when idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boosterShowsRamOnTheGaugeAndBoostReportsSuccess() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 1024 * MB;
        // Available memory is set before setup so the gauge text reads exactly 1024 MB.
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
        // Runs each AsyncTask's background work inline, so the task's result is posted by the time
        // the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Booster booster = Robolectric.buildActivity(Booster.class).setup().get();
        assertEquals("1024 MB", text(booster, R.id.textView16));
        // Used memory depends on the shadow's total memory, so it is read back from the screen
        // rather than fixed.
        long used = Long.parseLong(text(booster, R.id.textView15).replace(" MB", ""));
        ArcProgress arc = booster.findViewById(R.id.arc_progress);
        // Integer percent of used over used plus free; for example 1024 used and 1024 free gives
        // 50.
        assertEquals((int) (used * 100 / (used + 1024)), arc.getProgress());
        assertEquals("Memory", arc.getBottomText());

        Button boost = booster.findViewById(R.id.button);
        assertEquals("Boost", boost.getText().toString());
        boost.performClick();
        // The label changes at once on click, before the posted result is run.
        assertEquals("Boosting...", boost.getText().toString());
        idle();
        assertEquals("Memory boosted successfully", text(booster, R.id.textView18));
        assertEquals(Color.parseColor("#00e135"), ((TextView) booster.findViewById(R.id.textView18)).getCurrentTextColor());
        // The dialog shown while boosting is dismissed once the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Registers a package with the given size stats; the label is the text after the last dot, so
     * "com.example.Game" shows as "Game".
     */
    private void install(String name, int flags, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.processName = name;
        info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(name);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        shadowOf(pm).addPackage(info, stats);
    }

    @Test
    public void junkFilesShowsStorageAppSizesCacheTotalAndCleanMeasuresAgain() throws Exception {
        // 1 GB of 4 KB blocks, 256 MB of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536);
        PackageInfo own = pm.getPackageInfo(context.getPackageName(), 0);
        // Registers this app with zero sizes so that it also appears as a user app in the list.
        shadowOf(pm).addPackage(own, new PackageStats(own.packageName));
        // Game: 1 MB code, 0.5 MB data, 2 MB cache; the system app adds 8 MB code and 1 MB cache.
        install("com.example.Game", 0, MB, MB / 2, 2 * MB);
        install("com.example.System", ApplicationInfo.FLAG_SYSTEM, 8 * MB, 0, MB);
        // The list waits 15 s for the sizes; here the wait is cut short.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // A pending interrupt makes the task's timed wait end at once instead of after 15 s.
            Thread.currentThread().interrupt();
            task.run();
            // Clears the flag again so it does not leak into later work on the test thread.
            Thread.interrupted();
        });
        JunkFiles junk = Robolectric.buildActivity(JunkFiles.class).setup().get();
        idle();
        // 1 GB total minus 256 MB free gives 768 MB used.
        assertEquals("768.0 MB", text(junk, R.id.textView79));
        assertEquals("256.0 MB", text(junk, R.id.textView77));
        assertEquals("1.0 GB", text(junk, R.id.textView81));
        WaveLoadingView wave = junk.findViewById(R.id.waveLoadingView);
        // 768 of 1024 MB is 75 percent.
        assertEquals(75, wave.getProgressValue());
        assertEquals("75%", wave.getCenterTitle());
        // Cache adds both apps, system included: 2 MB plus 1 MB.
        assertEquals("3.0 MB", text(junk, R.id.textView83));
        ListView list = junk.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>(); // user apps (this one too), not system ones
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StorageEntity app = (StorageEntity) list.getAdapter().getItem(i);
            rows.add(app.getAppname() + " " + app.getSize());
        }
        // Game's row is code plus data, 1 MB + 0.5 MB, without cache; the two rows are Game and
        // this app.
        assertTrue(rows.toString(), rows.contains("Game 1.5 MB") && rows.size() == 2);

        View clean = junk.findViewById(R.id.button_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());
        // Clean shows a toast and starts JunkFiles again, so sizes are measured anew.
        clean.performClick();
        assertEquals("Clean junk files", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(junk).getNextStartedActivity();
        assertEquals(JunkFiles.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void formatFileSizeUsesTheLargestUnitUpToGb() {
        // Values below 1024 bytes still print in KB, rounded up to "1 KB" here.
        assertEquals("1 KB", JunkFiles.formatFileSize("1023"));
        assertEquals("1.5 KB", JunkFiles.formatFileSize("1536"));
        assertEquals("1.5 GB", JunkFiles.formatFileSize("1610612736"));
        // 5497558138880 bytes is 5120 GB; no unit above GB is used.
        assertEquals("5120.0 GB", JunkFiles.formatFileSize("5497558138880"));
    }
}
