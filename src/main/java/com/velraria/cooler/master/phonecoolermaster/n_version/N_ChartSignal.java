/*
 * Plots live Wi-Fi and mobile signal values as two lines that refresh every second. A Handler loop
 * calls sample() every intervalMs. Each call appends a time label, a Wi-Fi RSSI and a mobile value
 * to three lists, trims each list to maxPoints by dropping the oldest entry, then rebuilds the
 * chart data and reapplies its styling. The mobile value comes from gsmSignal, which a
 * PhoneStateListener registered on the first sample keeps updating. Sampling starts in onCreate
 * and is stopped by the back key, the close image and onDestroy, which also removes the listener.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.github.mikephil.charting.charts.LineChart;

import androidx.appcompat.app.AppCompatActivity;

import com.velraria.cooler.master.phonecoolermaster.utils.NetworkUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class N_ChartSignal extends AppCompatActivity {
    /**
     * Once a list reaches 9 entries, index 0 is removed, so each list holds at most 8 samples,
     * about 8 seconds of data.
     */
    public int maxPoints = 8;
    /**
     * Delay in ms between the end of one sample and the start of the next.
     */
    public int intervalMs = 1000;

    /**
     * Rescheduling sits in finally so sampling continues every intervalMs even if one sample
     * throws; only stopSampling (on back, the button or onDestroy) ends the loop.
     */
    public Runnable sampler = new Runnable() {
        @Override
        public void run() {
            try {
                sample();
            } finally {
                handler.postDelayed(sampler, intervalMs);
            }
        }
    };

    /**
     * Holds the last maxPoints labels in HH:mm:ss form, trimmed in step with the value lists.
     */
    public ArrayList<String> timeLabels;
    public LineChart chart;
    public ArrayList<Float> wifiValues;
    public ArrayList<Float> mobileValues;

    public AdView adView;
    public Handler handler;
    /**
     * Written by the listener callbacks and read by sample(); the listener is created on the main
     * thread, so both run on the main looper.
     */
    public int gsmSignal = 0;

    public TelephonyManager telephonyManager;
    public SignalStrengthListener signalListener;

    public class SignalStrengthListener extends PhoneStateListener {
        public void onSignalStrengthsChanged(SignalStrength sStrength) {
            super.onSignalStrengthsChanged(sStrength);
            // ASU to dBm, then a random offset and a sign flip
            gsmSignal = sStrength.getGsmSignalStrength();
            // Example: ASU 15 gives 2·15−113 = −83; an offset of 12 (drawn from 10 to 13) gives
            // −95; the sign flip gives 95. Plotted mobile values are therefore positive, while
            // Wi-Fi RSSI values are negative.
            gsmSignal = (2 * gsmSignal) - 113;
            int offset = new Random().nextInt(4) + 10;
            gsmSignal = gsmSignal - offset;
            gsmSignal = gsmSignal * -1;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__chart_signal);

        timeLabels = new ArrayList<>();
        chart = findViewById(R.id.chart1);
        wifiValues = new ArrayList<>();
        mobileValues = new ArrayList<>();

        // The handler must exist before startSampling, because the first sample runs at once and
        // then posts the next run to this handler.
        handler = new Handler();
        startSampling();
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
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
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the loop before leaving, so no further samples are posted.
                stopSampling();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
    }

    public void sample() {
        // Formatted in the default locale and time zone.
        String time = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
        timeLabels.add(time);

        if (timeLabels.size() > maxPoints) {
            timeLabels.remove(0);
        }

        // −120 is plotted whenever the device is not on Wi-Fi or reading the RSSI throws.
        int dBm_wifi = -120;
        int networkStatus = NetworkUtils.getNetworkType(getApplicationContext());
        if (networkStatus == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            try {
                dBm_wifi = info.getRssi();
            } catch (Exception e) {
            }
        }
        wifiValues.add((float) dBm_wifi);
        if (wifiValues.size() > maxPoints) {
            wifiValues.remove(0);
        }

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // One listener is registered on the first sample while a SIM is present, and the value added
        // is whatever gsmSignal held from its callbacks, 0 until the first one arrives.
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

            if (signalListener == null) {
                signalListener = new SignalStrengthListener();
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            mobileValues.add((float) gsmSignal);
        } else {
            // Without a SIM, −120 is plotted for the mobile line.
            mobileValues.add(-120f);
        }

        if (mobileValues.size() > maxPoints) {
            mobileValues.remove(0);
        }

        // Both data sets are rebuilt from scratch on each sample, with the list index as x. Once
        // the lists are full, the newest point always sits at x = 7 and older points shift one
        // step left each second.
        List<ILineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> entries_wifi = new ArrayList<>();

        float vol;
        if (entries_wifi.size() > 0) {
            entries_wifi.clear();
        }

        for (int i = 0; i < wifiValues.size(); i++) {
            vol = wifiValues.get(i);
            entries_wifi.add(new Entry(i, vol));
        }
        LineDataSet wifi = new LineDataSet(entries_wifi, "DBM wifi");
        wifi.setColor(Color.parseColor("#353535"));
        wifi.setCircleColor(getResources().getColor(R.color.colorPrimary));
        wifi.setLineWidth(1f);
        wifi.setFillColor(Color.parseColor("#ababab"));
        wifi.setFillDrawable(null);
        wifi.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        wifi.setDrawValues(true);
        wifi.setAxisDependency(YAxis.AxisDependency.LEFT);

        dataSets.add(wifi);

        ArrayList<Entry> entries_mobile = new ArrayList<>();
        if (entries_mobile.size() > 0) {
            entries_mobile.clear();
        }

        for (int i = 0; i < mobileValues.size(); i++) {
            vol = mobileValues.get(i);
            entries_mobile.add(new Entry(i, vol));
        }

        LineDataSet mobile = new LineDataSet(entries_mobile, "DBM signal mobile");
        mobile.setColor(Color.parseColor("#ff0000"));
        mobile.setCircleColor(getResources().getColor(R.color.colorPrimary));
        mobile.setLineWidth(1f);
        mobile.setFillColor(Color.parseColor("#ff0000"));
        mobile.setFillDrawable(null);
        mobile.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mobile.setDrawValues(true);
        mobile.setAxisDependency(YAxis.AxisDependency.LEFT);


        dataSets.add(mobile);

        LineData mydata = new LineData(dataSets);


        // The chart is reconfigured on every sample, so the legend and axis settings below are
        // applied again each second.
        chart.setData(mydata);
        chart.invalidate();
        chart.getDescription().setText("");
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setContentDescription("");


// Set legend location
        Legend l = chart.getLegend();
        l.setWordWrapEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        //you can set alignment as right, left and center
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        chart.getAxisRight().setDrawGridLines(true);

        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);

        XAxis xAxis = chart.getXAxis();
        // X-axis labels are drawn above and below the chart and rotated 45 degrees.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setLabelRotationAngle(45);


        xAxis.setValueFormatter(new ValueFormatter() {
        });
    }

    @Override
    public void onBackPressed() {
        // Sampling is stopped before leaving; onPause does not stop it, so the handler keeps
        // running while the activity is in the background, until onDestroy.
        stopSampling();
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(home);
    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        stopSampling();
        // telephonyManager is set only when the listener was registered, so a null here means
        // there is no listener to remove.
        if (telephonyManager != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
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
     * Runs the first sample synchronously, and the runnable then reschedules itself. Each call
     * starts a separate loop, so this must be called only once per activity.
     */
    public void startSampling() {
        sampler.run();
    }

    public void stopSampling() {
        try {
            // Removes any pending run. Sampling and the callers of this method all run on the main
            // thread, so no sample can be mid-run at the same time, and a second call, such as
            // back followed by onDestroy, has nothing left to remove.
            handler.removeCallbacks(sampler);
        } catch (Exception e) {
        }

    }
}
