/*
 * Robolectric tests of N_ChartSignal, which charts Wi-Fi RSSI at data set index 0 and mobile
 * signal at index 1. Each test shadows the active network, the Wi-Fi connection info and the SIM
 * state, then builds the activity. It advances the main looper's clock so that samples run. The
 * tests check the sampled values, the window of eight kept entries, that one PhoneStateListener
 * serves every sample, and what back and destroy leave behind.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.velraria.cooler.master.phonecoolermaster.R;

import java.time.Duration;
import java.util.Collections;

import master.cooler.device.com.devicecoolermaster.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class N_ChartSignalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Marks a connected network of the given ConnectivityManager type as active. With TYPE_MOBILE
     * the Wi-Fi line is charted as -120.
     */
    private void activeNetwork(int type) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Advances the main looper's clock and runs every delayed post that falls due in that time, so
     * the sampler ticks without waiting in real time.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Job 14: Wi-Fi RSSI and mobile signal (no SIM: -120), the last 8 samples; back stops it. */
    @Test
    public void chartsWifiRssiAndMobileSignalKeepingTheLastEightSamples() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-55);
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);

        N_ChartSignal screen = Robolectric.buildActivity(N_ChartSignal.class, new Intent()).setup().get();
        // Ten seconds yield more samples than are kept, since one second already gives two. Each
        // line and the label list therefore hold exactly eight, and x values 0 to 7 show that the
        // kept entries are renumbered from zero.
        idleSeconds(10);
        LineData data = screen.chart.getData();
        assertEquals(2, data.getDataSetCount());
        ILineDataSet wifiLine = data.getDataSetByIndex(0);
        ILineDataSet mobileLine = data.getDataSetByIndex(1);
        assertEquals(8, wifiLine.getEntryCount());
        assertEquals(8, mobileLine.getEntryCount());
        assertEquals(8, screen.timeLabels.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(i, wifiLine.getEntryForIndex(i).getX(), 0f);
            assertEquals(-55f, wifiLine.getEntryForIndex(i).getY(), 0f);
            assertEquals(-120f, mobileLine.getEntryForIndex(i).getY(), 0f);
        }

        // imageView15 is the back image and must open MainActivity. The chart must still hold the
        // same LineData object three seconds later.
        screen.findViewById(R.id.imageView15).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        idleSeconds(3);
        assertSame(data, screen.chart.getData());
    }

    /** Not on Wi-Fi: -120; with a SIM, the GSM strength of ASU 20 (-73 dBm) is charted as 83 to 86. */
    @Test
    public void offWifiChartsMinus120AndTheFlippedGsmSignal() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        N_ChartSignal screen = Robolectric.buildActivity(N_ChartSignal.class, new Intent()).setup().get();
        // The signal is set after setup, so it reaches the listener that is already registered. A
        // GSM RSSI of -73 dBm is ASU 20, since (-73 + 113) / 2 = 20.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
        idleSeconds(1);
        ILineDataSet wifiLine = screen.chart.getData().getDataSetByIndex(0);
        ILineDataSet mobileLine = screen.chart.getData().getDataSetByIndex(1);
        assertEquals(-120f, wifiLine.getEntryForIndex(1).getY(), 0f);
        float mobile = mobileLine.getEntryForIndex(1).getY();
        // The test accepts a range, not one value, and the failure message shows the number that
        // was charted.
        assertTrue(String.valueOf(mobile), mobile >= 83 && mobile <= 86);
    }

    /** With a SIM, one signal listener serves every sample; destroy stops the sampler and the listener. */
    @Test
    public void oneSignalListenerForAllSamplesAndDestroyStopsBoth() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        ActivityController<N_ChartSignal> screen = Robolectric.buildActivity(N_ChartSignal.class, new Intent()).setup();
        // The listener captured right after setup must be the same one still registered after
        // three seconds of samples.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        idleSeconds(3);
        assertSame(listener, shadowOf(telephony).getListener());

        screen.pause().stop().destroy();
        // After destroy the telephony listener listens for no events, and the chart keeps the same
        // data object three seconds on.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
        LineData data = screen.get().chart.getData();
        idleSeconds(3);
        assertSame(data, screen.get().chart.getData());
    }
}
