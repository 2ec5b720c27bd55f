/*
 * Shows the result of a cache clean: the size string and file count passed as the "sizecache" and
 * "sizelist" extras, plus a back control and an adaptive banner ad. Back, from the button or the
 * system key, starts MainActivity instead of finishing this screen.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class N_ClearCache_Finish extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__clear_cache__finish);

        Bundle b = getIntent().getExtras();
        // Defaults used when the intent carries no extras bundle; a bundle without a key gives
        // null from getString instead.
        String sizeList = "", sizeCache = "";
        if (b != null) {
            sizeList = b.getString("sizelist");
            sizeCache = b.getString("sizecache");
        }

        TextView t = findViewById(R.id.textView15);
        t.setText(sizeCache);

        t = findViewById(R.id.textView18);
        // The count gets a fixed suffix, e.g. a sizelist of "12" reads "12 cache file".
        t.setText(sizeList+" cache file");

        View back = findViewById(R.id.imageView55);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });


        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Banner width in dp is pixel width divided by density, e.g. 720 px at density 2.0 gives
        // 360 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        RelativeLayout adsLayout = findViewById(R.id.re_ads);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);
        // The ad view enters re_ads only after an ad loads, replacing any children there.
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

    /**
     * Starts MainActivity with no flags and without finishing this activity.
     */
    public final void openMainActivity(){
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
    }


    public AdView adView;


    /**
     * The ad follows the activity: paused before super.onPause, resumed after super.onResume,
     * destroyed before super.onDestroy.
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

}
