/*
 * Drives the cache-cleaning screen under Robolectric, using a temporary folder registered as
 * external storage and fake file-system block counts. Each test writes files, starts N_ClearCache,
 * then checks which paths it counts, the size texts and pie slices it shows, and what Clear does.
 * The main looper is paused, so dialogs and the timed deletion steps only advance when the test
 * idles it. AsyncTask work runs inline on the calling thread.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.velraria.cooler.master.phonecoolermaster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class N_ClearCacheTest {
    /**
     * Gives each test a fresh folder that is removed afterwards, so files from one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File storage;

    @Before
    public void storage() throws IOException {
        // The screens get an external storage folder of their own.
        storage = folder.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Runs AsyncTask background work at once on the calling thread rather than on a pool, so
        // the scan is finished inside the activity's setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes a file of the given number of zero bytes under the storage root, making any missing
     * parent folders first; these byte counts are what the screen's size totals add up.
     */
    private File file(String path, int bytes) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock ahead by ms and runs every message due by then, which
     * is how the tests step through timed work.
     */
    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Job 15: a directory matching "cache" counts once with all it holds (the walk does not go
     * into it); Clear deletes the paths one by one, then the finish screen shows size and count.
     */
    @Test
    public void findsCachePathsThenClearDeletesThemOneByOneAndOpensTheFinishScreen() throws IOException {
        // Three cache files sit in two folders named cache, 1000 + 500 + 300 = 1800 bytes; the
        // inner cache.bin is not counted apart, so two paths are found.
        file("Android/data/com.example/cache/a.bin", 1000);
        file("Android/data/com.example/cache/inner/cache.bin", 500);
        file("Android/data/com.other/cache/b.tmp", 300);
        File photo = file("DCIM/photo.jpg", 700);
        // 100 blocks with 40 free, at the shadow's 4096-byte block size, give (100 - 40) * 4096 =
        // 245760 bytes used, shown as 246 kB; the 1800 cache bytes show as 1.80 kB.
        ShadowStatFs.registerStats(storage, 100, 40, 40);

        N_ClearCache screen = Robolectric.buildActivity(N_ClearCache.class, new Intent()).setup().get();
        assertEquals(2, screen.cacheFilePaths.size());
        assertEquals("2 cache file found", text(screen, R.id.textView52));
        assertEquals("Cache Size : 1.80 kB", text(screen, R.id.textView18));
        assertEquals("Storage Used : 246 kB", text(screen, R.id.textView19));
        // The first slice holds the cache bytes and the second the used-storage bytes, both as raw
        // byte counts.
        IPieDataSet slices = ((PieChart) screen.findViewById(R.id.piechart_1)).getData().getDataSet();
        assertEquals("Cache", slices.getEntryForIndex(0).getLabel());
        assertEquals(1800f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals(245760f, slices.getEntryForIndex(1).getValue(), 0f);

        // Clear opens a confirmation dialog; confirming it and idling shows the progress popup,
        // which then becomes the latest dialog.
        screen.findViewById(R.id.textView31).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        TextView count = popup.findViewById(R.id.textView34);
        // Each 200 ms step deletes one path and updates the counter, so after two steps both cache
        // folders are gone while the photo outside them remains; one more step closes the popup.
        idleMs(200);
        assertEquals("1 / 2", count.getText().toString());
        idleMs(200);
        assertEquals("2 / 2", count.getText().toString());
        assertFalse(new File(storage, "Android/data/com.example/cache").exists());
        assertFalse(new File(storage, "Android/data/com.other/cache").exists());
        assertTrue(photo.exists());
        idleMs(200);
        assertFalse(popup.isShowing());

        // Closing the popup starts the finish screen; its Intent is fed to a new activity to check
        // the size and count it was handed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(N_ClearCache_Finish.class.getName(), next.getComponent().getClassName());
        N_ClearCache_Finish finish = Robolectric.buildActivity(N_ClearCache_Finish.class, next).setup().get();
        assertEquals("1.80 kB", text(finish, R.id.textView15));
        assertEquals("2 cache file", text(finish, R.id.textView18));
    }

    /** A user's file or folder whose name only contains "cache" is no cache path. */
    @Test
    public void namesThatOnlyContainCacheAreNotCounted() throws IOException {
        file("Documents/cache_notes.txt", 100);
        file("Pictures/cached/photo.jpg", 100);
        N_ClearCache screen = Robolectric.buildActivity(N_ClearCache.class, new Intent()).setup().get();
        assertEquals(0, screen.cacheFilePaths.size());
    }

    @Test
    public void clearWithNoCacheFoundShowsAToast() throws IOException {
        // Storage holds only a photo, so the scan finds nothing and Clear shows a toast instead of
        // a dialog.
        file("DCIM/photo.jpg", 700);
        N_ClearCache screen = Robolectric.buildActivity(N_ClearCache.class, new Intent()).setup().get();
        screen.findViewById(R.id.textView31).performClick();
        assertEquals("No Cache file to delete", ShadowToast.getTextOfLatestToast());
    }
}
