/*
 * Shows RAM usage as an arc gauge and, on request, kills the background processes of non-system
 * apps, then redraws the gauge. onCreate loads the language JSON first, because every label goes
 * through getSTR_value. It then wires the back button, the boost button and a tap on the gauge,
 * and draws the gauge once. The boost button starts LoadBooster, which shows a dialog, runs
 * CleanAppRunning off the UI thread, then re-reads memory and shows a success message. Banner,
 * interstitial and StartApp ads are set up at the end of onCreate and follow the activity
 * lifecycle in onResume, onPause and onDestroy.
 */
package master.cooler.device.com.devicecoolermaster;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;
import com.jaredrummler.android.processes.models.Statm;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.Language_Manager;

import org.json.JSONObject;

public class Booster extends AppCompatActivity {
    private AdView adView;
    ArcProgress arc;
    StartAppAd startAppAd;
    InterstitialAd mInterstitialAd;
    Button btn_booster;
    JSONObject jsonObject;
    /**
     * Holds the key names that getSTR_value looks up in jsonObject to get localized text.
     */
    Lang_common lang = new Lang_common();
    TextView tv_used, tv_free, tv_booster;

    /**
     * Builds a default request and starts loading the interstitial, so mInterstitialAd must
     * already be constructed when this is called.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);

        // This must run before any getSTR_value call below; while jsonObject is unset, every
        // lookup falls into the catch and yields an empty string.
        jsonObject = new Language_Manager(this).loadLanguageJson();
        defineTextView(R.id.textView13, getSTR_value(lang.STR_Memory));
        defineTextView(R.id.textView14, getSTR_value(lang.STR_Usage));
        defineTextView(R.id.textView17, getSTR_value(lang.STR_Free));

        arc = (ArcProgress) findViewById(R.id.arc_progress);
        arc.setBottomText(getSTR_value(lang.STR_Memory));
        arc.setTextColor(Color.WHITE);

        tv_used = (TextView) findViewById(R.id.textView15);
        tv_free = (TextView) findViewById(R.id.textView16);
        tv_booster = (TextView) findViewById(R.id.textView18);
        tv_booster.setText(getSTR_value(lang.STR_Memory_need_booster));
        ImageButton i_btnback = (ImageButton) findViewById(R.id.imageButton2);
        i_btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
        btn_booster = (Button) findViewById(R.id.button);
        btn_booster.setText(getSTR_value(lang.STR_Booster));
        btn_booster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label changes at once, and LoadBooster sets it back when cleanup has
                // finished.
                btn_booster.setText(getSTR_value(lang.STR_Boosting));
                new LoadBooster().execute();
            }
        });

        arc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gauge re-reads memory and replays the fill animation without killing
                // anything.
                loadArcprogress();
            }
        });
        // The first reading fills the gauge and the MB labels before any boost.
        loadArcprogress();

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

    /**
     * Returns the localized text for a key, or an empty string when the key is absent or the JSON
     * was not loaded.
     */
    private String getSTR_value(String name) {
        String str_value = "";
        try {
            str_value = jsonObject.getString(name);
        } catch (Exception ex) {
        }
        return str_value;
    }

    /**
     * Both figures are whole MB. For example, a total of 4000 and 1500 free give 2500 used and
     * 2500 * 100 / 4000 = 62 percent, truncated by long division. The progress is set to the final
     * value first, then the animation replays it from 0 over 500 ms.
     */
    public void loadArcprogress() {
        long Free_ram = freeRamMemorySize();
        long Total_ram = totalRamMemorySize();

        long Used_ram = Total_ram - Free_ram;
        tv_free.setText(Free_ram + " MB");
        tv_used.setText(Used_ram + " MB");
        long usedram_phanTram = Used_ram * 100 / Total_ram;
        arc.setProgress((int) usedram_phanTram);

        ProgressBarAnimation animation = new ProgressBarAnimation(arc, 0, (int) usedram_phanTram);
        animation.setDuration(500);
        arc.startAnimation(animation);
    }

