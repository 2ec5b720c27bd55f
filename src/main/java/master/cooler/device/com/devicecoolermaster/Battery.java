/*
 * Battery status screen, kept up to date by a receiver for battery-change broadcasts that is
 * registered in onCreate and removed in onDestroy. Each broadcast updates the percent text, the
 * level icon, the charging label and colour, and the plug icon, and it records status_charging for
 * showDialogFastCharging. Labels are looked up in a language JSON by key names from Lang_common,
 * falling back to an empty string. The Optimize button runs LoadApplication: a progress dialog,
 * then optimize_battery on a background thread, then the button is restored. Back opens
 * MainActivity instead of closing the screen.
 */
package master.cooler.device.com.devicecoolermaster;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;
import com.jaredrummler.android.processes.models.Statm;

import java.util.List;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.Language_Manager;

import org.json.JSONObject;

public class Battery extends AppCompatActivity {
    JSONObject jsonObject;
    Switch aSwitch;
    TextView tv_charging;
    ImageView i_charging;
    ImageView i_plugin;
    /**
     * Set to 1 while the last broadcast reported charging or full, and 0 otherwise.
     * showDialogFastCharging reads it to pick the dialog content.
     */
    int status_charging = 0;
    Button btn_optimize;
    Button btn_battery_detail;
    TextView tv_percent;
    Lang_common lang = new Lang_common();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        Language_Manager sharedpreference = new Language_Manager(this);
        this.jsonObject = sharedpreference.loadLanguageJson();

