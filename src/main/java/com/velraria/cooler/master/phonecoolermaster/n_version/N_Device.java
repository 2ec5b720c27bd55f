/*
 * Builds a list of device facts (hardware identifiers, RAM, OS release, display, storage and CPU)
 * and shows it through DeviceInfoAdapter, with an adaptive banner ad below. onCreate fills the
 * shared deviceInfo list through addInfo in a fixed order: device and OS rows, then
 * addDisplayInfo, which ends by calling addStorageInfo, then addCpuInfo. The groups therefore
 * appear as device, OS, display, storage, CPU. CPU details come from /proc/cpuinfo and the
 * per-core cpufreq files under /sys. Rows with an empty value carry group titles, and an all-empty
 * row comes before every group except the first.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.velraria.cooler.master.phonecoolermaster.helper.BackClickListener;
import com.velraria.cooler.master.phonecoolermaster.helper.DeviceInfo;
import com.velraria.cooler.master.phonecoolermaster.helper.DeviceInfoAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class N_Device extends AppCompatActivity {

    /**
     * Rows in display order; addInfo appends to it, so it must exist before the first addInfo
     * call.
     */
    public ArrayList<DeviceInfo> deviceInfo;
    /**
     * Appended to the release string; stays empty for API levels the switch does not list.
     */
    public String versionSuffix = "";

    /**
     * Appends one label/value row; the order of calls is the order shown.
     */
    public void addInfo(String label,String value){
        DeviceInfo s = new DeviceInfo();
        s.label = label;
        s.value = value;
        deviceInfo.add(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__device);


        deviceInfo = new ArrayList<>();


        // Maps the API level to a suffix, e.g. SDK 28 with release "9" shows "9 - Pie"; a level
        // such as 33 hits default and shows the release alone.
        switch (Build.VERSION.SDK_INT) {
            case 17:
            case 18:
                versionSuffix = " - Jelly Bean";
                break;
            case 19:
                versionSuffix = " - Kitkat";
                break;
            case 20:
                versionSuffix = " - Kitkat_Watch";
                break;
            case 21:
            case 22:
                versionSuffix = " - Lollipop";
                break;
            case 23:
                versionSuffix = " - Marshmallow";
                break;
            case 24:
                versionSuffix = " - Nougat";
                break;
            case 25:
                versionSuffix = " - Nougat++";
                break;
            case 26:
            case 27:
                versionSuffix = " - Oreo";
                break;
            case 28:
                versionSuffix = " - Pie";
                break;
            case 29:
                versionSuffix = " - Android 10";
                break;
            case 30:
                versionSuffix = " - Android 11";
                break;
            case 31:
                versionSuffix = " - Android 12";
                break;
            default:
                break;
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // totalMem is in bytes; the RAM row uses integer division by 1048576, e.g. 6,000,000,000
        // bytes shows 5722MB.
        long totalRam = mi.totalMem;

        addInfo("DEVICE","");
        addInfo("Brand", Build.BRAND);
        addInfo("Hardware", Build.HARDWARE);
        addInfo("Model", Build.MODEL);
        addInfo("Product", Build.PRODUCT);
        addInfo("Device", Build.DEVICE);
        addInfo("Manufacturer", Build.MANUFACTURER);
        addInfo("RAM", totalRam / (1024 * 1024) + "MB");
        addInfo("", "");
        addInfo("Operative System", "");
        addInfo("Release", Build.VERSION.RELEASE + versionSuffix);
        addInfo("Build ID", Build.ID);
        addInfo("SDK", "" + Build.VERSION.SDK_INT);
        addInfo("Kernel", System.getProperty("os.version"));
        addInfo("Firmware", Build.VERSION.INCREMENTAL);

        // Also adds the storage rows, so storage lands between display and CPU.
        addDisplayInfo();

        addCpuInfo();

        ImageView back = findViewById(R.id.imageView);
        back.setOnClickListener(new BackClickListener(this));

        ArrayAdapter<DeviceInfo> adapter = new ArrayAdapter<DeviceInfo>(this, android.R.layout.activity_list_item, deviceInfo);
        final ListView listView = findViewById(  R.id.listview_device);
        listView.setAdapter(adapter);

        // The plain ArrayAdapter set above is replaced by DeviceInfoAdapter when the list has
        // rows, which holds after the calls above.
        if (deviceInfo.size() > 0) {
            DeviceInfoAdapter customAdapter = new DeviceInfoAdapter(this, deviceInfo);
            listView.setAdapter(customAdapter);
        }


        // Banner width in dp is pixel width over density; the ad view enters re_ads only after an
        // ad loads.
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        RelativeLayout adsLayout = findViewById(R.id.re_ads);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);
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

    // Returns the value of the first line of /proc/cpuinfo
    public static String readCpuInfoField () {
        // The first line is split at the first colon followed by whitespace, e.g. "processor : 0"
        // gives "0"; a line without that separator, or an IOException, gives null.
        try {
            FileReader file = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(file);
            String line = br.readLine();
            br.close();
            String[] parts = line.split(":\\s+", 2);
            if (parts.length >= 2) return parts[1];
        } catch (IOException e) { }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity on top instead of finishing this activity.
        openMainActivity();
    }

    public AdView adView;

    /**
     * The ad is paused before super and resumed after it; the null checks cover adView being
     * assigned only in onCreate.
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void openMainActivity(){
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
    }

    // Reading again after close throws, so the first match is returned; null when nothing matches
    public String getCpuModel() {
        // Stays "MIPS" when /proc/cpuinfo does not exist.
        String rst = "MIPS";
        if(new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(
                        "/proc/cpuinfo")));
                while ((rst = br.readLine()) != null) {
                    if(rst.contains("cpu model")) {
                        br.close();
                        // Keeps everything after the first colon, leading space included, e.g.
                        // "cpu model : X" gives " X".
                        rst = rst.split(":", 2)[1];
                    }
                }
                br.close();
            } catch (IOException e) {
                return rst;
            }
        }

        return rst;
    }

    public void addDisplayInfo(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager windowM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        float currentRefreshRate = windowM.getDefaultDisplay().getRefreshRate();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int densitydpi = displayMetrics.densityDpi;


        // Diagonal from pixel size over physical dpi per axis, e.g. 1080 px at 400 xdpi and 2340
        // px at 400 ydpi give sqrt(2.7² + 5.85²) ≈ 6.443, rounded to 6.44 below.
        double x = Math.pow(displayMetrics.widthPixels/displayMetrics.xdpi,2);
        double y = Math.pow(displayMetrics.heightPixels/displayMetrics.ydpi,2);
        double screenInches = Math.sqrt(x+y);

        // Refresh rate becomes a whole number, e.g. 59.94 gives 60; the diagonal keeps two
        // decimals by scaling by 100, rounding and dividing back.
        currentRefreshRate = Math.round(currentRefreshRate);
        screenInches = Math.round((screenInches*100));
        screenInches = screenInches/100;

        String densityName = "";
        // Buckets by upper bounds 120, 160, 240, 320 and 480, e.g. 420 dpi is xxhdpi and anything
        // above 480 is xxxhdpi.
        if (120 >= densitydpi) {
            densityName = "ldpi (low)";
        } else if (120 < densitydpi && 160 >= densitydpi) {
            densityName = "mdpi (medium)";
        } else if (160 < densitydpi && 240 >= densitydpi) {
            densityName = "hdpi (high)";
        } else if (240 < densitydpi && 320 >= densitydpi) {
            densityName = "xhdpi (extra-high)";
        } else if (320 < densitydpi && 480 >= densitydpi) {
            densityName = "xxhdpi (extra-extra-high)";
        } else if (480 < densitydpi) {
            densityName = "xxxhdpi (extra-extra-extra-high)";
        } else{
            densityName = "";
        }


        addInfo("","");
        addInfo("DISPLAY","");
        // Printed height first, e.g. 2340x1080 px.
        addInfo("Dimensions", height + "x"+width +" px");
        addInfo("Refresh Rate", (int)currentRefreshRate + " Hz");
        addInfo("Density", densitydpi + " dpi");
        addInfo("Density classification", densityName);
        addInfo("Screen Size", screenInches + " inches");

        // Storage rows are appended right after the display group.
        addStorageInfo();
    }

    public void addCpuInfo(){
        addInfo("","");
        addInfo("CPU","");

        try {
            String CPU_Name = "";


            // Processors available to the runtime; this count also bounds the per-core frequency
            // loop.
            int numberCores = Runtime.getRuntime().availableProcessors();
            // The getCpuModel text, behind a "Name:" prefix, survives only if neither branch below
            // reassigns CPU_Name.
            if (getCpuModel() != null){
                CPU_Name += "\n Name: " + getCpuModel();
            }

            String cpuThruFileNames = readCpuInfoField();
            // getCpuName wins when the first cpuinfo value is "0" or a "model name" line exists;
            // otherwise the first value is used if not null. A null first value makes equals
            // throw, and the outer catch then drops every CPU row after the title.
            if (cpuThruFileNames.equals("0") || getCpuName() != null){
                CPU_Name = getCpuName();
            }else{
                if (readCpuInfoField() != null){
                    CPU_Name = readCpuInfoField();
                }
            }

            addInfo("Name", CPU_Name);
            addInfo("Number core", numberCores + "");

            String MaxFreq = "";
            try {
                // Maximum frequency comes from core 0 only, in kHz, e.g. 2841600 shows as 2841
                // MHz; if the read fails MaxFreq stays empty, parseInt throws and the outer catch
                // skips the remaining CPU rows.
                FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                BufferedReader br = new BufferedReader(fr);
                MaxFreq = br.readLine();
                br.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            addInfo("CPU frequency",(Integer.parseInt(MaxFreq)/ 1000)+" MHz");

            String LogFreq = "";

            // Cores whose scaling_cur_freq cannot be read, such as offline ones, are skipped
            // silently, so the string may hold fewer values than numberCores.
            for (int i = 0; i < numberCores; i++) {
                try {
                    FileReader fr = new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                    BufferedReader br = new BufferedReader(fr);
                    String aLine = br.readLine();
                    br.close();
                    LogFreq += aLine + " ";
                } catch (Exception e) {
                }
            }

            StringBuilder coresInfo = new StringBuilder();
            // Splitting drops the trailing empty piece; values are numbered by position, so later
            // numbers shift after a skipped core, e.g. "1804800 300000 " gives Core 1: 1804 MHz
            // and Core 2: 300 MHz. With no values the lone empty piece fails parseInt and no Core
            // row is added.
            String[] ArrayFreq = LogFreq.split("\\s");
            for (int i = 0; i < ArrayFreq.length; i++) {
                String cpu_freq_currentA = String.valueOf(Integer.parseInt(ArrayFreq[i])/ 1000);
                coresInfo.append("Core " + (i + 1) + ": " + cpu_freq_currentA + " MHz \n");
            }


            addInfo("Core", coresInfo.toString());
        } catch (Exception e) {
        }
    }

    public void addStorageInfo(){
        // Sizes are block counts times block size; available blocks are those usable by apps.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        long blockSize = statFs.getBlockSizeLong();
        long totalSize = statFs.getBlockCountLong() * blockSize;
        long freeSize = statFs.getAvailableBlocksLong() * blockSize;
        // Converted to GiB by dividing by 1024³ and kept to two decimals, e.g. 128,000,000,000
        // bytes gives 119.21 GB.
        double totalDivide =(totalSize / (Math.pow(1024, 3)));
        double freeDivide =(freeSize / (Math.pow(1024, 3)));
        double totalMinusFreeDivide =((totalSize - freeSize) / (Math.pow(1024, 3)));

        totalDivide = Math.round((totalDivide *100));
        totalDivide = totalDivide /100;

        freeDivide = Math.round((freeDivide *100));
        freeDivide = freeDivide /100;

        totalMinusFreeDivide = Math.round((totalMinusFreeDivide *100));
        totalMinusFreeDivide = totalMinusFreeDivide /100;

        addInfo("","");
        addInfo("STORAGE","");
        addInfo("Total", totalDivide + " GB");
        addInfo("Used", totalMinusFreeDivide + " GB");

        // Free space under 1000 MiB is shown whole in MB, e.g. 600 MB; otherwise the rounded GB
        // value is used.
        if (1000 > freeSize / 1048576){
            addInfo("Available", freeSize / 1048576 + " MB");
        }else{
            addInfo("Available", freeDivide + " GB");
        }
    }



    // Same lookup as getCpuModel for the "model name" line
    public String getCpuName() {
        // Stays "Intel" when /proc/cpuinfo is missing; a match keeps the text after the first
        // colon with its leading space.
        String line = "Intel";
        try {
            if(new File("/proc/cpuinfo").exists()) {
                BufferedReader reader = new BufferedReader(
                        new FileReader(new File("/proc/cpuinfo")));
                while ((line = reader.readLine()) != null) {
                    if(line.contains("model name")) {
                        reader.close();
                        line = line.split(":", 2)[1];
                    }
                }
                reader.close();
            }
        } catch (IOException e) {
        }

        return line;
    }
}
