/*
 * Shows the result screen after cooling, reading a long CPU temperature from the launching
 * intent's "temp_cpu" extra and displaying it in °C, lowered by a small random amount when it is
 * above 5. An image spins endlessly while the screen is open. A banner ad is created in onCreate,
 * attached to the re_ads container once it loads, and paused, resumed and destroyed along with the
 * activity. The back key and the exit image both start MainActivity.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Finish_Cooler extends AppCompatActivity {

    public AdView adView;

    @Override
    public void onBackPressed() {
        // Back does not call super; it starts MainActivity on top instead of running the default
        // back handling.
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish__cooler);

        // Turns from 360 to 0 degrees around the view's centre, one turn every 800 ms, repeated
        // forever; the linear interpolator keeps the speed constant through each turn.
        RotateAnimation rotate = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(800);
        ImageView leaf = findViewById(R.id.imageView28);
        leaf.setAnimation(rotate);
        leaf.startAnimation(rotate);
        Bundle bundle = this.getIntent().getExtras();

        // Stays 0 when the intent has no extras, and Bundle.getLong also yields 0 when the key is
        // missing, so 0 °C is shown in both cases.
        long cpuTemp = 0;
        if (bundle != null) {
            cpuTemp = bundle.getLong("temp_cpu");
        }

        // Readings of 5 or less are shown unchanged; a reading of 45 is shown as 41, 42 or 43, and
        // 6 can drop as low as 2.
        if (cpuTemp > 5) {
            Random random = new Random();
            // nextInt(3) yields 0 to 2, so drop is always 2, 3 or 4, and a new value is drawn on
            // every creation of this screen.
            int drop = random.nextInt(3) + 2;
            cpuTemp = cpuTemp - drop;
        }

        TextView temperatureText = findViewById(R.id.textView15);
        temperatureText.setText(cpuTemp + " °C");
        View.OnClickListener onExitClicked = view -> returnToMain();

        View exit = findViewById(R.id.imageView55);
        exit.setOnClickListener(onExitClicked);
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adaptive banner width is given in dp, e.g. 1080 px at density 2.625 gives 411 after
        // truncation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));

        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad view is only placed into re_ads after onAdLoaded() is called on the listener,
                // and removeAllViews keeps a repeated call from adding it twice.
                RelativeLayout adcontainer = findViewById(R.id.re_ads);
                if (adcontainer != null) {
                    adcontainer.removeAllViews();
                    adcontainer.addView(adView);
                }
            }
        });

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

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

    /**
     * Started from the application context and used by the exit image's click listener.
     */
    public final void returnToMain() {
        Intent returnToMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(returnToMain);
    }
}
