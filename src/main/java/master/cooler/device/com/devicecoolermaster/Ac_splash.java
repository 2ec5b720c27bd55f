/*
 * Shows a splash screen with three spinning images for two seconds while an interstitial ad loads,
 * then opens either the language picker or the main screen and closes itself. Before the delay
 * starts, getF_load reads the "sta_app" flag from the "MyCache" preferences, resets it once more
 * than three minutes have passed since the stored start time, and the result is passed on to
 * MainActivity. When the delay ends, the runnable reads "sta_load" from the "Mycache" preferences
 * to choose the next screen, and it shows the ad only if the ad has finished loading.
 */
package master.cooler.device.com.devicecoolermaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.util.Calendar;

import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

public class Ac_splash extends AppCompatActivity {
    ImageView i_images1;
    ImageView i_images2;
    ImageView i_images3;
    /**
     * Holds the value getF_load returns: 0 when "sta_app" is unset or has expired. It is sent to
     * MainActivity as the string extra "f_load".
     */
    int f_load;
    public final static String MY_PREFS_NAME = "MyCache"; // Ac_listapp_Running's sta_app, time_start
    StartAppAd startAppAd;
    InterstitialAd mInterstitialAd;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_splash);


        // The ad request starts first so that it has the whole two-second delay to load. Nothing
        // waits on it and nothing retries it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        StartAppAd.init(this,"YOUR_STARTAPP_DEV_ID","YOUR_STARTAPP_APP_ID");
        startAppAd = new StartAppAd(this);

        i_images1 = (ImageView) findViewById(R.id.imageView9);
        i_images2 = (ImageView) findViewById(R.id.imageView8);
        i_images3 = (ImageView) findViewById(R.id.imageView10);
        // Each rotation pivots on the centre of its view (0.5 relative to itself) and turns at a
        // steady speed forever. The first image turns once per 1000 ms, the other two once per 800
        // ms.
        RotateAnimation rotate = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        i_images1.setAnimation(rotate);
        i_images1.startAnimation(rotate);
        RotateAnimation rotate1 = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate1.setInterpolator(new LinearInterpolator());
        rotate1.setRepeatCount(Animation.INFINITE);
        rotate1.setDuration(800);
        i_images2.setAnimation(rotate1);
        i_images2.startAnimation(rotate1);
        RotateAnimation rotate2 = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate2.setInterpolator(new LinearInterpolator());
        rotate2.setRepeatCount(Animation.INFINITE);
        rotate2.setDuration(800);
        i_images3.setAnimation(rotate2);
        i_images3.startAnimation(rotate2);

        TextView t_ver = (TextView) findViewById(R.id.textView32);
        t_ver.setText("v1.5");


        ///// Load 2 giay
        Handler handler = new Handler();
        f_load = 0;
        // Runs synchronously here, so the preference reset and the value passed later are settled
        // before the delayed runnable reads f_load.
        f_load = getF_load();



        // Runs once on the main thread 2000 ms after onCreate; the splash then finishes, so Back
        // from the next screen does not return to it.
        handler.postDelayed(new Runnable() {
            public void run() {
                SharedPreferences prefs = getSharedPreferences("Mycache", Context.MODE_PRIVATE);

                int staLoad = prefs.getInt("sta_load", 0);

                // A missing key reads as 0, so a first run goes to MuntiLanguage with extra "load"
                // = "1". Any other value goes to MainActivity.
                if(staLoad==0){
                    Intent next = new Intent(getApplicationContext(), MuntiLanguage.class);
                    next.putExtra("load","1");
                    startActivity(next);
                    // If the ad is still loading after two seconds, the next screen opens without
                    // one.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }else{
                    Intent next = new Intent(getApplicationContext(), MainActivity.class);
                    next.putExtra("f_load",String.valueOf(f_load));
                    startActivity(next);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                finish();
            }
        },2000);

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns the stored "sta_app" flag, or 0 after a reset. If the flag is 0 or missing, it
     * stores the current time as "time_start" and returns 0. Otherwise it compares the current
     * time with "time_start". For example, with the flag at 1 and a start 200,000 ms ago, 200,000
     * > 180,000, so it writes sta_app = 0 and time_start = now and returns 0. At 100,000 ms it
     * returns 1 and writes nothing.
     */
    public int getF_load(){
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        f_load=prefs.getInt("sta_app", 0);

        if(f_load == 0 ){
            Calendar cal = Calendar.getInstance();
            long time_start = cal.getTimeInMillis(); // mili now.
            editor.putLong("time_start",time_start);
            editor.commit();
        }else{
            Calendar cal = Calendar.getInstance();
            long t_now = cal.getTimeInMillis(); // mili now.
            // A missing start time defaults to 0, so the difference is huge and the reset branch
            // always runs.
            long t_start = prefs.getLong("time_start", 0);

            if(t_now - t_start > 180*1000) {
                f_load = 0;
                editor.putLong("time_start",t_now);
                editor.putInt("sta_app",0);
                editor.commit();
            }

        }


        return f_load;
    }
}
