/*
 * Shows the screen after a cooling run: it loads its own language JSON file and fills the title
 * and six tip labels from it. It also adds a randomly chosen temperature drop, free RAM in
 * megabytes and the appcloses extra from the launching intent. An interstitial starts loading in
 * onCreate. backtohome, reached by the back button and back key, starts MainActivity with f_load
 * set to "1", then shows the interstitial if loaded or a StartApp ad otherwise. getTempCPU and
 * readFile turn the first line of a thermal sysfs file into whole degrees.
 */
package master.cooler.device.com.devicecoolermaster;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;

import org.json.JSONObject;

public class Tips_Cooling_Down extends AppCompatActivity {
    /**
     * Supplies the JSON key names for every label, plus the preferences file name and language key
     * that loadLanguageJson reads.
     */
    Lang_common lang=new Lang_common();
    /**
     * Created and loading in onCreate; backtohome checks isLoaded before showing it.
     */
    InterstitialAd mInterstitialAd;
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();


        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * A buffer for reading files
     */
    private byte[] mBuffer = new byte[4096];
    private AdView adView;
    StartAppAd startAppAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips__cooling_down);

        ImageButton i_btn_back=(ImageButton)findViewById(R.id.imageButton4);
        i_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtohome();
            }
        });

        TextView tv_coolingdow=(TextView)findViewById(R.id.textView10);


            TextView tv_title_tips=(TextView)findViewById(R.id.textView11);
            TextView tv_Tips1=(TextView)findViewById(R.id.textView13);
            TextView tv_Tips1_content=(TextView)findViewById(R.id.textView14);
            TextView tv_Tips2=(TextView)findViewById(R.id.textView16);
            TextView tv_Tips2_content=(TextView)findViewById(R.id.textView17);
            TextView tv_Tips3=(TextView)findViewById(R.id.textView19);
            TextView tv_Tips3_content=(TextView)findViewById(R.id.textView20);
            TextView tv_Tips4=(TextView)findViewById(R.id.textView22);
            TextView tv_Tips4_content=(TextView)findViewById(R.id.textView23);
            TextView tv_Tips5=(TextView)findViewById(R.id.textView25);
            TextView tv_Tips5_content=(TextView)findViewById(R.id.textView26);
            TextView tv_Tips6=(TextView)findViewById(R.id.textView28);
            TextView tv_Tips6_content=(TextView)findViewById(R.id.textView29);

          final  TextView tv_temp=(TextView)findViewById(R.id.textView12);
            TextView tv_appcloses=(TextView)findViewById(R.id.tv_appcloses);

            TextView Ram_free=(TextView)findViewById(R.id.tv_ramfree);


            // Everything here is in one try block. The first missing key skips every later label,
            // and a null from loadLanguageJson is swallowed as well.
            try{
                JSONObject jsonObject= loadLanguageJson();
                tv_coolingdow.setText(jsonObject.getString(new Lang_common().STR_CoolingSucees));

                tv_title_tips.setText(jsonObject.getString(new Lang_common().STR_TipsTitle));
                tv_Tips1.setText(jsonObject.getString(new Lang_common().STR_Tips1));
                tv_Tips1_content.setText(jsonObject.getString(new Lang_common().STR_TIPS1_Content));
                tv_Tips2.setText(jsonObject.getString(new Lang_common().STR_Tips2));
                tv_Tips2_content.setText(jsonObject.getString(new Lang_common().STR_TIPS2_Content));
                tv_Tips3.setText(jsonObject.getString(new Lang_common().STR_Tips3));
                tv_Tips3_content.setText(jsonObject.getString(new Lang_common().STR_TIPS3_Content));
                tv_Tips4.setText(jsonObject.getString(new Lang_common().STR_Tips4));
                tv_Tips4_content.setText(jsonObject.getString(new Lang_common().STR_TIPS4_Content));
                tv_Tips5.setText(jsonObject.getString(new Lang_common().STR_Tips5));
                tv_Tips5_content.setText(jsonObject.getString(new Lang_common().STR_TIPS5_Content));
                tv_Tips6.setText(jsonObject.getString(new Lang_common().STR_Tips6));
                tv_Tips6_content.setText(jsonObject.getString(new Lang_common().STR_TIPS6_Content));
                // freeRamMemorySize returns whole megabytes and no unit is appended, so the label
                // reads as the translated text, a space, then a number such as 1536.
                Ram_free.setText(jsonObject.getString(new Lang_common().STR_RamFree)+" "+freeRamMemorySize());



        Random r = new Random();
        // nextInt(5) yields 0 to 4, so z is 2 to 6; with z = 4 the label ends in "-4 °c". The
        // figure is chosen at random here, not read from getTempCPU.
        int z=r.nextInt(5)+2;

                tv_temp.setText(jsonObject.getString(new Lang_common().STR_Reduced)+" "+"-"+z+ " °c");

                Intent iin= getIntent();

                Bundle b = iin.getExtras();

                if(b!=null)
                {
                    // The "appcloses" extra is a String, handed on from Ac_listapp_Running through
                    // Ac_Waitting and Ac_ok. A missing key yields null, which prints as "null".
                    String j =(String) b.get("appcloses");

                    // The extra is joined to the label text with no separator, so any space must
                    // come from the translated string.
                    tv_appcloses.setText(j+ jsonObject.getString(new Lang_common().STR_AppClose));


                }



            }catch (Exception ex){

            }


        // Ad setup sits after the try block, so it runs even when a label lookup throws.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(config.ADMOB_INTERSTITIAL_ID);

        // Loading is asynchronous; until it completes, backtohome falls through to the StartApp
        // ad.
        requestNewInterstitial();
        // start.io
        StartAppAd.init(this, config.START_APP_DEV_ID, config.START_APP_ADS_ID);
        startAppAd = new StartAppAd(this);
        //Banner
        adView = new AdView(this);
        // SMART_BANNER sizes the banner to the screen width, unlike the fixed BANNER size on the
        // settings screen.
        adView.setAdSize( AdSize.SMART_BANNER);
        adView.setAdUnitId(config.ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // removeAllViews detaches adView if an earlier load already placed it, because
                // addView on a view that still has a parent throws.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    /**
     * MainActivity is started first, with f_load set to "1", so the ad is shown over it; this
     * activity is not finished here.
     */
    public void backtohome (){
        startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("f_load", "1"));
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // if ADMOB fails. START show
            if (startAppAd != null) {
                startAppAd.loadAd();
                startAppAd.showAd();
            }
        }
    }


    /**
     * Picks a raw JSON resource from the code stored under lang.NameJson, defaulting to "en": "fr"
     * opens R.raw.fr, and a code outside the nine listed leaves is on the English stream opened
     * first. Any failure while reading or parsing returns null, which onCreate's catch absorbs.
     */
    public JSONObject loadLanguageJson() {
        JSONObject jsonObj = null;
        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE);

        InputStream is_en = null;
        InputStream is = null;
        try {
            is = is_en = getResources().openRawResource(R.raw.en);
            String ss_name = prefs.getString(lang.NameJson, "en");
            if (ss_name.equals("en")) {
                is = getResources().openRawResource(R.raw.en);
            } else if (ss_name.equals("vi")) {
                is = getResources().openRawResource(R.raw.vi);
            } else if (ss_name.equals("es")) {
                is = getResources().openRawResource(R.raw.es);
            } else if (ss_name.equals("ja")) {
                is = getResources().openRawResource(R.raw.ja);
            } else if (ss_name.equals("ru")) {
                is = getResources().openRawResource(R.raw.ru);
            } else if (ss_name.equals("zh")) {
                is = getResources().openRawResource(R.raw.zh);
            } else if (ss_name.equals("fr")) {
                is = getResources().openRawResource(R.raw.fr);
            } else if (ss_name.equals("id")) {
                is = getResources().openRawResource(R.raw.id);
            } else if (ss_name.equals("hi")) {
                is = getResources().openRawResource(R.raw.hi);
            }
            int size = is.available();
            byte[] buffer = new byte[size];
            // Each read goes on from where the last one ended, until the buffer is full or the
            // stream ends.
            int off = 0, n;
            while ((n = is.read(buffer, off, buffer.length - off)) > 0) off += n;
            // Decodes with the platform default charset, which on Android is UTF-8.
            String jsontext = new String(buffer);
            ss_name = jsontext;
            // A malformed file throws JSONException here, which the catch turns into a null
            // result.
            jsonObj = new JSONObject(ss_name);

        } catch (Exception ex) {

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
    /**
     * This methods returns the CPU temperature
     *
     * @return The CPU temperature in degrees Celsius
     */
    protected long getTempCPU() {
        // The sysfs value is divided by 1000 with integer division, so "42500" gives 42. Before
        // JELLY_BEAN, when the file cannot be read, or when its text is not a number, the result
        // stays 0.
        long result = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final String file = readFile("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
                if (file != null) {
                    result = Long.parseLong(file) / 1000;
                }
            }
        } catch (Exception ex) {
            result = 0;
        }

        return result;
    }

    /**
     * This methods returns the content of the specified file.
     *
     * @param filePath The file path
     * @param endChar  The character at which reading stops
     * @return The file content, or null
     */
    @SuppressLint("NewApi")
    private String readFile(final String filePath, final char endChar) {
        // allowThreadDiskReads returns the previous policy, which the finally block restores, so
        // this read does not count as a StrictMode disk-read violation even on the main thread.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();

        FileInputStream is = null;
        String str = null;

        try {
            is = new FileInputStream(filePath);
            // One read of at most 4096 bytes into the shared mBuffer; anything beyond that is not
            // read.
            int len = is.read(mBuffer);
            is.close();

            // An empty file gives -1 here, so nothing is decoded and str stays null.
            if (len > 0) {
                int i;
                // Scans for endChar: with the six bytes 42500 and a newline, len is 6 and the loop
                // stops at i = 5, giving "42500". Without endChar, i ends at len and every byte
                // read is kept.
                for (i = 0; i < len; ++i) {
                    if (mBuffer[i] == endChar)
                        break;
                }

                str = new String(mBuffer, 0, i);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            // Restored even when the read fails, since finally also runs after the early returns
            // above.
            StrictMode.setThreadPolicy(savedPolicy);
        }

        return str;
    }

    private long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1048576 (1024 × 1024) gives truncated whole megabytes,
        // e.g. 1610612736 bytes gives 1536.
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }
    @Override
    public void onResume() {
        super.onResume();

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
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back button, including the ad.
        backtohome();
    }
}