        // A missing key gives an empty label rather than an exception, because getSTR_value
        // catches the failure.
        defineTextView(R.id.textView4, getSTR_value(this.lang.STR_Battery));
        i_charging = (ImageView) findViewById(R.id.imageView14);
        i_plugin = (ImageView) findViewById(R.id.imageView15);
        tv_charging = (TextView) findViewById(R.id.textView40);
        tv_percent = (TextView) findViewById(R.id.textView5);
        ImageButton i_btn_back = (ImageButton) findViewById(R.id.imageButton);
        i_btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        this.btn_optimize = (Button) findViewById(R.id.button3);
        btn_optimize.setText(getSTR_value(this.lang.STR_Optimize));
        this.btn_optimize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling the button before execute stops repeated taps from starting
                // overlapping tasks until onPostExecute enables it again.
                Battery.this.btn_optimize.setEnabled(false);
                Battery.this.btn_optimize.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Optimize_pro));
                new LoadApplication().execute();
            }
        });
        this.btn_battery_detail = (Button) findViewById(R.id.button4);
        try {
            // On a missing key the catch skips setText, so the button keeps the text from its
            // layout.
            this.btn_battery_detail.setText(this.jsonObject.getString(this.lang.STR_BatteryDetail));
        } catch (Exception e) {
        }
        this.btn_battery_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Battery.this.startActivity(new Intent(Battery.this.getApplicationContext(), Battery_Detail.class));
            }
        });
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and fills the screen without waiting for a change.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(this.mBroadcastReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.mBroadcastReceiver);
        super.onDestroy();
    }

    private void defineTextView(int id, String txt_Value) {
        ((TextView) findViewById(id)).setText(txt_Value);
    }

    /**
     * Any exception, such as a missing key or a null jsonObject, is caught and turned into "".
     */
    private String getSTR_value(String name) {
        String str_value = "";
        try {
            return this.jsonObject.getString(name);
        } catch (Exception e) {
            return str_value;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean isCharging;
            // A full battery counts as charging too.
            int status = intent.getIntExtra("status", -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                isCharging = true;
            } else {
                isCharging = false;
            }
            int chargePlug = intent.getIntExtra("plugged", -1);
            // Any other plug type leaves the generic charging text.
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            int scale = intent.getIntExtra("scale", -1);
            int level = intent.getIntExtra("level", -1);
            float batteryPct = ((float) level) / ((float) scale);

            Battery.this.ReplaceImageCharging(level);

            Battery.this.tv_percent.setText(level + "%");

            // The generic charging text is set first, and the USB or AC text then replaces it. At
            // 100% the check below replaces any of these with the full-battery text, whether or
            // not the device is charging.
            if (isCharging) {
                Battery.this.tv_charging.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Charging));
                if (usbCharge) {
                    Battery.this.tv_charging.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Charging_USB));

                }
                if (acCharge) {
                    Battery.this.tv_charging.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Charging_AC));
                }
                // While charging the text turns red and the plug icon shows. Otherwise the text is
                // grey and the icon is removed from the layout.
                Battery.this.tv_charging.setTextColor(Color.parseColor("#ff0000"));
                Battery.this.i_plugin.setVisibility(View.VISIBLE);
                Battery.this.status_charging = 1;
            } else {
                Battery.this.tv_charging.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Not_charging));
                Battery.this.tv_charging.setTextColor(Color.parseColor("#535353"));
                Battery.this.i_plugin.setVisibility(View.GONE);
                Battery.this.status_charging = 0;
            }
            if (level == 100) {
                Battery.this.tv_charging.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Battery_full));
            }
        }
    };

    /**
     * Chooses the icon by thresholds: below 50 gives lv25, 50–74 gives lv50, 75–99 gives lv75, and
     * exactly 100 gives lv100. For example, 62 shows lv50. A missing level (-1) shows lv25, and
     * anything above 100 leaves the current icon.
     */
    public void ReplaceImageCharging(int per) {
        if (per < 50) {
            Battery.this.i_charging.setImageDrawable(getResources().getDrawable(R.drawable.i_battery_lv25));
        } else if (per< 75) {
            Battery.this.i_charging.setImageDrawable(getResources().getDrawable(R.drawable.i_battery_lv50));
        } else if (per < 100) {
            Battery.this.i_charging.setImageDrawable(getResources().getDrawable(R.drawable.i_battery_lv75));
        } else if (per == 100) {
            Battery.this.i_charging.setImageDrawable(getResources().getDrawable(R.drawable.i_battery_lv100));
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread before doInBackground runs, so progress is
     * set by the time onPostExecute dismisses it.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        protected Void doInBackground(Void... params) {
            Battery.this.optimize_battery();
            return null;
        }

        protected void onPostExecute(Void result) {
            Battery.this.btn_optimize.setEnabled(true);
            Battery.this.btn_optimize.setText(Battery.this.getSTR_value(Battery.this.lang.STR_Optimize));
            this.progress.dismiss();
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            this.progress = ProgressDialog.show(Battery.this, null, Battery.this.getSTR_value(Battery.this.lang.STR_Optimize_pro));
            super.onPreExecute();
        }
    }

    /**
     * Lists running app processes through the AndroidProcesses library. For each one it reads
     * package info and asks ActivityManager to kill the package's background processes, unless the
     * app is flagged as a system app or an updated system app, or is this app. If reading a
     * process's stat, statm or package info throws, the inner catch skips that process and the
     * loop goes on. The outer catch covers a failure to build the list.
     */
    public void optimize_battery() {
        try {
            List<AndroidAppProcess> Listprocesses = AndroidProcesses.getRunningAppProcesses();
            for (int i = 0; i < Listprocesses.size(); i++) {
                AndroidAppProcess process = Listprocesses.get(i);
                String name = process.name;
                try {
                    Stat stat = process.stat();
                    int pid = stat.getPid();
                    int parent_pid = stat.ppid();
                    long start_time = stat.stime();
                    int policy = stat.policy();
                    char state = stat.state();
                    Statm statm = process.statm();
                    long totalMemorySize = statm.getSize();
                    long residentSetSize = statm.getResidentSetSize();
                    PackageInfo packageInfo = process.getPackageInfo(getApplicationContext(), 0);
                    PackageInfo info = process.getPackageInfo(getApplicationContext(), 0);
                    String processName = info.applicationInfo.packageName;
                    ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    // System apps and this app's own package are skipped.
                    if ((!((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) && !processName.equals(getApplicationContext().getPackageName())) {
                        // killBackgroundProcesses exists from Froyo (API 8). Older releases use
                        // restartPackage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            mActivityManager.killBackgroundProcesses(processName);
                        } else {
                            mActivityManager.restartPackage(processName);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * When not charging, the dialog has only a title and a Cancel button. When charging, it adds a
     * message and an Enable button that checks aSwitch. Cancel always unchecks it.
     */
    public void showDialogFastCharging() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (this.status_charging == 0) {
            dialog.setTitle(getSTR_value(this.lang.STR_Not_charging));
        } else {
            dialog.setTitle(getSTR_value(this.lang.STR_Title_Fast_));
            dialog.setMessage(getSTR_value(this.lang.STR_Conten_Fast));
            dialog.setPositiveButton(getSTR_value(this.lang.STR_Enable), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Battery.this.aSwitch.setChecked(true);
                    dialog.dismiss();
                }
            });
        }
        dialog.setNegativeButton(getSTR_value(this.lang.STR_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Battery.this.aSwitch.setChecked(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Because super is not called, Back does not finish this activity. It launches MainActivity on
     * top instead.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
