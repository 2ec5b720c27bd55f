/*
 * Runs the settings screen: labels come from a language JSON map looked up by key, and four rows
 * open the language picker, a store page, a share chooser and a developer page. Two switches
 * mirror the int flags st_notify and st_scanning in the mycache preferences file. The flags are
 * read once in onCreate and rewritten on each toggle. Turning notify on posts a notification with
 * id 0 that opens MainActivity, and turning it off cancels that id. Back navigation starts
 * MainActivity, and lifecycle callbacks are forwarded to the banner and StartApp ad objects.
 */
package master.cooler.device.com.devicecoolermaster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import master.cooler.device.com.devicecoolermaster.Language.Lang_common;
import master.cooler.device.com.devicecoolermaster.Language.Language_Manager;
import master.cooler.device.com.devicecoolermaster.Language.MuntiLanguage;

import org.json.JSONObject;

public class Settings extends AppCompatActivity {
    /**
     * Preferences file holding st_notify and st_scanning; onCreate and both switch listeners open
     * it by this name, so they must all keep using the same value.
     */
    public String MY_PREFS_NAME = "mycache";
    Lang_common lang = new Lang_common();
    Settings _activity;
    private AdView adView;
    RelativeLayout re_language;
    RelativeLayout re_rate;
    RelativeLayout re_share;
    RelativeLayout re_more;
    Switch s_notify, s_scanning;
    JSONObject jsonObject;
    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        _activity = this;
        // Must run before the label calls below, since getSTR_value reads jsonObject; a null map
        // or a missing key becomes an empty label through getSTR_value's catch.
        jsonObject = new Language_Manager(this).loadLanguageJson();

        defineTextView(R.id.textView90, getSTR_value(lang.STR_Setting));
        defineTextView(R.id.textView105, getSTR_value(lang.STR_Language));
        defineTextView(R.id.textView107, getSTR_value(lang.STR_Rate));
        defineTextView(R.id.textView108, getSTR_value(lang.STR_Share));
        defineTextView(R.id.textView109, getSTR_value(lang.STR_More));



        ImageButton i_btn_back = (ImageButton) findViewById(R.id.imageButton6);
        i_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backMain();
            }
        });
        re_language = (RelativeLayout) findViewById(R.id.re_language);
        re_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels here are set only in onCreate, so a language picked in that screen shows
                // on this one only after this activity is created again.
                startActivity(new Intent(getApplicationContext(), MuntiLanguage.class));
            }
        });
        re_rate = (RelativeLayout) findViewById(R.id.re_rate);
        re_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateapp();

            }
        });
        re_share = (RelativeLayout) findViewById(R.id.re_share);
        re_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareapp();
            }
        });
        re_more = (RelativeLayout) findViewById(R.id.re_more);
        re_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreApp();
            }
        });
        s_notify = (Switch) findViewById(R.id.switch3);
        s_notify.setText(getSTR_value(lang.STR_Notification));
        s_scanning = (Switch) findViewById(R.id.switch2);
        s_scanning.setText(getSTR_value(lang.STR_booster_when_unlock));
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);


        // Flags are stored as ints: 1 means on, and any other value, including the default 0 when
        // the key is absent, leaves the switch off.
        int status_notify = prefs.getInt("st_notify", 0);

        if (status_notify == 1) {
            s_notify.setChecked(true);
        } else {
            s_notify.setChecked(false);
        }
        int status_scanning = prefs.getInt("st_scanning", 0);

        if (status_scanning == 1) {
            s_scanning.setChecked(true);
        } else {
            s_scanning.setChecked(false);
        }
        // Listeners are attached only after the saved state is restored; attached earlier,
        // setChecked(true) above would fire them and post the notification again on every visit.
        s_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // What is written here is what onCreate reads on the next visit; commit() writes
                // synchronously and its result is ignored.
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                if (isChecked) {
                    showNotify();
                    editor.putInt("st_notify", 1);
                    editor.commit();
                } else {
                    editor.putInt("st_notify", 0);
                    editor.commit();
                    StopNotify();
                }
            }
        });
        // This switch only persists st_scanning; this activity does nothing else with the flag
        // besides restoring the switch.
        s_scanning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                if (isChecked) {
                    editor.putInt("st_scanning", 1);
                    editor.commit();

                } else {
                    editor.putInt("st_scanning", 0);
                    editor.commit();

                }
            }
        });
        // StartApp is initialised before the StartAppAd is built, and startAppAd must be set here
        // because onResume and onPause call it without a null check.
        StartAppAd.init(this, config.START_APP_DEV_ID, config.START_APP_ADS_ID);
        startAppAd = new StartAppAd(this);

        // The banner is built in code and is not attached to any layout yet; it goes into re_ads
        // only once an ad has loaded.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(config.ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // removeAllViews detaches adView if an earlier load already placed it, since
                // addView on a view that still has a parent throws; a layout without re_ads is
                // skipped.
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    private void defineTextView(int id, String txt_Value) {
        TextView tv_name = (TextView) findViewById(id);
        tv_name.setText(txt_Value);
    }

    /**
     * Returns the text stored under name, or an empty string when the lookup throws, for example
     * on a missing key or a null jsonObject, so callers never get null.
     */
    private String getSTR_value(String name) {
        String str_value = "";
        try {
            str_value = jsonObject.getString(name);
        } catch (Exception ex) {
        }
        return str_value;
    }

    private void showNotify() {
        // Must equal the id StopNotify cancels; posting again with the same id replaces the shown
        // notification instead of adding a second one.
        int NOTIFICATION_ID = 0;

        NotificationManager notiPush = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getSTR_value(lang.STR_conten_no))
                        .setSmallIcon(R.mipmap.ic_launcher);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        Intent notiIntent = new Intent(this, MainActivity.class);
        // MAIN and LAUNCHER plus SINGLE_TOP and CLEAR_TOP make a tap clear activities above an
        // existing MainActivity and reuse it, rather than stacking a new instance.
        notiIntent.setAction(Intent.ACTION_MAIN);
        notiIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notiIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pi);
        Notification notify = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification through the user's clear-all; it goes away when
        // StopNotify cancels id 0.
        notify.flags |= Notification.FLAG_NO_CLEAR;

        notiPush.notify(NOTIFICATION_ID, notify);
    }

    private void StopNotify() {
        NotificationManager nMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(0);
    }

    /**
     * Wraps the address in an ACTION_VIEW intent, so it opens in whichever app claims that URI;
     * rateapp and moreApp both go through here.
     */
    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Builds the app name, " : " and the store details address ending in this app's package name,
     * then opens a chooser. runOnUiThread runs the block at once on the UI thread and posts it
     * otherwise.
     */
    public void share() {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                String package_name = _activity.getApplicationContext().getPackageName();

                String text = _activity.getString(R.string.app_name) + " : " + "http://play.google.com/store/apps/details?id=" + package_name;

                Intent share = new Intent(
                        android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                share.putExtra(Intent.EXTRA_TEXT, text);
                _activity.startActivity(Intent.createChooser(share, "Share link!"));
            }
        });


    }

    public void shareapp() {
        share();
    }

    /**
     * The package id in this address is written out in full, unlike share(), which takes it from
     * getPackageName().
     */
    public void rateapp() {
        goToUrl("http://play.google.com/store/apps/details?id=com.velraria.cooler.master.phonecoolermaster");
    }

    public void moreApp() {
        goToUrl(config.urlMore);
    }

    /**
     * Starts MainActivity with no extras or flags; onBackPressed also routes here, so the back key
     * opens MainActivity rather than only finishing this screen.
     */
    public void backMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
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
        backMain();
    }
}
