/*
 * Shows external storage usage, lists non-system apps with their sizes, sums the cache of all
 * installed apps, and offers a button that asks the system to free cache. Storage figures are read
 * at once in onCreate. App sizes come from the hidden getPackageSizeInfo through callbacks that
 * post each result to the UI thread, where mLstCache and totalcacheSize are updated.
 * LoadApplication waits a fixed time, then hides the spinners, reveals the clean button and builds
 * the list from whatever mLstCache holds by then. Cleaning calls the hidden freeStorageAndNotify
 * and restarts the activity so everything is measured again.
 */
package master.cooler.device.com.devicecoolermaster;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import master.cooler.device.com.devicecoolermaster.Device_Detail.StorageEntity;
import master.cooler.device.com.devicecoolermaster.Device_Detail.Strorage_Adapter;
import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.Language_Manager;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONObject;

public class JunkFiles extends AppCompatActivity {
    /**
     * Number of bytes requested from freeStorageAndNotify in cleanJunkFile; Long.MAX_VALUE is the
     * largest amount a long can express.
     */
    private static final long CACHE_APP = Long.MAX_VALUE;
    /**
     * Non-system apps with their code-plus-data sizes, filled by the getCacheFile callbacks and
     * copied once by load_Listview; it is only touched on the UI thread.
     */
    ArrayList<StorageEntity> mLstCache;
    TextView tv_usage, tv_free, tv_total, tv_junk;
    WaveLoadingView wl;
    Button btn_clean;
    JSONObject jsonObject;
    /**
     * Sum, in bytes, of the cache sizes of every installed package, system apps included.
     */
    long totalcacheSize = 0;
    StartAppAd startAppAd;
    InterstitialAd mInterstitialAd;
    Lang_common lang = new Lang_common();
    private AdView adView;
    /**
     * Created on the first clean and reused on later ones.
     */
    private CachePackageDataObserver mClearCacheObserver;
    /**
     * Stays 0 until load_Listview has taken its one copy of mLstCache, then becomes 1.
     */
    int sta_list = 0;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_files);

        jsonObject = new Language_Manager(this).loadLanguageJson();
        defineTextView(R.id.textView70, getSTR_value(lang.STR_Strorage_info));
        defineTextView(R.id.textView76, getSTR_value(lang.STR_Free));
        defineTextView(R.id.textView78, getSTR_value(lang.STR_Usage));
        defineTextView(R.id.textView82, getSTR_value(lang.STR_junkfiles));

        // Binds the views that getStorageNew and the cache callbacks write to, so it has to run
        // before them.
        gotoDefine();

        ImageView i_btn_back = (ImageView) findViewById(R.id.imageView21);
        i_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones beneath it in the task that
                // share its affinity, then MainActivity is started.
                finishAffinity();
                backtoDevice();
            }
        });

        // Storage figures are ready at once, but cache sizes arrive later through callbacks.
        // LoadApplication therefore waits before building the list.
        getStorageNew();
        getCacheFile();
        new LoadApplication().execute();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        requestNewInterstitial();


        StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        startAppAd = new StartAppAd(this);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner joins the layout only once it has loaded, replacing whatever the re_ads
        // container held; the null check covers a layout without that container.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = (RelativeLayout) findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }
            }
        });

    }

    private void defineTextView(int id, String txt_Value) {
        TextView tv_name = (TextView) findViewById(id);
        tv_name.setText(txt_Value);
    }

    private String getSTR_value(String name) {
        String str_value = "";
        try {
            str_value = jsonObject.getString(name);
        } catch (Exception ex) {
        }
        return str_value;
    }

    /**
     * Binds the views and sets up the clean button. The button starts hidden and LoadApplication
     * reveals it after the wait. A click requests cache freeing, shows a toast and starts a new
     * copy of this activity from its own intent, so storage and junk figures are measured again.
     */
    private void gotoDefine() {
        tv_usage = (TextView) findViewById(R.id.textView79);
        tv_free = (TextView) findViewById(R.id.textView77);
        tv_total = (TextView) findViewById(R.id.textView81);
        tv_junk = (TextView) findViewById(R.id.textView83);
        btn_clean = (Button) findViewById(R.id.button_clean);
        btn_clean.setText(getSTR_value(lang.STR_CleanJunk));
        btn_clean.setVisibility(View.GONE);
        btn_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanJunkFile();
                Toast.makeText(getApplicationContext(), getSTR_value(lang.STR_CleanJunk), Toast.LENGTH_LONG).show();
                startActivity(getIntent());
            }
        });
        wl = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        // Created here, before getCacheFile runs, because the size callbacks add to it.
        mLstCache = new ArrayList<StorageEntity>();
    }

    /**
     * Takes a byte count as a decimal string, scales it by 1024 up to GB and rounds to two
     * decimals. For example, "500" gives "1 KB", "1536" gives "1.5 KB" and "5368709120" gives "5.0
     * GB". GB is the largest unit, so larger sizes stay in GB, and a non-numeric string throws
     * NumberFormatException from parseDouble.
     */
    public static String formatFileSize(String p_size) {
        int unit = 0;
        double size;
        final String[] units = new String[]{"B", "KB", "MB", "GB",};
        size = Double.parseDouble(p_size);
        // anything below 1 KB is shown as "1 KB"
        if (size < 1024) {
            return String.format("%s %s", 1, units[1]);
        }
        while (size >= 1024 && unit + 1 < units.length) {
            unit++;
            size /= 1024;
        }
        // Rounds to two decimals: 1.23456 becomes 123.456, rounds to 123, then gives 1.23.
        size = (double) Math.round(size * 100) / 100;
        return String.format("%s %s", size, units[unit]);
    }

    /**
     * Reads external storage through StatFs, where each size is a block count times the block size
     * in bytes. For example, 64 GB total with 16 GB available gives 48 GB used and 100 * 48 / 64 =
     * 75 percent, truncated to an int.
     */
    public void getStorageNew() {
        StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long block_size = stat_fs.getBlockSizeLong();
        long total_size = stat_fs.getBlockCountLong() * block_size;
        long available_size = stat_fs.getAvailableBlocksLong() * block_size;
        long usage_size = total_size - available_size;
        int percentage = (int) (100 * usage_size / total_size);
        tv_usage.setText(formatFileSize(String.valueOf(usage_size)));
        tv_total.setText(formatFileSize(String.valueOf(total_size)));
        tv_free.setText(formatFileSize(String.valueOf(available_size)));
        wl.setProgressValue(percentage);
        wl.setCenterTitle(percentage + "%");
    }

    /**
     * Asks the hidden getPackageSizeInfo about every installed app, and each answer arrives later
     * on a binder thread. The reflective lookup sits inside the per-app try, so if it fails every
     * app is skipped silently, the list stays empty and the junk label is never set.
     */
    public void getCacheFile() {
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (final ApplicationInfo runningTaskInfo : applicationInfos) {
            try {
                // hidden API, reached through reflection
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, runningTaskInfo.packageName,
                        new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                long codeSize = pStats.codeSize;
                                long dataSize = pStats.dataSize;
                                // The listed size is code plus data; the cache is counted
                                // separately into the total below.
                                long size = codeSize + dataSize;
                                String name = (String) runningTaskInfo.loadLabel(pm);
                                String apppackage = runningTaskInfo.packageName;
                                Drawable icon = pm.getApplicationIcon(runningTaskInfo);
                                // This runs on a binder thread: the list, the total and the view
                                // are updated on the UI thread, where the list is read.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // System apps are left out of the list, but their cache
                                        // still adds to the total.
                                        if (!isSystemPackage(runningTaskInfo)) {
                                            StorageEntity app = new StorageEntity();
                                            app.setIcon(icon);
                                            app.setPackageName(apppackage);
                                            app.setAppname(name);
                                            app.setSize(formatFileSize(String.valueOf(size)));
                                            mLstCache.add(app);
                                        }
                                        totalcacheSize += pStats.cacheSize;
                                        tv_junk.setText(formatFileSize(String.valueOf(totalcacheSize)));
                                    }
                                });
                            }
                        });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only the first call copies mLstCache; a later call binds an empty list, which clears the
     * view. The copy is a snapshot, so apps whose sizes arrive afterwards are not listed. A plain
     * ArrayAdapter is set first and replaced by Strorage_Adapter when the snapshot has entries,
     * and any exception is swallowed.
     */
    public void load_Listview() {
        try {
            ArrayList<StorageEntity> mLstCache_tg = new ArrayList<StorageEntity>();
            if (sta_list == 0) {
                mLstCache_tg = new ArrayList<StorageEntity>(mLstCache);
                sta_list++;
            }
            ArrayAdapter<StorageEntity> adapter = new ArrayAdapter<StorageEntity>(this, android.R.layout.activity_list_item, mLstCache_tg);
            ListView listView = (ListView) findViewById(R.id.listview);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (mLstCache_tg.size() > 0) {
                Strorage_Adapter mAdapter = new Strorage_Adapter(this, mLstCache_tg);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Tests FLAG_SYSTEM alone.
     */
    private boolean isSystemPackage(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    //clear cache
    public void cleanJunkFile() {
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        PackageManager pm = getPackageManager();
        try {
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            try {
                method.invoke(pm, CACHE_APP, mClearCacheObserver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Completion callback for the clean request; it ignores the result, so nothing in the UI waits
     * on it.
     */
    private class CachePackageDataObserver extends IPackageDataObserver.Stub {
        @Override
        public void onRemoveCompleted(final String packageName, final boolean succeeded) {
        }

    }

    @Override
    public void onResume() {
        // Resumes the banner and passes the lifecycle event on to StartApp, whose ad object is
        // created in onCreate.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        startAppAd.onPause();

    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void backtoDevice() {
        Intent a = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(a);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the back icon: it closes the matching activities in the task, then goes
        // to MainActivity.
        finishAffinity();
        backtoDevice();

    }

    /**
     * Gives the size callbacks a fixed 15 seconds to arrive, then, on the UI thread, hides both
     * spinners, reveals the clean button and builds the list. An interrupted sleep is swallowed
     * and the list is built early.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(15000);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            ProgressBar pr1 = (ProgressBar) findViewById(R.id.progressBar);
            pr1.setVisibility(View.GONE);
            ProgressBar pr2 = (ProgressBar) findViewById(R.id.progressBar3);
            pr2.setVisibility(View.GONE);
            btn_clean.setVisibility(View.VISIBLE);
            load_Listview();
            super.onPostExecute(voids);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
