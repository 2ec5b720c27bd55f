/*
 * Shows live battery data and offers a one-shot optimise action. A sticky ACTION_BATTERY_CHANGED
 * receiver registered in onCreate fills the level, voltage, temperature and technology views and
 * animates the progress bar on each broadcast; it is unregistered in onDestroy. The brightness
 * field is shared by the preset dialog, the brightness label and applyBrightness: the dialog only
 * records a choice, and nothing reaches the window until the optimise button is pressed. Optimise
 * turns off each radio whose switch is unchecked, applies the brightness, then locks the controls.
 * A banner ad follows the activity's pause, resume and destroy.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.R;

import androidx.appcompat.app.AppCompatActivity;
import com.velraria.cooler.master.phonecoolermaster.helper.HotspotHelper;

import com.velraria.cooler.master.phonecoolermaster.utils.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;

public class N_Battery extends AppCompatActivity {

    public AdView adView;

    public TextView temperatureText, voltageText, levelText, technologyText,brightnessText;
    public ProgressBar batteryProgress;
    public Switch wifiSwitch, bluetoothSwitch, hotspotSwitch;
    public TextView completedText;
    /**
     * Percentage from 10 to 50 in steps of 10, starting at 10; only the dialog presets change it.
     */
    public int brightness;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__battery);
          brightness = 10;
        findViewById(R.id.textView31).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system's battery usage summary screen.
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));

            }
        });
        // The receiver writes to all of these views, and they are all looked up here, before
        // registerReceiver, so none is null when a broadcast arrives.
        levelText = findViewById(R.id.textView3);
        voltageText = findViewById(R.id.textView30);
        temperatureText = findViewById(R.id.textView29);
        technologyText = findViewById(R.id.textView56);
        batteryProgress = findViewById(R.id.progressBar);
        wifiSwitch = findViewById(R.id.switch1);
        bluetoothSwitch = findViewById(R.id.switch2);
        hotspotSwitch = findViewById(R.id.switch3);
        brightnessText = findViewById(R.id.textView35);
        brightnessText.setText(brightness + " %");
        // The receiver is registered for sticky battery broadcasts and unregistered in onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        completedText = findViewById(R.id.textView63);
        completedText.setVisibility(View.GONE);
       final TextView optimiseBtn = findViewById(R.id.textView38);
        optimiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A radio is turned off only when its switch is unchecked; a checked switch leaves
                // that radio as it is.
                if (!wifiSwitch.isChecked()){
                    disableWifi();
                }
                if (!bluetoothSwitch.isChecked()){
                    disableBluetooth();
                }
                if (!hotspotSwitch.isChecked()){
                    disableHotspot();
                }

                applyBrightness();
                // Disabling the controls and hiding the button means optimise can run only once
                // per instance of this activity.
                wifiSwitch.setEnabled(false);
                bluetoothSwitch.setEnabled(false);
                hotspotSwitch.setEnabled(false);
                brightnessText.setEnabled(false);
                optimiseBtn.setVisibility(View.GONE);
                completedText.setVisibility(View.VISIBLE);
                // Alpha is forced to 1 so the completed text is fully opaque, whatever alpha the
                // layout gives it.
                completedText.setAlpha(1);

            }
        });
brightnessText.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        showBrightnessDialog();
    }
});
// The image at imageView12 returns to MainActivity, as the back key does.
findViewById(R.id.imageView12).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
    }
});
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Banner width is the screen width converted from pixels to dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));

        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout adcontainer = findViewById(R.id.re_ads);
                if (adcontainer != null) {
                    adcontainer.removeAllViews();
                    adcontainer.addView(adView);
                }
            }
        });

    }


    /**
     * Missing int extras fall back to 0. Temperature comes in tenths of a degree, so 315 is shown
     * as 31.5 °C. A null technology string becomes the text "null" through the string
     * concatenation. Each broadcast restarts the progress animation from 0 up to the level over
     * 1500 ms.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is used as it comes, with no scaling, both for the label and as the
            // progress target.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            levelText.setText(String.valueOf(level));
            voltageText.setText(voltage + " mV");
            temperatureText.setText((double) temp / 10 + " °C");
            technologyText.setText(tech+"");
            NetworkUtils.ProgressBarAnimation anim = new NetworkUtils.ProgressBarAnimation(batteryProgress, 0, level);
            anim.setDuration(1500);
            batteryProgress.setAnimation(anim);
        }
    };


    @Override
    public void onBackPressed() {
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home);
    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        // onCreate always registers batteryReceiver, so this call pairs with that registration.
        unregisterReceiver(batteryReceiver);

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
     * Any exception is swallowed, so when this fails, Wi-Fi is left as it was and nothing is
     * reported.
     */
    public void disableWifi() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);

        } catch (Exception e) {
        }


    }

    public void applyBrightness() {

        try {

            // screenBrightness expects a fraction between 0 and 1
            float brightnessVal = brightness / 100f;
            // Only this window's brightness is changed, not the system setting; a brightness of 30
            // becomes 0.3f.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = brightnessVal;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    public void disableBluetooth() {
        try {
            // Without a Bluetooth adapter this returns null, and the resulting exception is caught
            // and ignored, so the radio is left untouched.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        } catch (Exception e) {
        }

    }

    public void disableHotspot() {
        try {
            // From API 26 HotspotHelper does the work; below it the hidden setWifiApEnabled method
            // is looked up by reflection, and a null configuration with false asks to turn the
            // hotspot off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                HotspotHelper.turnOffHotspot(this);
            } else {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                try {
                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                    method.invoke(wifiManager, null, false);
                } catch (Exception e) {
                    // Reflection failures are printed; the outer catch swallows anything else,
                    // including failures in HotspotHelper.
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }


    }

    /**
     * Builds the popup_brightness dialog and shows it. Each of the five preset rows stores its
     * value in brightness, updates the label and dismisses the dialog. The returned dialog is the
     * one on screen.
     */
    public AlertDialog showBrightnessDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
       View view1 = inflater.inflate(R.layout.popup_brightness, null);
        builder.setView(view1);

        builder.create();

       final AlertDialog dialog = builder.show();

        // A transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

     // Rows re10 to re14 map to 10, 20, 30, 40 and 50 percent.
     view1.findViewById(R.id.re10).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             brightness = 10;
             brightnessText.setText(brightness + " %");
             dialog.dismiss();
         }
     });
        view1.findViewById(R.id.re11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightness = 20;
                brightnessText.setText(brightness + " %");
                dialog.dismiss();
            }
        });
        view1.findViewById(R.id.re12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightness = 30;
                brightnessText.setText(brightness + " %");
                dialog.dismiss();
            }
        });
        view1.findViewById(R.id.re13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightness = 40;
                brightnessText.setText(brightness + " %");
                dialog.dismiss();
            }
        });
        view1.findViewById(R.id.re14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightness = 50;
                brightnessText.setText(brightness + " %");
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
