/*
 * Checks the storage screen under Robolectric against a temporary external-storage root, fake
 * block counts and a stub MediaStore provider. The first test reads totals, media sizes, app count
 * and junk, then cleans and checks the figures measured again. The other tests cover an empty
 * root, the Intents from the media entries and the static size formatter. AsyncTask work runs
 * inline, and the main looper is idled so that posted updates reach the views.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** Job 19: N_Storage started directly, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class N_StorageTest {

    /**
     * Gives each test its own storage root, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static because Robolectric creates the provider itself; the test sets it before the screen
     * queries the provider.
     */
    static File image;

    /** MediaStore as the screen queries it: one image, no video or audio. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets a cursor with only the DATA column. It holds the image's path for the
         * external images URI and no rows for any other URI, so video and audio both sum to 0.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) cursor.addRow(new Object[]{image.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /**
     * Makes a file of exactly size bytes by setting its length directly rather than writing bytes,
     * after creating any missing parent folders.
     */
    private static File file(File dir, String path, int size) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        return f;
    }

    private static String text(N_Storage screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStorageMediaAppsAndJunkThenCleanDeletesJunkAndMeasuresAgain() throws Exception {
        File root = folder.newFolder("sdcard");
        File cacheDir = new File(root, "Android/data/some.app/cache");
        file(cacheDir, "a.bin", 100);
        file(cacheDir, "sub/b.bin", 50);
        File apk = file(root, "Download/Game.APK", 30);
        // 1536 bytes show as 1.5 kB in the images entry.
        image = file(root, "Pictures/p.jpg", 1536);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowStatFs.registerStats(root, 1024, 256, 256); // 4 MB, 1 MB free
        // Registers the stub under MediaStore's authority, so the screen's media queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        N_Storage screen = Robolectric.setupActivity(N_Storage.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A 4 MiB total less 1 MiB free gives 3 MB used.
        assertEquals("3 MB", text(screen, R.id.textView3));
        assertEquals("/4 MB", text(screen, R.id.textView42));
        assertEquals("1 MB", text(screen, R.id.textView44));
        assertEquals("1.5 kB", text(screen, R.id.textView46));
        assertEquals("0 Bytes", text(screen, R.id.textView47));
        // The expected count is whatever the package manager reports, so the test does not depend
        // on how many apps the runner installs.
        int apps = RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0).size();
        assertEquals(apps + " apps", text(screen, R.id.textView49));
        // The cache folder is taken whole, not entered again; the APK match ignores case.
        assertEquals(Collections.singletonList(cacheDir.getPath()), screen.cachePaths);
        assertEquals(Arrays.asList(apk.getPath()), screen.apkPaths);
        // Junk is the cache folder's 100 + 50 bytes plus the 30-byte APK, which gives 180 Bytes.
        assertEquals("(180 Bytes)", text(screen, R.id.textView41));
        assertEquals(View.GONE, screen.findViewById(R.id.imageView22).getVisibility());
        assertTrue(screen.cleanNowLayout.isEnabled());

        // Free space is raised to 512 blocks (2 MiB) before cleaning, so the measurement after
        // cleaning shows 2 MB used and 2 MB free.
        ShadowStatFs.registerStats(root, 1024, 512, 512);
        screen.cleanNowLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleaning removes the cache folder and the APK but leaves the media file.
        assertFalse(cacheDir.exists());
        assertFalse(apk.exists());
        assertTrue(image.exists());
        assertEquals(View.GONE, screen.cleanNowLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.finishLayout.getVisibility());
        assertEquals("2 MB", text(screen, R.id.textView43));
        assertEquals("2 MB", text(screen, R.id.textView44));
    }

    @Test
    public void nothingToCleanLeavesCleanNowDisabled() throws Exception {
        File root = folder.newFolder("empty");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowStatFs.registerStats(root, 1024, 256, 256);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        N_Storage screen = Robolectric.setupActivity(N_Storage.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty root, both the junk total and the images total read 0 Bytes.
        assertEquals("(0 Bytes)", text(screen, R.id.textView41));
        assertEquals("0 Bytes", text(screen, R.id.textView46));
        assertFalse(screen.cleanNowLayout.isEnabled());
    }

    @Test
    public void mediaEntriesAskForAViewerOfTheirKind() throws Exception {
        // No stats or provider are set up here because only the started Intents are checked.
        ShadowEnvironment.setExternalStorageDirectory(folder.newFolder("media").toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        N_Storage screen = Robolectric.setupActivity(N_Storage.class);
        int[] entries = {R.id.re_images, R.id.re_videos, R.id.re_audio};
        String[] types = {"image/*", "video/*", "audio/*"};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            // Each entry starts an Intent whose MIME type is the wildcard for its kind.
            assertEquals(types[i], shadowOf(screen).getNextStartedActivity().getType());
        }
    }

    @Test
    public void formatSizeUses1024BasedUnits() {
        // Zero and negative sizes both read 0 Bytes. Whole units drop their decimals, 1536 / 1024
        // gives 1.5 kB, sizes below 1024 stay in Bytes with grouping commas, and 1 GB is 1024^3
        // bytes.
        assertEquals("0 Bytes", N_Storage.formatSize(0));
        assertEquals("0 Bytes", N_Storage.formatSize(-5));
        assertEquals("1,023 Bytes", N_Storage.formatSize(1023));
        assertEquals("1 kB", N_Storage.formatSize(1024));
        assertEquals("1.5 kB", N_Storage.formatSize(1536));
        assertEquals("1 GB", N_Storage.formatSize(1073741824d));
    }
}
