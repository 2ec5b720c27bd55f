/*
 * Shows a spinning cooling screen while a background task gathers the icons of launchable
 * user-installed apps into a synchronized list, then passes the icon count, screen size and a
 * layout to AddIconsRunnable. Tapping a text view opens a popup that steps through the gathered
 * icons with a counter and then opens MainActivity. The list must exist before the task starts,
 * because the task only adds to it and both the UI thread and the task touch it. A banner ad is
 * sized to the screen width, loaded, placed once loaded, and paused, resumed and destroyed with
 * the activity.
 */
package com.velraria.cooler.master.phonecoolermaster.v_080621;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import androidx.appcompat.app.AppCompatActivity;

import e.cooler.app.device.master.anim.AddIconsRunnable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V_PhoneCooler extends AppCompatActivity {


    /**
     * Created in onCreate before the loading task starts and filled only by loadInstalledApps, so
     * it must not be replaced once the task is running.
     */
    public List<Drawable> appIcons;
    public ImageView rotatingImage;
    public AdView adView;

    public int counter = 0;
    /**
     * Position of the next icon the popup shows; shared by every pass of the popup runnable and
     * reset each time a popup opens.
     */
    public int iconIndex = 0;

    /**
     * Set on the closing pass so the popup runnable stops posting itself.
     */
    public boolean cleaningDone = false;

    /**
     * Builds a popup from its layout on a transparent window so only the layout is visible; an
     * outside touch does not close it, and it closes itself after the last icon.
     */
    public final void showCleanPopup(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(V_PhoneCooler.this);
        final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.popup_clean_all, null);
        builder.setView(textEntryView);
        builder.create();
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Rotating from 360 to 0 degrees about the view's center turns the ring backwards, one
        // full turn each 500 ms, with no end.
        RotateAnimation anim = new RotateAnimation(360.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(500);

        ImageView ring = textEntryView.findViewById(R.id.imageView17);
        ring.setImageDrawable(getResources().getDrawable(R.drawable.circle_ring_2dp));
        ring.setColorFilter(Color.WHITE);
        ring.setAnimation(anim);
        ring.startAnimation(anim);

        final ImageView iconView = textEntryView.findViewById(R.id.imageView18);
        final TextView counterText = textEntryView.findViewById(R.id.textView33);
        // The count is read once, so icons added later by a still-running load are not shown. With
        // 3 icons the ticks at 200, 400 and 600 ms show 1 / 3, 2 / 3 and 3 / 3, and the tick at
        // 800 ms closes the popup; with none, the first tick at 200 ms closes it.
        final int size = appIcons.size();
        final Handler handler = new Handler();

        // Shows one app icon every 200 ms, then closes the popup and returns to the main screen
        final Runnable updateUI         = new Runnable(){
            @Override

            public void run(){
                if (iconIndex < size){
                    iconView.setImageDrawable(appIcons.get(iconIndex));
                    counterText.setText(iconIndex + 1 +" / "+size);
                }else{
                    cleaningDone = true;
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startIntent(intent);
                }
                if (!cleaningDone){
                    handler.postDelayed(this,200);
                }

                // The increment also runs on the closing pass, so iconIndex ends one past size. It
                // and cleaningDone are reset when a popup opens, so a second popup counts again.
                iconIndex++;
            }
        };
        // Reset before the first post so a reopened popup starts again from the first icon.
        iconIndex = 0;
        cleaningDone = false;
        handler.postDelayed(updateUI,200);
    }

    /**
     * Keeps only apps whose code sits under /data/app/, that have a launch intent and whose flags
     * are nonzero; an app whose icon fails to load is skipped without stopping the loop.
     */
    public static void loadInstalledApps(V_PhoneCooler cooler) {
        final PackageManager pm = cooler.getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) cooler.getSystemService(Context.ACTIVITY_SERVICE);

        // A null or empty list leaves appIcons unchanged, so the popup and the icon animation see
        // a count of zero.
        if(packages != null && packages.size()>0){
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.sourceDir.startsWith("/data/app/") &&
                        pm.getLaunchIntentForPackage(packageInfo.packageName) != null &&
                        packageInfo.flags != 0) {
                    Drawable icon = null;
                    try {
                        icon = packageInfo.loadIcon(pm);

                        // This runs on the AsyncTask worker thread and writes to a synchronized
                        // list, while the UI thread reads the list in onPostExecute and in the
                        // popup.
                        cooler.appIcons.add(icon);
                    }catch(Exception e) {
                    }
                }
            }
        }
    }

    /**
     * An inner class, so each task holds its activity and reaches appIcons and the layout through
     * it.
     */
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            loadInstalledApps(V_PhoneCooler.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after loading; the full display size in pixels is handed on to
            // the icon animation.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            RelativeLayout mView = (RelativeLayout)findViewById(R.id.re_add_image_in);

            final int size = appIcons.size();

            Handler handler = new Handler();
            // The first run comes 200 ms later and receives the activity, icon count, screen pixel
            // size, target layout and this handler.
            handler.postDelayed(new AddIconsRunnable(V_PhoneCooler.this, size , width, height, mView, handler), 200);

            super.onPostExecute(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v__phone_cooler);


        // Must come before task.execute below, or the worker would add to a null list.
        appIcons = Collections.synchronizedList(new ArrayList<Drawable>());

        rotatingImage = findViewById(R.id.imageView41);
        // Same backward spin as the popup ring, but one turn per second.
        RotateAnimation anim = new RotateAnimation(360.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);

        rotatingImage.setAnimation(anim);
        rotatingImage.startAnimation(anim);

        AppLoadTask task = new AppLoadTask();
        task.execute();

        TextView ascendingCpu = findViewById(R.id.textView50);
        ascendingCpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCleanPopup();
            }
        });

        View back = findViewById(R.id.imageView12);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startIntent(intent);
            }
        });

        adView = new AdView(V_PhoneCooler.this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Anchored adaptive banners take the width in dp: 1080 pixels at density 3.0 gives 360.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);


        // The banner goes into its container only once an ad has loaded; clearing the container
        // first keeps a single banner there even if onAdLoaded runs more than once.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

                RelativeLayout mView = (RelativeLayout) findViewById(R.id.re_ads);

                if (mView != null) {
                    mView.removeAllViews();
                    mView.addView(adView);
                }

            }

        });
    }

    /**
     * Back goes to MainActivity through startActivity instead of finishing, so this activity stays on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startIntent(intent);
    }

    /**
     * Used by the back arrow, the back key and the popup's closing pass to open MainActivity.
     */
    public void startIntent(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pause and destroy are passed to the banner before the activity's own handling, while
        // resume below is passed after it.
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


}
