/*
 * Lists the running user-installed apps, lets the user tick some, stops the ticked ones, then
 * shows a cooled-down layout for three minutes. onCreate reads a preferences flag through
 * getF_load. When the flag is 0, an AsyncTask collects processes off the main thread with
 * getlistChild, and onPostExecute fills the list and starts a 10 ms poller that keeps isClean in
 * step with the check boxes. The button calls actionClean, which stops the ticked packages and
 * stores the flag and a timestamp, so the next onCreate within 180000 ms shows the cooled layout.
 * Temperature comes from a sysfs file, free RAM from ActivityManager, and labels from a
 * per-language raw JSON resource.
 */
package master.cooler.device.com.devicecoolermaster;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;
import com.startapp.android.publish.StartAppAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;

import org.json.JSONObject;

public class Ac_listapp_Running extends AppCompatActivity {

    /**
     * Running non-system apps, one entry per process with its pid as id; filled by getlistChild on
     * the AsyncTask worker and read on the main thread after onPostExecute.
     */
    ArrayList<Common> listchild;
    Lang_common lang = new Lang_common();
    /**
     * "1" while at least one listed check box is ticked and "0" when none is; the poller writes it
     * and the button reads it. It starts at "1", so a press before the poller first runs goes
     * straight to actionClean.
     */
    String isClean;
    /**
     * 1 when a clean ran less than 180000 ms ago, as decided by getF_load; it selects the cooled
     * layout and blocks the button.
     */
    int f_load;
    int n_count; // apps stopped by the last actionClean
    Handler handler; // runs the check-box poller; onDestroy removes it

