/*
 * A settings screen that lets the user pick one of six themes, saves that choice to shared
 * preferences, and offers quick toggles for sound settings, wifi, a device screen, the torch, auto
 * rotate and bluetooth, plus an adaptive banner ad. onCreate wires the theme tiles and the save
 * button, then calls setupToggles and builds the ad. The wifi, auto rotate and bluetooth icons are
 * tinted cl5 for on and cl0 for off, based on the live system state. The camera is opened in
 * setupToggles and onStart, and released in onStop. onPause turns the torch off first, and flashOn
 * carries the torch state between the toggle and the lifecycle methods.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velraria.cooler.master.phonecoolermaster.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class N_Setting extends AppCompatActivity {
    /**
     * Index of the tile last tapped, or of the saved theme. Tiles imageView12 to imageView17 set
     * it to 0 to 5, in the same order as themeIcon0 to themeIcon5.
     */
    public int selectedTheme = 0;
    /**
     * The six selection marks. hideThemeIcons hides them all, and each tile handler then shows
     * only its own mark, so at most one is visible after any tap.
     */
    public ImageView themeIcon0;
    public ImageView themeIcon1;
    public ImageView themeIcon2;
    public ImageView themeIcon3;
    public ImageView themeIcon4;
    public ImageView themeIcon5;
    /**
     * Built in onCreate and placed in the layout only once an ad loads. The lifecycle methods
     * null-check it.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__setting);

        // btn back ve main
        View btn_back = findViewById(R.id.imageView3);
        // Does the same as onBackPressed: it starts the main screen and closes this one.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chuyen ve Main
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });

        // lay ve cac theme icon
        themeIcon0 = (ImageView) findViewById(R.id.imageView18);
        themeIcon1 = (ImageView) findViewById(R.id.imageView19);
        themeIcon2 = (ImageView) findViewById(R.id.imageView20);
        themeIcon3 = (ImageView) findViewById(R.id.imageView21);
        themeIcon4 = (ImageView) findViewById(R.id.imageView22);
        themeIcon5 = (ImageView) findViewById(R.id.imageView23);
        // an tat ca di
        hideThemeIcons();

        // hien thi select cho theme dang duoc chon
        SharedPreferences pref = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // The saved theme index defaults to 0 on first run. Only values from 0 to 5 show a
        // selection mark. Any other stored value leaves every mark hidden but is still copied into
        // selectedTheme, so pressing save writes it back unchanged.
        int savedTheme = pref.getInt("n_key_theme", 0);

        if (savedTheme == 0){
            themeIcon0.setVisibility(View.VISIBLE);
        } else if (savedTheme == 1){
            themeIcon1.setVisibility(View.VISIBLE);
        } else if (savedTheme == 2){
            themeIcon2.setVisibility(View.VISIBLE);
        } else if (savedTheme == 3){
            themeIcon3.setVisibility(View.VISIBLE);
        } else if (savedTheme == 4){
            themeIcon4.setVisibility(View.VISIBLE);
        } else if (savedTheme == 5){
            themeIcon5.setVisibility(View.VISIBLE);
        }
        // selectedTheme holds the pending choice. It is only written to preferences when the save
        // button is pressed, so tapping a theme alone changes nothing that is stored.
        selectedTheme = savedTheme;

        // Each tile handler follows the same pattern: record the index, hide all marks, then show
        // its own. Only the most recent tap stays marked.
        findViewById(R.id.imageView12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 0;
                hideThemeIcons();
                themeIcon0.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.imageView13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 1;
                hideThemeIcons();
                themeIcon1.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.imageView14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 2;
                hideThemeIcons();
                themeIcon2.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 3;
                hideThemeIcons();
                themeIcon3.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.imageView16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 4;
                hideThemeIcons();
                themeIcon4.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.imageView17).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTheme = 5;
                hideThemeIcons();
                themeIcon5.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.textView13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ghi du lieu
                SharedPreferences pref = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("n_key_theme", selectedTheme);
                // commit writes synchronously, so the value is stored before the restarted screen
                // reads it in its own onCreate.
                editor.commit();
                // mo lai man hinh cai dat
                startActivity(new Intent(getApplicationContext(), N_Setting.class));
                finish();
            }
        });


        // Wires the remaining toggles and opens the camera when a flash exists. onStart later
        // relies on hasFlash having been set here.
        setupToggles();

        adView = new AdView(N_Setting.this);
        DisplayMetrics metrics = getCurrentDisplayMetrics();
        // The adaptive banner width is in dp: widthPixels divided by density. For example, 1080 px
        // at density 3.0 gives 360. The int cast drops any fraction.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int)(metrics.widthPixels / metrics.density)));

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // removeAllViews clears earlier content from re_ads before the ad view is added. If the
        // layout has no re_ads, the loaded ad is simply not shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.re_ads);
                if (rl != null){
                    rl.removeAllViews();
                    rl.addView(adView);
                }
            }
        });


    }

    @Override
    public void onStart() {

        // After onStop has released the camera and set it to null, it is reopened here. On the
        // first start the camera opened in setupToggles is still held, so the null check stops a
        // second open. A failed open is ignored and camera stays null, so the flash toggle then
        // shows its toast.
        super.onStart();
        // acquire flash
        if (hasFlash && camera == null ) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (Exception e){

            }
        }
    }


    /**
     * Set in setupToggles from the package manager's flash feature, and read again in onStart.
     */
    public boolean hasFlash = false;
    /**
     * True only between turning torch mode on in the flash toggle and turnOffFlash. A new screen
     * always starts with it false.
     */
    public boolean flashOn = false;
    /**
     * Held from setupToggles or onStart until onStop releases it and sets it to null. Both flash
     * paths need it together with cameraParameters.
     */
    public Camera camera;
    public Camera.Parameters cameraParameters;

    public void setupToggles(){
        // sound
        findViewById(R.id.imageView6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is not handled in onActivityResult, so returning from sound
                // settings changes nothing here.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS), 0);
            }
        });

        // wifi
        final ImageView wifiToggle = (ImageView) findViewById(R.id.imageView10);
        final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Sets the initial tint from the current wifi state.
        if (wifiManager.isWifiEnabled()){
            wifiToggle.setColorFilter(getResources().getColor(R.color.cl5));
        } else {
            wifiToggle.setColorFilter(getResources().getColor(R.color.cl0));
        }
        wifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at tap time rather than cached, so a change made outside this
                // screen is respected. The tint follows the state that was requested.
                if (wifiManager.isWifiEnabled()){
                    setWifiEnabled(false);
                    wifiToggle.setColorFilter(getResources().getColor(R.color.cl0));
                } else {
                    setWifiEnabled(true);
                    wifiToggle.setColorFilter(getResources().getColor(R.color.cl5));
                }
            }
        });
        // device screen
        findViewById(R.id.imageView9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through launchIntent, a plain wrapper around startActivity.
                launchIntent(new Intent(getApplicationContext(), N_Device.class));
            }
        });

        // flash
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // Without a flash, the dialog only tells the user so. The camera is then never opened, so
        // the flash toggle turns nothing on, and the auto rotate and bluetooth toggles are still
        // wired below.
        if (!hasFlash) {
            AlertDialog alert = new AlertDialog.Builder(N_Setting.this)
                    .create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // closing the dialog
                    dialog.dismiss();
                }
            });
            alert.show();
        }

        // Camera.open takes the first back-facing camera. Any failure is swallowed and leaves
        // camera null.
        if (hasFlash && camera == null ) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (Exception e){

            }
        }

        final ImageView flashToggle = (ImageView) findViewById(R.id.imageView170);
        // The torch icon always starts in the off tint, because flashOn is false when the screen
        // is created.
        flashToggle.setColorFilter(getResources().getColor(R.color.cl0));
        flashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flashOn){
                    turnOffFlash();
                    flashToggle.setColorFilter(getResources().getColor(R.color.cl0));
                } else {
                    if (!flashOn){
                        // If the camera could not be opened, flashOn stays false, the icon stays
                        // off and the user is told.
                        if (camera != null && cameraParameters != null) {
                            // The parameters are re-read before changing them. Torch mode only
                            // lights once startPreview runs, and turnOffFlash undoes both steps.
                            cameraParameters = camera.getParameters();
                            cameraParameters.setFlashMode(
                                    Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(cameraParameters);
                            camera.startPreview();
                            flashOn = true;
                            flashToggle.setColorFilter(getResources().getColor(R.color.cl5));
                        } else {
                            Toast.makeText(N_Setting.this, "Flash light is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // auto rotate
        final ImageView autoRotateToggle = (ImageView) findViewById(R.id.imageView180);
        // The icon starts off and is tinted on only when the setting reads 1. If reading the
        // setting throws, the exception is swallowed and the icon stays off.
        autoRotateToggle.setColorFilter(getResources().getColor(R.color.cl0));
        try{
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1){
                autoRotateToggle.setColorFilter(getResources().getColor(R.color.cl5));
            }
        } catch (Exception e){
        }

        autoRotateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        // off it...
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        Settings.System.putInt(getContentResolver(), Settings.System.USER_ROTATION, display.getRotation());
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        autoRotateToggle.setColorFilter(getResources().getColor(R.color.cl0));
                    } else {
                        // Writes 1 to re-enable rotation from the accelerometer.
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                        autoRotateToggle.setColorFilter(getResources().getColor(R.color.cl5));
                    }
                } catch (Exception e) {
                }
            }
        });


        // bluetooth
        final ImageView bluetoothToggle = (ImageView) findViewById(R.id.imageView190);
        bluetoothToggle.setColorFilter(getResources().getColor(R.color.cl0));
        try{
            // getDefaultAdapter returns null on a device without bluetooth. The resulting
            // exception is caught, and the icon stays off.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()){
                bluetoothToggle.setColorFilter(getResources().getColor(R.color.cl5));
            }
        } catch (Exception e){
        }

        // The adapter is fetched once and shared by every tap on the toggle.
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();

        bluetoothToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Turning bluetooth on goes through the system request dialog, and the icon is
                    // tinted as on in onActivityResult, only once the user accepts. Turning it off
                    // calls disable directly. If there is no adapter, defaultAdapter is null and
                    // the resulting exception is swallowed.
                    if (!defaultAdapter.isEnabled()){
                        Intent turnBtOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(turnBtOn, 1);
                    } else {
                        defaultAdapter.disable();
                        bluetoothToggle.setColorFilter(getResources().getColor(R.color.cl0));
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * The Boolean is unboxed for the call, and the result of setWifiEnabled is not checked.
     */
    public void setWifiEnabled(Boolean isEnable) {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(isEnable);
    }
    /**
     * Starts the intent as given, with no flags added.
     */
    public void launchIntent(Intent intent){
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0, from sound settings, and any cancelled result fall through with no change.
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the bluetooth enable request; the toggle shows on once the user accepts.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ((ImageView) findViewById(R.id.imageView190)).setColorFilter(getResources().getColor(R.color.cl5));
        }
    }


    @Override
    public void onBackPressed() {
        // Back starts the main screen and closes this one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden marks take no layout space.
     */
    public final void hideThemeIcons(){
        themeIcon0.setVisibility(View.GONE);
        themeIcon1.setVisibility(View.GONE);
        themeIcon2.setVisibility(View.GONE);
        themeIcon3.setVisibility(View.GONE);
        themeIcon4.setVisibility(View.GONE);
        themeIcon5.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        // Frees the ad view before the activity is torn down.
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
        // The torch is turned off every time the screen leaves the foreground. Because onPause
        // runs before onStop, this happens before the camera is released there.
        turnOffFlash();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null){
            adView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the camera lets other apps use it. Setting the field to null makes onStart
        // open it again.
        if (camera != null){
            camera.release();
            camera = null;
        }
    }

    /**
     * Does nothing when flashOn is false. If the camera or its parameters are missing, it returns
     * early and leaves flashOn unchanged.
     */
    public final void turnOffFlash() {
        if (flashOn) {
            if (camera == null || cameraParameters == null) {
                return;
            }
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            flashOn = false;
        }
    }

    private DisplayMetrics getCurrentDisplayMetrics() {
        // getMetrics fills the passed object with the default display's size in pixels and its
        // density, which the banner size calculation uses.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics;
    }


}
