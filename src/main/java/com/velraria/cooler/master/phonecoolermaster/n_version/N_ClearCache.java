/*
 * Scans external storage for entries named "cache", totals their size, and charts that total
 * against used storage before the user confirms deletion. onCreate looks up the views, resets
 * cacheFilePaths and cacheBytes, then starts CacheScanTask. Its background step fills the list
 * through collectCacheFiles and sums sizes with measureSize, and its UI step draws the pie chart
 * and labels. The clear button reads the same list, so it offers deletion only after the scan has
 * found something, and then hands the activity to CacheDeleteRunnable through a Handler. An
 * adaptive banner ad is loaded into re_ads and follows the activity's pause, resume and destroy
 * calls.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.velraria.cooler.master.phonecoolermaster.helper.CacheDeleteRunnable;
import com.velraria.cooler.master.phonecoolermaster.helper.DialogHelper;
import com.github.mikephil.charting.charts.PieChart;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class N_ClearCache extends AppCompatActivity {

    /**
     * Slice colors are applied by entry index: the first goes to the Cache entry and the second to
     * Used.
     */
    public int[] pieColors = {Color.rgb(195,65,65),Color.rgb(100,100,100)};
    /**
     * Paths matched by collectCacheFiles, filled on the scan's worker thread and checked by the
     * clear button to decide between the dialog and the toast.
     */
    public ArrayList<String> cacheFilePaths;
    public TextView storageView;
    public TextView cacheSizeView;
    /**
     * Bytes of all matched paths, summed in doInBackground; it only accumulates, so onCreate
     * zeroes it before each scan.
     */
    public double cacheBytes = 0;

    /**
     * Zeroed when the user confirms deletion, just before the deletion runnable is posted.
     */
    public int deletedCount = 0;

    // Scans external storage for cache entries and shows their size against the used storage
    public class CacheScanTask extends AsyncTask<Void,Void,Void> {
        public AlertDialog progressDialog = null;
        public double usedBytes;
        public int fileCount = 0;

        @Override
        public void onPreExecute() {
            // Shown before the background work starts and dismissed at the end of onPostExecute,
            // so it covers the whole scan.
            progressDialog = DialogHelper.createProgressDialog(N_ClearCache.this);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on the worker thread because it walks the entire external storage tree.
            collectCacheFiles(Environment.getExternalStorageDirectory());

            if(cacheFilePaths.size() > 0){
                for(int i=0;i<cacheFilePaths.size();i++){
                    String path = cacheFilePaths.get(i);
                    // Each path is measured recursively, so a directory named cache contributes
                    // everything under it.
                    cacheBytes +=  measureSize(new File(path));
                }

                // Counts matched paths, not individual files: a cache directory holding 50 files
                // counts as one.
                fileCount = cacheFilePaths.size();
            }

            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // getFreeBytes counts all free blocks, including reserved ones; used is total minus
            // free, e.g. 64 GB total with 20 GB free gives 44 GB used.
            double availableBytes = stat.getFreeBytes();
            double totalBytes = stat.getTotalBytes();

            usedBytes = totalBytes - availableBytes;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so views can be updated here; values are narrowed to float
            // because PieEntry takes floats.
            float allCache = (float) cacheBytes;
            float usedBytesRecord = (float) usedBytes;

            PieChart chart = findViewById(R.id.piechart_1);

            // With percent values the slices are sized by share of their sum, e.g. 0.5 GB cache
            // and 20 GB used gives about 2.4% and 97.6%; the numbers are hidden by
            // setDrawValues(false) below.
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(0f, 0f, 0f, 0f);

            chart.setDragDecelerationFrictionCoef(0.9f);
            chart.setTransparentCircleRadius(61f);
            chart.setHoleColor(Color.WHITE);
            chart.setDrawEntryLabels(true);

            chart.animateY(1000, Easing.EaseInOutQuad);
            chart.getLegend().setEnabled(false);

            ArrayList<PieEntry> entries = new ArrayList<>();
            entries.add(new PieEntry(allCache,"Cache"));
            entries.add(new PieEntry(usedBytesRecord,"Used"));

            PieDataSet pieDataSet = new PieDataSet(entries,"");

            pieDataSet.setSliceSpace(2f);
            pieDataSet.setSelectionShift(4f);
            pieDataSet.setColors(pieColors);

            PieData data = new PieData(pieDataSet);
            data.setDrawValues(false);

            chart.setData(data);

            TextView textView = findViewById(R.id.textView52);
            textView.setText(fileCount+" cache file found");
            // Sizes go through formatSize, so units follow the platform's file-size formatting.
            cacheSizeView.setText("Cache Size : "+formatSize((long)cacheBytes));
            storageView.setText("Storage Used : "+formatSize((long) usedBytes));

            // Dismissed last so the progress dialog stays up until every label is filled.
            progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so this activity is not finished by the
        // back key.
        openMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__clear_cache);

        View back = findViewById(R.id.imageView18);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });
        // Both views must be assigned before the task starts, because onPostExecute writes to
        // them.
        storageView = findViewById(R.id.textView19);
        cacheSizeView = findViewById(R.id.textView18);

        // Reset before execute, since doInBackground appends to the list and adds onto the total.
        cacheFilePaths = new ArrayList<>();
        cacheBytes = 0;

        new CacheScanTask().execute();


        View clearButton = findViewById(R.id.textView31);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // showdialog
                // The list stays empty until the scan's background step fills it, so a tap before
                // that, or after an empty scan, only shows the toast.
                if(cacheFilePaths.size() > 0){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(N_ClearCache.this);

                    alertDialogBuilder.setTitle("Do you want to clear all cache file ?");
                    alertDialogBuilder.setMessage("Note : Unable to recover cache file");
                    alertDialogBuilder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                            deletedCount = 0;

                            final AlertDialog.Builder builder = new AlertDialog.Builder(N_ClearCache.this);
                            final LayoutInflater inflater = (LayoutInflater) N_ClearCache.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            final View dialogLayout = inflater.inflate(R.layout.popup_deletefile, null);
                            builder.setView(dialogLayout);
                            builder.create();
                            final AlertDialog dialog1 = builder.show();

                            // Outside touches must not close the popup while deletion runs; the
                            // transparent window background leaves only the inflated layout
                            // visible.
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final TextView textDeletedFile = dialogLayout.findViewById(R.id.textView34);

                            final Handler handler = new Handler();
                            // Deletion is handed to CacheDeleteRunnable, posted 200 ms later on a
                            // Handler bound to the main looper because it was created in a click
                            // callback; it receives the count text view, the handler and the
                            // popup.
                            handler.postDelayed(new CacheDeleteRunnable(N_ClearCache.this, textDeletedFile, handler, dialog1),200);
                        }
                    });

                    alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }else{
                    Toast.makeText(N_ClearCache.this,"No Cache file to delete",Toast.LENGTH_SHORT).show();
                }
            }
        });


        RelativeLayout adsLayout = findViewById(R.id.re_ads);

        // Banner width in dp is pixel width divided by density, e.g. 1080 px at density 2.75 gives
        // 392 dp.
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);
        // The ad view is placed in re_ads only once an ad loads, replacing whatever the layout
        // held.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adsLayout != null) {
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                }
            }
        });

    }

    public final void openMainActivity(){
        // A plain intent without flags, so MainActivity is launched on top in the current task.
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
    }

    /**
     * Sums file lengths recursively, e.g. a directory with 4096- and 12288-byte files plus a
     * subdirectory holding 1024 bytes gives 17408. If listFiles returns null for an unreadable
     * directory, the loop throws, the exception is swallowed and that directory counts as 0.
     */
    public long measureSize (File file) {
        long result = 0;
        try {
            if (file.isDirectory ()) {
                File[] list = file.listFiles ();
                for (File f : list)
                    result += measureSize (f);
            } else
                result = file.length ();
        } catch (Exception e) {}
        return result;
    }

    /**
     * Uses the activity as context so the size string is localized for the device.
     */
    public final String formatSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    // Collects every path named "cache", without descending into matches
    public void collectCacheFiles (File file) {
        // A child named cache is recorded and not descended into; every other child is recursed
        // into. A null listing throws here and is swallowed, so only this directory is skipped and
        // paths already found stay in the list.
        try {
            if (file.isDirectory ()) {
                File[] list = file.listFiles ();
                for (File f : list)
                {
                    String path = f.getPath();
                    if(f.getName().equals("cache")){
                        cacheFilePaths.add(path);
                    }else{
                        collectCacheFiles (f);
                    }
                }
            } else
            {
                if(file.getName().equals("cache")){
                    cacheFilePaths.add(file.getPath());
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Deletes plain files directly and recurses into subdirectories before deleting the node
     * itself; only that final delete sets the return value, and a directory's delete succeeds only
     * once it is empty.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
            for (File child : fileOrDirectory.listFiles())
            {
                if(!child.isDirectory()){
                    child.delete();
                }else{
                    deleteRecursive(child);
                }
            }

        return fileOrDirectory.delete();
    }

    public AdView adView;


    /**
     * The null checks guard the ad calls because adView is assigned only in onCreate; pausing
     * happens before super and resuming after it.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity so its resources go with it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