    /**
     * Preferences file that keeps sta_app and time_start across launches; actionClean writes both
     * and getF_load reads and resets them.
     */
    public static final String MY_PREFS_NAME = "MyCache";
    TextView tv_CPU, tv_RAM;
    InterstitialAd mInterstitialAd;
    private AdView adView;
    StartAppAd startAppAd;


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_app_running);

        listchild = new ArrayList<>();
        isClean = "1";
        f_load = 0;
        // getF_load assigns f_load itself and also returns the same value.
        f_load = getF_load();

        tv_CPU = (TextView) findViewById(R.id.textView31);
        tv_RAM = (TextView) findViewById(R.id.textView30);

        // getTempCPU gives whole degrees from the thermal zone file, or 0 when the file can't be
        // read.
        tv_CPU.setText("CPU : " + getTempCPU() + "%");

        String noAPP = "No application selected !";
        String nameButton = "Terminate overheating apps";
        // loadLanguageJson returns null when the language file fails to load. The getString call
        // then throws and is caught, and the English defaults above stay in place.
        try {
            JSONObject jsonObject = loadLanguageJson();
            noAPP = jsonObject.getString(lang.STR_ChoiceAPP);

            String ramFreeLabel = jsonObject.getString(lang.STR_RamFree);

            // Free RAM is written only when the language file loads; otherwise tv_RAM keeps
            // whatever text the layout gives it.
            tv_RAM.setText(ramFreeLabel + " " + freeRamMemorySize() + "MB");

            nameButton = jsonObject.getString(lang.STR_Button_Detect);
        } catch (Exception ee) {

        }

        // Copied into a final local so the anonymous click listener can read it.
        final String finalNoAPP = noAPP;
        Button i_btn;
        i_btn = (Button) findViewById(R.id.button2);
        i_btn.setText(nameButton);
        i_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // f_load is read at click time, but nothing in this class changes it after
                // onCreate, so in the cooled layout every press only shows the toast.
                if (f_load == 0) {
                    if (isClean.equals("1")) {
                        // Stopping the apps and saving the timestamp happen before Ac_Waitting
                        // starts. The extra sent to it is the number of checked (stopped) apps.
                        actionClean();
                        Intent intent = new Intent(Ac_listapp_Running.this, Ac_Waitting.class);
                        intent.putExtra("appcloses", String.valueOf(n_count));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), finalNoAPP, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Your phone has been cooling !", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mInterstitialAd = new InterstitialAd(Ac_listapp_Running.this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The interstitial is requested here so it may be ready when back is pressed; if it isn't
        // loaded then, the StartApp ad is shown instead.
        requestNewInterstitial();
        StartAppAd.init(Ac_listapp_Running.this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        startAppAd = new StartAppAd(Ac_listapp_Running.this);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        TextView tv_temp = (TextView) findViewById(R.id.textView6);
        if (f_load == 0) {
            // Shows the reading minus 10, e.g. 45 becomes 35.
            tv_temp.setText(String.valueOf(getTempCPU() - 10));

            // Process listing runs off the main thread; the progress bar, list and check-box
            // poller are handled in onPostExecute.
            new LoadApplication().execute();


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    RelativeLayout r_ads = (RelativeLayout) findViewById(R.id.re_ads);

                    if (r_ads != null) {
                        // The banner goes into re_ads only after it has loaded, replacing whatever
                        // that container held.
                        r_ads.removeAllViews();
                        r_ads.addView(adView);
                    }

                }
            });
        } else {

            ProgressBar pr = (ProgressBar) findViewById(R.id.progressBar2);
            pr.setVisibility(View.GONE);

            Random d = new Random();
            // nextInt(2) gives 0 or 1, so drop is 3 or 4; a reading of 45 then shows 32 or 31.
            int drop = d.nextInt(2) + 3;
            tv_temp.setText(String.valueOf(getTempCPU() - 10 - drop));

            RelativeLayout re_list = (RelativeLayout) findViewById(R.id.re_listView);
            // Cooled state: the app list, title and action button are hidden and the success panel
            // is shown.
            re_list.setVisibility(View.GONE);
            RelativeLayout re_okRunning = (RelativeLayout) findViewById(R.id.re_okRunning);
            re_okRunning.setVisibility(View.VISIBLE);

            i_btn.setVisibility(View.INVISIBLE);

            RelativeLayout re_title = (RelativeLayout) findViewById(R.id.re_title_temp);
            re_title.setVisibility(View.GONE);

            NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());

        }

        ImageButton btn_back = (ImageButton) findViewById(R.id.imageButton2);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before the ad, so the ad appears over it; this activity
                // is not finished.
                startActivity(new Intent(Ac_listapp_Running.this, MainActivity.class));
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                } else {
                    if (startAppAd != null) {
                        startAppAd.loadAd();
                        startAppAd.showAd();
                    }
                }
            }
        });

    }

    private void getlistChild() {
        // Clearing first means a repeat call rebuilds the list rather than appending to it.
        if (listchild.size() > 0) {
            listchild.clear();
        }

        Context mContext = getApplicationContext();

        PackageManager pm = mContext.getPackageManager();

        // Runs on the AsyncTask worker thread. Each AndroidAppProcess is one process, so a package
        // with several processes yields several entries, each with its own pid.
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();


        for (int i = 0; i < processes.size(); i++) {

            AndroidAppProcess runningProcess = processes.get(i);
            String name = runningProcess.name;

            try {
                // stat() and getPackageInfo can throw IOException or NameNotFoundException; either
                // one skips only this process and the loop goes on.
                Stat stat = runningProcess.stat();
                int pid = stat.getPid();

                PackageInfo packageInfo = runningProcess.getPackageInfo(mContext, 0);

                String title = packageInfo.applicationInfo.loadLabel(pm).toString();//tittle

                String packageName = packageInfo.applicationInfo.packageName.toString();

                // If the icon lookup fails, icon stays null and the entry is still added.
                Drawable icon = null;//icon
                try {
                    icon = pm.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                int flags = packageInfo.applicationInfo.flags;

                // Skips apps with either the system or the updated-system flag set, since any such
                // bit makes the masked value non-zero. It also skips this app's own package so it
                // can't stop itself.
                if (((flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) && !packageName.equals(getApplicationContext().getPackageName())) {
                    // Application is NOT system application


                    Common c = new Common();
                    // The pid string is later parsed back to an int and used as the view id of the
                    // row's check box by actionClean and the poller.
                    c.setId(String.valueOf(pid));
                    c.setApp_name(title);
                    c.setIcon(icon);
                    c.setPackagename(packageName);
                    listchild.add(c);

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void load_listView() {
        // The plain adapter over listchild is set first. When entries exist it is replaced by
        // Base_Data_List; otherwise the empty ListView is hidden.
        ArrayAdapter<Common> adapter = new ArrayAdapter<Common>(this, android.R.layout.activity_list_item, listchild);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        if (listchild.size() > 0) {
            listView.setAdapter(new Base_Data_List(this, listchild));
        } else {
            listView.setVisibility(View.INVISIBLE);
        }

    }

    protected long getTempCPU() {
        long temp = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The file holds millidegrees Celsius as text, e.g. "45000" gives 45; readFile
                // cuts the text at the newline.
                String sampleTemp = readFile("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
                if (sampleTemp != null) {
                    temp = Long.parseLong(sampleTemp) / 1000;
                }
            }
        } catch (Exception e) {

        }
        // 0 covers an unreadable or non-numeric file, releases before Jelly Bean, and a real zero
        // reading.
        return temp;
    }

    /**
     * Buffer reused by every readFile call.
     */
    private byte mBuffer[] = new byte[4096];
    @SuppressLint("NewApi")
    private String readFile(String file, char endChar) {
        // Permit disk reads here, as /sys files aren't really "on disk"
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // A single read call, so a file longer than the 4096-byte buffer is cut at that
            // length.
            int len = is.read(mBuffer);
            is.close();
            // len is -1 at end of stream, and both that and 0 fall through to return null.
            if (len > 0) {
                int i;
                // Stops at the first endChar, or at len if there is none; e.g. the bytes "45000\n"
                // give i = 5 and the string "45000".
                for (i=0; i<len; i++) {
                    if (mBuffer[i] == endChar) {
                        break;
                    }
                }
                return new String(mBuffer, 0, i);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            // Restores the policy that allowThreadDiskReads returned, on every path including the
            // early return.
            StrictMode.setThreadPolicy(savedPolicy);
        }
        return null;
    }

    public void actionClean() {

        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        n_count = 0;
        for (int i = 0; i < listchild.size(); i++) {

            Common com_mon = listchild.get(i);
            // The stored pid serves as the check box's view id. findViewById returns null for rows
            // not currently shown, and those apps are neither counted nor stopped.
            int id = Integer.valueOf(com_mon.getId());

            CheckBox check = (CheckBox) findViewById(id);

            if (check != null) {
                if (check.isChecked()) {
                    // The app is counted before the stop attempt, so one whose stop throws still
                    // adds to n_count.
                    n_count++;
                    try {
                        // killBackgroundProcesses is used from API 8 on and restartPackage before
                        // it. A failure is shown as a toast and the loop moves to the next entry.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            mActivityManager.killBackgroundProcesses(com_mon.getPackagename());
                        } else {
                            mActivityManager.restartPackage(com_mon.getPackagename());
                        }

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }
        // The timestamp and sta_app = 1 open the 180000 ms cooled window that getF_load checks.
        // commit writes synchronously, so the flag is stored before the caller starts Ac_Waitting.
        Calendar cal1 = Calendar.getInstance();
        long t_now = cal1.getTimeInMillis();
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putLong("time_start", t_now);
        editor.putInt("sta_app", 1);
        editor.commit();


    }

    public int getF_load() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        // sta_app reads 0 when it was never written.
        f_load = prefs.getInt("sta_app", 0);
        if (f_load == 0) {

            // Not cooled: time_start is reset to now on every such call.
            Calendar cal = Calendar.getInstance();
            long time_start = cal.getTimeInMillis();
            editor.putLong("time_start", time_start);
            editor.commit();
        } else {

            Calendar cal1 = Calendar.getInstance();
            long t_now = cal1.getTimeInMillis();
            long t_start = prefs.getLong("time_start", 0);

            // 180000 ms is three minutes. A clean at t and a launch at t + 200000 resets sta_app
            // to 0 and shows the list again; at exactly t + 180000 the phone still counts as
            // cooled.
            if (t_now - t_start > 180000) {
                f_load = 0;
                editor.putLong("time_start", t_now);
                editor.putInt("sta_app", 0);
                editor.commit();
            }
        }
        return f_load;
    }

    /**
     * Samples the aggregate cpu line of /proc/stat twice, 100 ms apart, and returns the busy share
     * of the ticks between the samples as text.
     */
    public String getText_PersentCPU() {
        RandomAccessFile reader;
        float per = 0;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            // The line starts with "cpu" and two spaces, so split leaves an empty token at index
            // 1. Index 2 is user, 3 nice, 4 system, 5 idle, 6 iowait, 7 irq and 8 softirq.
            String[] toks = load.split(" ");
            long idle1 = Long.parseLong(toks[5]);

            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }

            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");
            long idle2 = Long.parseLong(toks[5]);

            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            long total = (cpu2 + idle2) - (cpu1 + idle1);
            long used = cpu2 - cpu1;
            // Integer division happens before the float assignment; e.g. used 30 and total 120
            // give 25, returned as "25.0".
            per = 100 * (used) / total;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return String.valueOf(per);
    }

    private long freeRamMemorySize() {

        long availableMegs;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to whole megabytes, rounding down; e.g. 1610612736 bytes gives 1536.
        availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread after it, so
     * listchild is complete before the list and poller touch it.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getlistChild();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            ProgressBar pr =  (ProgressBar)findViewById(R.id.progressBar2);
            pr.setVisibility(View.GONE);
            load_listView();

            // The poller runs every 10 ms on the main thread until onDestroy removes the
            // callback. The first exception stops it for good, since the repost is skipped.
            handler = new Handler();
            // Polls the check boxes to track whether any app is selected
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {

                        if(listchild.size()>0){
                            int n =0;
                            for (int ut = 0; ut < listchild.size(); ut++) {

                                int idz = Integer.valueOf(listchild.get(ut).getId());

                                CheckBox check = (CheckBox) findViewById(idz);

                                // A row scrolled out of view has no check box; actionClean
                                // does not stop its app, so it counts as unchecked.
                                if (check == null || !check.isChecked()){
                                    n++;
                                }
                            }

                            // E.g. three entries with one ticked give n = 2, so isClean becomes
                            // "1". An empty list leaves isClean as it was.
                            if (n == listchild.size()){
                                isClean= "0";
                            }else {
                                isClean = "1";
                            }
                        }
                        handler.postDelayed(this, 10);
                    }catch (Exception e){

                    }

                }
            };
            handler.postDelayed(r, 10);


            super.onPostExecute(aVoid);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Loads the label JSON for the language code stored under lang.NameJson in lang's preferences
     * file, defaulting to "en". Returns null if reading or parsing fails, and callers catch the
     * resulting exception.
     */
    public JSONObject loadLanguageJson() {
        JSONObject jsonObj = null;

        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME,MODE_PRIVATE);

        InputStream is_en = null;
        InputStream is = null;
        try {
            is = is_en = getResources().openRawResource(R.raw.en);
            String jsontext = "";
            String ss_name = prefs.getString(lang.NameJson, "en");
            if (ss_name.equals("en")) {
                is = getResources().openRawResource(R.raw.en);
            } else if (ss_name.equals("vi")) {
                is = getResources().openRawResource(R.raw.vi);
            }else if (ss_name.equals("es")) {
                is = getResources().openRawResource(R.raw.es);
            }else if (ss_name.equals("ja")) {
                is = getResources().openRawResource(R.raw.ja);
            }else if (ss_name.equals("ru")) {
                is = getResources().openRawResource(R.raw.ru);
            }else if (ss_name.equals("zh")) {
                is = getResources().openRawResource(R.raw.zh);
            }else if (ss_name.equals("fr")) {
                is = getResources().openRawResource(R.raw.fr);
            }else if (ss_name.equals("id")) {
                is = getResources().openRawResource(R.raw.id);
            }else if (ss_name.equals("hi")) {
                is = getResources().openRawResource(R.raw.hi);
            }

            // The buffer is sized from available() before any read.
            int size = is.available();

            // Read the entire resource into a local byte buffer.
            byte[] buffer = new byte[size];
            // Each read goes on from where the last one ended, until the buffer is full or the
            // stream ends.
            int off = 0, n;
            while ((n = is.read(buffer, off, buffer.length - off)) > 0) off += n;

            // Convert the buffer into a string.
            jsontext = new String(buffer);
            ss_name=  jsontext;

            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            // Text that isn't valid JSON throws here and null is returned.
            jsonObj = new JSONObject(jsontext);
        } catch (Exception e) {

        } finally {
            // Closes the English stream opened first and the chosen one; for an unknown code they
            // are the same stream.
            try {
                if (is_en != null) is_en.close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }

        return jsonObj;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the banner and the StartApp object; startAppAd is assigned in
        // onCreate, so it is non-null here.
        if (adView != null) {
            adView.resume();
        }
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // handler is null when the list was never loaded, e.g. in the cooled state or before the
        // task finished. Removing all its callbacks stops the poller.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Same as the back image button: it opens MainActivity, then shows the interstitial if
        // loaded or a StartApp ad otherwise. super.onBackPressed isn't called, so back does not
        // finish this activity.
        startActivity(new Intent(Ac_listapp_Running.this, MainActivity.class));
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();

        } else {
            if (startAppAd != null) {
                startAppAd.loadAd();
                startAppAd.showAd();
            }
        }
    }
}
