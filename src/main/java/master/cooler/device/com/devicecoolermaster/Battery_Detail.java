/*
 * Screen listing detailed battery readings as name/value rows. A receiver for the sticky
 * battery-change broadcast is registered in onCreate and removed in onDestroy. Each broadcast
 * clears listdata, refills it with nine Battery_Items, and calls loadListviewData again, which
 * sets a fresh adapter and click handler. Tapping a row opens a dialog showing that row's name and
 * value. The title comes from the language JSON, and a muted native express ad is requested at the
 * end of onCreate.
 */
package master.cooler.device.com.devicecoolermaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;

import master.cooler.device.com.devicecoolermaster.BatteryDeTail.Battery_Adapter;
import master.cooler.device.com.devicecoolermaster.BatteryDeTail.Battery_Item;
import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.Language_Manager;

import org.json.JSONObject;

public class Battery_Detail extends AppCompatActivity  {
    JSONObject jsonObject;
    /**
     * Shared by the receiver, which clears and refills it, and the click handler, which reads it
     * by row position. Both run on the main thread because the receiver is registered without a
     * handler.
     */
    ArrayList<Battery_Item> listdata;
    Lang_common lang = new Lang_common();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_detail);

        Language_Manager sharedpreference = new Language_Manager(this);
        this.jsonObject = sharedpreference.loadLanguageJson();

        defineTextView(R.id.textView10,getSTR_value(this.lang.STR_BatteryDetail));
        this.listdata = new ArrayList<>();

        ImageButton i_btn_back = (ImageButton) findViewById(R.id.imageButton);
        i_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        // On this first call the list is still empty, so only an empty ArrayAdapter is set. The
        // rows arrive with the sticky broadcast right after registration.
        loadListviewData();
        registerReceiver(this.mBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        loadNativeADS();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.mBroadcastReceiver);
        super.onDestroy();
    }

    private void loadListviewData() {
        ListView listView = (ListView) findViewById(R.id.listview);
        // A plain ArrayAdapter is set on every call and is replaced by Battery_Adapter only when
        // there are items, so an empty list shows no rows.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.activity_list_item, this.listdata));
        if (this.listdata.size() > 0) {
            listView.setAdapter(new Battery_Adapter(this, this.listdata));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i matches listdata's order, because the adapter is built from this
                // same list.
                Battery_Item item = Battery_Detail.this.listdata.get(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(Battery_Detail.this);
                builder.setTitle("BATTERY");
                builder.setMessage(item.getName() + " : " + item.getValue());
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean isCharging;
            // The list is cleared before refilling, so rows do not pile up across broadcasts.
            if (Battery_Detail.this.listdata.size() > 0) {
                Battery_Detail.this.listdata.clear();
            }
            int health = intent.getIntExtra("health", 0);
            int level = intent.getIntExtra("level", 0);
            int plugged = intent.getIntExtra("plugged", 0);

            // Bundle.getBoolean returns false when "present" is absent.
            boolean present = intent.getExtras().getBoolean("present");
            int scale = intent.getIntExtra("scale", 0);
            int status = intent.getIntExtra("status", 0);
            String technology = intent.getExtras().getString("technology");
            int temp = intent.getIntExtra("temperature", 0);
            int voltage = intent.getIntExtra("voltage", 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                isCharging = true;
            } else {
                isCharging = false;
            }
            int chargePlug = intent.getIntExtra("plugged", -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            // The plug type is only shown while charging.
            boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            String str_status = "Not Charging !!!";
            String str_plugged = "plugged no";
            // The plug constants are distinct values, so at most one of the checks below matches.
            if (isCharging) {
                str_status = "Charging !!!";
                if (usbCharge) {
                    str_plugged = "plugged USB";
                }
                if (acCharge) {
                    str_plugged = "plugged AC";
                }
                if (wirelessCharge) {
                    str_plugged = "plugged WIRELESS";
                }
            }
            // Any health code not matched below is shown as its decimal number.
            String str_heath = health + "";
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                str_heath = "COLD";
            } else if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                str_heath = "COLD";
            }else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                str_heath = "DEAD";
            }else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                str_heath = "GOOD";
            }
            else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                str_heath = "OVER VOLTAGE";
            }else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                str_heath = "HEALTH UNKNOWN";
            }
            else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                str_heath = "UNSPECIFIED FAILURE";
            }
            Battery_Detail.this.listdata.add(new Battery_Item("Health", str_heath));
            Battery_Detail.this.listdata.add(new Battery_Item("Lever", level + "%"));
            Battery_Detail.this.listdata.add(new Battery_Item("Charging", str_status));
            Battery_Detail.this.listdata.add(new Battery_Item("Plugged", str_plugged));

            Battery_Detail.this.listdata.add(new Battery_Item("Present", present + ""));
            Battery_Detail.this.listdata.add(new Battery_Item("Scale", scale + ""));
            Battery_Detail.this.listdata.add(new Battery_Item("Technology", technology + ""));
            // The platform reports temperature in tenths of a degree Celsius. Integer division
            // drops the fraction, so 357 becomes "35 Celcius".
            Battery_Detail.this.listdata.add(new Battery_Item("Temperature", (temp / 10) + " Celcius"));
            // The platform reports voltage in millivolts.
            Battery_Detail.this.listdata.add(new Battery_Item("Voltage", voltage + " mV"));
            // Rebinds a new adapter to the refilled list, so the screen shows the latest readings.
            Battery_Detail.this.loadListviewData();
        }
    };
    private void defineTextView(int id, String txt_Value) {
        ((TextView) findViewById(id)).setText(txt_Value);
    }
    /**
     * Returns the JSON value for the key, or "" on any exception, including a missing key or a
     * null jsonObject.
     */
    private String getSTR_value(String name) {
        String str_value = "";
        try {
            return this.jsonObject.getString(name);
        } catch (Exception e) {
            return str_value;
        }
    }
    /**
     * Sets muted-start video options on the ad view before loadAd, so the request uses them. The
     * video-end callback only defers to its base, and the listener only checks for video content
     * when the ad loads.
     */
    public void loadNativeADS(){
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        adView.setVideoOptions(videoOptions);

        VideoController mVideoController = adView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                }
            }
        });
        // Load the NativeExpressAdView.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