    /*available RAM in MB*/
    private long freeRamMemorySize() {
        long MB = 1048576;//1024*1024 =1048576
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Integer division drops the remainder: 1610612736 bytes become 1536 MB.
        long sizeOfFreeRam = mi.availMem / MB;
        return sizeOfFreeRam;
    }

    /*total RAM in MB, from the first line of /proc/meminfo*/
    private long totalRamMemorySize() {
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Splitting on runs of whitespace turns a line such as "MemTotal:   3883564 kB" into
            // parts whose index 1 is the value in kB.
            String[] memoryTotal = br.readLine().split("\\s+");
            String totalRomMemory = memoryTotal[1];
            // Converts kB to MB by integer division: 3883564 / 1024 = 3792. A non-numeric field
            // throws NumberFormatException, which is not an IOException and so is not caught
            // below.
            long totalMemorySize = Integer.valueOf(totalRomMemory) / 1024;
            br.close();
            return totalMemorySize;
        } catch (IOException e) {
            // Returns -1 when /proc/meminfo cannot be opened or read.
            return -1;
        }
    }

    /**
     * Runs on LoadBooster's background thread. Each process has its own try, so a failure to read
     * one process's stat, statm or package info skips only that process. The outer try covers
     * failure to list the processes at all.
     */
    public void CleanAppRunning() {
        try {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            for (int i = 0; i < processes.size(); i++) {
                AndroidAppProcess process = processes.get(i);
                try {
                    Stat stat = process.stat();
                    int pid = stat.getPid();
                    int parentProcessId = stat.ppid();
                    long startTime = stat.stime();
                    int policy = stat.policy();
                    char state = stat.state();

                    Statm statm = process.statm();
                    long totalSizeOfProcess = statm.getSize();
                    long residentSetSize = statm.getResidentSetSize();

                    PackageInfo packageInfo = process.getPackageInfo(getApplicationContext(), 0);
                    packageInfo = process.getPackageInfo(getApplicationContext(), 0);
                    // The kill calls below take the package name, not a display label.
                    String appName = packageInfo.applicationInfo.packageName;

                    ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    int flags = packageInfo.applicationInfo.flags;

                    // skip system apps and this app itself
                    if ((flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) != 0) {

                    } else {
                        if (appName.equals(getApplicationContext().getPackageName())) {

                        } else {
                            // killBackgroundProcesses exists from API 8 (FROYO); older releases
                            // fall back to restartPackage.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                mActivityManager.killBackgroundProcesses(appName);
                            } else {
                                mActivityManager.restartPackage(appName);
                            }

                        }

                    }
                } catch (Exception ex) {

                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Moves the gauge between two values. At interpolated time t the progress is from + (to -
     * from) * t, cut to an int, so going from 0 to 62 shows 31 at t = 0.5.
     */
    public class ProgressBarAnimation extends Animation {
        private ArcProgress progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ArcProgress progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }

    /**
     * Starts MainActivity; the back button on this screen is routed here as well.
     */
    public void backToHome() {
        Intent a = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(a);
    }

    @Override
    public void onResume() {
        // Resumes the banner and passes the lifecycle event on to StartApp; startAppAd is created
        // in onCreate, so it is set by this point.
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

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity instead of the default finish.
        backToHome();
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground kills processes off it, and
     * onPostExecute updates the views back on the UI thread. Because of this order, progress is
     * set before it is dismissed.
     */
    private class LoadBooster extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected Void doInBackground(Void... params) {
            CleanAppRunning();
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // Re-reading memory after cleanup makes the gauge show the memory that was freed.
            loadArcprogress();
            tv_booster.setText(getSTR_value(lang.STR_Memory_booster_success));
            tv_booster.setTextColor(Color.parseColor("#00e135"));
            btn_booster.setText("Booster");
            progress.dismiss();
            super.onPostExecute(voids);

        }

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Booster.this, null,
                    getSTR_value(lang.STR_Boosting));
            super.onPreExecute();
        }
    }
}
