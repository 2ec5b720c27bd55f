package master.cooler.device.com.devicecoolermaster;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;

import org.json.JSONObject;

/**
 * Success screen. It spins the icon, shows a random temperature drop, and after 4 s opens
 * Tips_Cooling_Down with an ad.
 */
public class Ac_ok extends Activity {

    Lang_common lang = new Lang_common();
    InterstitialAd mInterstitialAd;
    private AdView adView;
    StartAppAd startAppAd;
    Handler handler; // opens Tips_Cooling_Down after 4 s

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_ok);

        ImageView im = (ImageView) findViewById(R.id.imageView6);
        ObjectAnimator anim =
                (ObjectAnimator) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.flipping);
        anim.setTarget(im);
        anim.setDuration(2000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();

        TextView tv_giam = (TextView) findViewById(R.id.textView9);
        Random d = new Random();
        // This draws a value from 2 to 4. For example, msg becomes "CPU <temp label> -3".
        int drop = d.nextInt(3) + 2;
        String msg = "";
        // When loadLanguageJson returns null, getString throws and is caught. msg then stays "", so
        // the drop text is left blank.
        try {
            JSONObject jsonObject = loadLanguageJson();
            String tempLabel = jsonObject.getString(new Lang_common().STR_Temp);
            msg = "CPU " + tempLabel + " -" + drop;

            TextView tv_success = (TextView) findViewById(R.id.textView8);
            tv_success.setText(jsonObject.getString(new Lang_common().STR_CoolingSucees));
        } catch (Exception e) {

        }
        tv_giam.setText(msg);
        handler = new Handler();
        // This runs 4000 ms after onCreate. By then the fields below are assigned, because the
        // runnable runs later on the main thread. Back and onDestroy remove the callback, so it
        // does not fire once the user has left that way.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(Ac_ok.this, Tips_Cooling_Down.class);
                intent.putExtras(getIntent());
                startActivity(intent);

                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                } else {
                    if (startAppAd != null) {
                        startAppAd.loadAd();
                        startAppAd.showAd();
                    }
                }
            }
        }, 4000);

        // The ad fields are created after the runnable is posted. They must stay inside onCreate
        // so they are set before the runnable fires.
        mInterstitialAd = new InterstitialAd(Ac_ok.this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();
        StartAppAd.init(Ac_ok.this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        startAppAd = new StartAppAd(Ac_ok.this);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                RelativeLayout r_ads =(RelativeLayout) findViewById(R.id.re_ads);

                if (r_ads != null){
                    r_ads.removeAllViews();
                    r_ads.addView(adView);
                }

            }
        });
    }

    /**
     * Loads the raw JSON strings for the language code saved under lang.NameJson. An unknown code
     * falls back to English, and any failure returns null.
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

            // This assumes available() reports the whole resource size, so that a single buffer of
            // that size holds the complete file.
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
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // MainActivity is started before the ad is shown, so the ad appears over it.
        // super.onBackPressed is not called, so this activity stays on the back stack; its
        // delayed opening of Tips_Cooling_Down is removed.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(Ac_ok.this, MainActivity.class));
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
