/*
 * Shows a storage screen with the external volume's total, used and free bytes, media-store sizes
 * for images, videos and audio, a count of installed apps, and a junk total of cache folders and
 * APK files found by walking the external storage tree. onCreate wires the views and starts
 * LoadStorageTask, which computes volume figures and the junk total off the main thread, then
 * enables the clean button only when that total is above zero. Confirming the clean dialog deletes
 * every path in cachePaths and apkPaths, then RefreshStorageTask re-reads the volume figures. Both
 * tasks write the shared usedBytes and freeBytes fields in the background and read them back on
 * the main thread. An adaptive banner ad follows the activity's pause, resume and destroy.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.velraria.cooler.master.phonecoolermaster.utils.NetworkUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class N_Storage extends AppCompatActivity {


    public TextView usedText, usedLabel, totalText, freeText, cacheText;
    /**
     * Written by both storage tasks in doInBackground and read in their onPostExecute; freeBytes
     * is derived as total minus used, not read separately from StatFs.
     */
    public double usedBytes = 0, freeBytes = 0;
    public ProgressBar progressBar;
    public ImageView loadingIcon;
    public RelativeLayout cleanNowLayout;
    public RelativeLayout finishLayout;
    /**
     * Filled by collectCacheDirs during getCacheSize and read by cleanJunkFiles; the shown code
     * never clears it, so a clean deletes exactly the paths the scan collected.
     */
    public ArrayList<String> cachePaths;
    public ArrayList<String> apkPaths;
    /**
     * Each of the three media size getters replaces this list, so after onCreate it holds the
     * audio paths, since getAudioSize runs last.
     */
    public ArrayList<String> mediaPaths;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__storage);


        cachePaths = new ArrayList<>();
        apkPaths = new ArrayList<>();

        totalText = findViewById(R.id.textView42);
        freeText = findViewById(R.id.textView44);
        usedText = findViewById(R.id.textView43);
        usedLabel = findViewById(R.id.textView3);
        cacheText = findViewById(R.id.textView41);
        progressBar = findViewById(R.id.progressBar);
        loadingIcon = findViewById(R.id.imageView22);

        progressBar.setVisibility(View.GONE);
        cleanNowLayout = findViewById(R.id.re_cleannow);
        // The clean button stays disabled and half transparent until LoadStorageTask reports a
        // junk total above zero.
        cleanNowLayout.setEnabled(false);
        cleanNowLayout.setAlpha(0.5f);

        finishLayout = findViewById(R.id.re_finish_in);

        // Hidden until the user confirms a clean in the dialog.
        finishLayout.setVisibility(View.GONE);


        cleanNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(N_Storage.this);
                builder.setTitle("Do you want to clean up the storage space ?");
                builder.setMessage("Free up storage space by deleting unnecessary data, such as cached, residual, and advertisement files");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // cleanJunkFiles runs synchronously on the main thread, so all deletes
                        // finish before the finish layout appears; the refreshed figures arrive
                        // later from RefreshStorageTask.
                        cleanNowLayout.setVisibility(View.GONE);

                        cleanJunkFiles();

                        dialog.dismiss();

                        finishLayout.setVisibility(View.VISIBLE);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The results of this background scan reach the text views and the clean button only after
        // doInBackground returns.
        new LoadStorageTask().execute();

        findViewById(R.id.re_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each media row sends a view intent that carries only a MIME type and no data
                // URI, so the chosen handler decides what to open.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.re_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("audio/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.re_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.re_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        ((TextView) findViewById(R.id.textView46)).setText(formatSize(getImagesSize()));
        ((TextView) findViewById(R.id.textView47)).setText(formatSize(getVideosSize()));
        ((TextView) findViewById(R.id.textView48)).setText(formatSize(getAudioSize()));


        TextView installedPackages = findViewById(R.id.textView49);


        StringBuilder packages = new StringBuilder();

        // Flag 0 requests the installed application entries; the loop only counts them, so
        // app_count ends equal to apps.size(), or 0 when the list is null or empty.
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        int app_count = 0;
        if (apps != null && apps.size() > 0) {
            for (ApplicationInfo info : apps) {
                app_count++;
            }

        }

        installedPackages.setText(packages.append(app_count).append(" apps").toString());


        // The back icon does the same as onBackPressed: it opens MainActivity and finishes this
        // screen.
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });


        adView = new AdView(this);

        // Banner width in dp, taken from the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the screen width from pixels to dp for the anchored adaptive size; for example
        // 1080 px at density 2.75 gives 392 dp after the int cast.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        // The banner is added to re_ads only after a successful load, replacing any views that
        // container held; if re_ads is absent, nothing is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout layout = findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });





    }

    /**
     * Reads the volume that holds the external storage directory through StatFs; it returns a
     * double so callers can divide without integer truncation.
     */
    public static double getTotalStorageBytes() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());

        return stat.getTotalBytes();
    }

    /**
     * Used bytes are StatFs total minus free bytes; for example 64 GB total with 16 GB free gives
     * 48 GB used.
     */
    public static double getUsedStorageBytes() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());

        double totalBytes = stat.getTotalBytes();
        double freeBytes = stat.getFreeBytes();

        double usedBytes = totalBytes - freeBytes;

        return usedBytes;
    }

    /**
     * Picks the unit from the base-1024 logarithm: 1536 gives log ratio about 1.06, truncated to
     * 1, so 1536 / 1024 formats as "1.5 kB", while 500 gives 0 and "500 Bytes". Zero or negative
     * sizes return early, which also keeps log10 away from non-positive input. The units run from
     * Bytes up to TB.
     */
    public static String formatSize(double size) {
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Deletes plain files and recurses into subdirectories, then deletes the directory itself;
     * given a plain file it skips the loop and just deletes that file. An exception inside the
     * loop stops it, but the final delete is still attempted, and its result is the return value.
     */
    public static boolean deleteRecursively(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        deleteRecursively(file);
                    }
                }
            }
        } catch (Exception e) {

        }
        return dir.delete();
    }

    /**
     * Sums lengths recursively. If listFiles fails or returns null, the exception is swallowed and
     * the sum gathered so far for that level is returned.
     */
    public long getFileSize(File f) {
        long size = 0;
        try {
            if (f.isDirectory()) {
                for (File file : f.listFiles()) {
                    size += getFileSize(file);
                }
            } else
                size = f.length();
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * Walks the whole tree below path and adds every file whose lower-cased path contains ".apk"
     * anywhere, so a name such as x.apk.bak also matches; entries are appended without any
     * duplicate check.
     */
    public void collectApkFiles(File path) {
        try {
            if (path.isDirectory()) {
                for (File f : path.listFiles()) {
                    collectApkFiles(f);
                }
            } else {


                if (path.getPath().toLowerCase().contains(".apk")) {
                    apkPaths.add(path.getPath());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Any child whose full path contains "cache" (case-sensitive, unlike the APK match) is
     * recorded and not descended into, so a cache folder is stored once as a whole rather than
     * file by file. Other directories are searched recursively.
     */
    public void collectCacheDirs(File path) {
        try {
            if (path.isDirectory()) {
                for (File f : path.listFiles()) {
                    if (f.getPath().contains("cache")) {
                        cachePaths.add(f.getPath());
                    } else {
                        collectCacheDirs(f);
                    }
                }
            } else {
                if (path.getPath().contains("cache")) {
                    cachePaths.add(path.getPath());
                }
            }
        } catch (Exception e) {

        }
    }



    /**
     * Back opens MainActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy, while the activity is still valid.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Deletes every collected cache path and then every collected APK path, each inside its own
     * try so one failure does not stop the rest. It relies on getCacheSize having filled both
     * lists first; with empty lists nothing is deleted.
     */
    public void cleanJunkFiles() {
        try {

            if (cachePaths.size() > 0) {
                for (int i = 0; i < cachePaths.size(); i++) {
                    String cacheDir = cachePaths.get(i);

                    File f = new File(cacheDir);

                    try {
                        deleteRecursively(f);
                    } catch (Exception ex) {

                    }
                }
            }


            if (apkPaths.size() > 0) {
                for (int i = 0; i < apkPaths.size(); i++) {
                    String cacheDir = apkPaths.get(i);

                    File f = new File(cacheDir);

                    try {
                        deleteRecursively(f);
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception ex) {

        }


        // Re-reads the volume figures in the background after the deletes; the junk total label is
        // not recomputed here.
        new RefreshStorageTask().execute();

    }

    /**
     * Sums File.length over every path in the DATA column of the external audio table; a missing
     * file adds 0. Any exception, including a null cursor, ends the loop and returns the sum so
     * far, and finally closes the cursor.
     */
    public double getAudioSize() {
        double size = 0;
        Cursor cursor = null;
        try {
            mediaPaths = new ArrayList<>();

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Audio.AudioColumns.DATA};


            cursor = getContentResolver().query(uri, projection, null, null, null);

            // Read data and store it in the list
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                mediaPaths.add(path);

                File f = new File(path);
                size += f.length();
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Runs both tree walks from the external storage root, then adds getFileSize for each recorded
     * cache path and each APK path. It is called from LoadStorageTask.doInBackground, so the walk
     * stays off the main thread; an exception returns the partial total.
     */
    public double getCacheSize() {

        double size = 0;
        try {

            collectCacheDirs(Environment.getExternalStorageDirectory());
            collectApkFiles(Environment.getExternalStorageDirectory());

            if (cachePaths.size() > 0) {
                for (int i = 0; i < cachePaths.size(); i++) {
                    String cacheDir = cachePaths.get(i);

                    File f = new File(cacheDir);
                    size += getFileSize(f);


                }
            }


            if (apkPaths.size() > 0) {
                for (int i = 0; i < apkPaths.size(); i++) {
                    String cacheDir = apkPaths.get(i);

                    File f = new File(cacheDir);
                    size += getFileSize(f);
                }
            }
        } catch (Exception ex) {

        }

        return size;
    }

    /**
     * Uses the same cursor pattern as getAudioSize over the external images table.
     */
    public double getImagesSize() {
        double size = 0;
        Cursor cursor = null;
        try {
            mediaPaths = new ArrayList<>();

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Images.ImageColumns.DATA};


            cursor = getContentResolver().query(uri, projection, null, null, null);

            // Read data and store it in the list
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                mediaPaths.add(path);

                File f = new File(path);
                size += f.length();
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;

    }

    /**
     * Uses the same cursor pattern as getAudioSize over the external video table.
     */
    public double getVideosSize() {
        double size = 0;
        Cursor cursor = null;
        try {
            mediaPaths = new ArrayList<>();

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.VideoColumns.DATA};


            cursor = getContentResolver().query(uri, projection, null, null, null);

            // Read data and store it in the list
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                mediaPaths.add(path);

                File f = new File(path);
                size += f.length();
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Spins the loading icon around its centre once per second with a linear interpolator and no
     * end; NetworkUtils.stopAnimation stops it in each task's onPostExecute.
     */
    public void startLoadingAnimation() {
        loadingIcon.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        loadingIcon.setAnimation(rotate);
    }

    /**
     * Re-reads only the volume figures after a clean; unlike LoadStorageTask it does not start the
     * loading animation or touch the junk total or the clean button.
     */
    public class RefreshStorageTask extends AsyncTask<Void, Void, Void> {
        double totalBytes = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... parms) {
            usedBytes = getUsedStorageBytes();
            totalBytes = getTotalStorageBytes();
            freeBytes = totalBytes - usedBytes;

            return null;
        }

        @Override
        public void onPostExecute(Void params) {

            NetworkUtils.stopAnimation(loadingIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1);

            // Percent used, truncated; for example 48 GB used of 64 GB gives 75, and the bar
            // animates from 0 to that value over one second.
            int useStorageP = (int) ((usedBytes) * 100 / totalBytes);
            NetworkUtils.ProgressBarAnimation anim = new NetworkUtils.ProgressBarAnimation(progressBar, 0, useStorageP);
            anim.setDuration(1000);
            progressBar.setAnimation(anim);

            totalText.setText("/" + formatSize(totalBytes));
            usedLabel.setText(formatSize(usedBytes));
            usedText.setText(formatSize(usedBytes));
            freeText.setText(formatSize(freeBytes));

            super.onPostExecute(params);
        }
    }


    /**
     * The first scan, started from onCreate: it starts the spinner, then in the background reads
     * volume figures and runs the cache and APK walk, then fills all labels on the main thread.
     */
    public class LoadStorageTask extends AsyncTask<Void, Void, Void> {
        double totalBytes = 0, cacheBytes = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            startLoadingAnimation();
        }

        @Override
        public Void doInBackground(Void... parms) {

            usedBytes = getUsedStorageBytes();
            totalBytes = getTotalStorageBytes();
            freeBytes = totalBytes - usedBytes;

            // The slowest step, since it walks the whole external tree and fills cachePaths and
            // apkPaths for a later clean.
            cacheBytes = getCacheSize();


            return null;
        }

        @Override
        public void onPostExecute(Void params) {

            NetworkUtils.stopAnimation(loadingIcon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1);

            int useStorageP = (int) ((usedBytes) * 100 / totalBytes);
            NetworkUtils.ProgressBarAnimation anim = new NetworkUtils.ProgressBarAnimation(progressBar, 0, useStorageP);
            anim.setDuration(1000);
            progressBar.setAnimation(anim);

            totalText.setText("/" + formatSize(totalBytes));
            usedLabel.setText(formatSize(usedBytes));
            usedText.setText(formatSize(usedBytes));
            freeText.setText(formatSize(freeBytes));
            cacheText.setText("(" + formatSize(cacheBytes) + ")");

            // Only a positive junk total enables the clean button; with zero it stays disabled at
            // half opacity, as set in onCreate.
            if (cacheBytes > 0) {
                cleanNowLayout.setEnabled(true);
                cleanNowLayout.setAlpha(1f);
            }

            super.onPostExecute(params);
        }
    }

}
