/*
 * Runs the speed test screen under Robolectric against local HTTP servers on loopback, with the
 * active network, its subtype and the Wi-Fi link speed set in shadows. Full runs start on their
 * own when the screen opens. The test idles the main looper until Start is enabled again, then
 * checks ping, speeds, units, network icon, status text and the IP-info grid. Other tests open the
 * screen with no network, so it opens idle with Start enabled, and then call helpers such as
 * networkGeneration, wifiSpeedText, downloadSpeed and uploadSpeed directly.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.base.core.common.support.speedtest.InfoAdapter;
import app.base.core.common.support.speedtest.InfoItem;
import com.sun.net.httpserver.HttpServer;
import com.velraria.cooler.master.phonecoolermaster.R;
import loopback.LocalHosts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The speed test screen, started directly, against loopback.LocalHosts standing in for its hosts
 * (stubs/hosts points their names at 127.0.0.1 in the test JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class N_SpeedTestTest {
    /**
     * The application context, whose system services the shadows change and the screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopHosts() {
        // Stops the local hosts after every test, so each test begins with none running.
        LocalHosts.stop();
    }

    /**
     * A negative type leaves the active network null, which the screen treats as offline;
     * otherwise a connected network of that type and subtype is set. The Wi-Fi link speed is 54 in
     * every case.
     */
    private void network(int type, int subtype, String subtypeName) {
        NetworkInfo info = null;
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                    NetworkInfo.State.CONNECTED);
            info.setSubtype(subtype, subtypeName);
        }
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setLinkSpeed(54);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Idles the main looper while the stages run on background threads, until Start is on again. */
    private static void awaitRun(N_SpeedTest screen) throws InterruptedException {
        // The 30 s limit keeps a stuck run from hanging the suite, and the short sleep gives the
        // background threads time to work between idles.
        long end = System.currentTimeMillis() + 30000;
        while (!screen.startButton.isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the run ends with Start on again", screen.startButton.isEnabled());
    }

    private static double number(CharSequence text) {
        return Double.parseDouble(text.toString());
    }

    private static void assertRunResults(N_SpeedTest screen, int icon, String statusPattern) {
        // Prints the readings, which vary from run to run, so a failing or slow run can be read in
        // the log.
        System.out.println("Speed test: ping " + screen.pingText.getText() + ", download "
                + screen.downloadText.getText() + " " + screen.downloadUnitText.getText() + ", upload "
                + screen.uploadText.getText() + " " + screen.uploadUnitText.getText() + ", status "
                + screen.statusText.getText());
        assertTrue(number(screen.pingText.getText()) > 0);
        assertTrue(number(screen.downloadText.getText()) > 0);
        assertEquals("Mbps", screen.downloadUnitText.getText().toString());
        assertTrue(number(screen.uploadText.getText()) > 0);
        assertEquals("Mbps", screen.uploadUnitText.getText().toString());
        // After a full run the needle is expected to rest at 100.
        assertEquals(100f, screen.pointerSpeedometer.getSpeed(), 0f);
        assertEquals(View.INVISIBLE, screen.downloadProgress.getVisibility());
        // Comparing constant states checks that the icon came from the same drawable resource.
        assertSame(screen.getResources().getDrawable(icon).getConstantState(),
                screen.networkIcon.getDrawable().getConstantState());
        assertTrue(screen.statusText.getText().toString().matches(statusPattern));
        // The IP-info service's answer for the caller, 127.0.0.1: only its status can be read.
        InfoAdapter grid = (InfoAdapter) ((GridView) screen.findViewById(R.id.grv)).getAdapter();
        assertEquals(1, grid.getCount());
        InfoItem status = grid.getItem(0);
        assertEquals("Status", status.getName());
        assertEquals("fail", status.getValue());
    }

    @Test
    public void wifiRunShowsTheHostsResultsAndStartRunsItAgain() throws Exception {
        LocalHosts.start();
        network(ConnectivityManager.TYPE_WIFI, 0, "");
        N_SpeedTest screen = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
        // The run starts during setup, so Start is off right after it.
        assertFalse(screen.startButton.isEnabled());
        awaitRun(screen);
        assertRunResults(screen, R.drawable.i_wifi, "54 Mbps");

        // Start resets the download reading to 0, shows the progress bar and runs the test again.
        screen.startButton.performClick();
        assertFalse(screen.startButton.isEnabled());
        assertEquals("0", screen.downloadText.getText().toString());
        assertEquals(View.VISIBLE, screen.downloadProgress.getVisibility());
        awaitRun(screen);
        assertRunResults(screen, R.drawable.i_wifi, "54 Mbps");
    }

    @Test
    public void offWifiRunTakesTheDownloadFromJSpeedTest() throws Exception {
        LocalHosts.start();
        network(ConnectivityManager.TYPE_MOBILE, 13, "LTE");
        N_SpeedTest screen = Robolectric.buildActivity(N_SpeedTest.class).setup().get();
        awaitRun(screen);
        // Subtype 13 (LTE) estimates 1 to 10 Mbps.
        assertRunResults(screen, R.drawable.i_4g, "([1-9]|10) Mbps");
        // The shown download must match the stored figure to two decimal places.
        assertEquals(number(screen.downloadText.getText()), screen.lastDownloadMbps, 0.005);
    }

    private N_SpeedTest offlineScreen() {
        network(-1, 0, null);
        return Robolectric.buildActivity(N_SpeedTest.class).setup().get();
    }

    @Test
    public void networkGenerationFollowsTheSubtype() {
        N_SpeedTest screen = offlineScreen();
        // These are the TelephonyManager network types EDGE, UMTS, LTE and NR, which map to
        // generations 2 to 5; unknown (0) gives 0.
        int[] subtypes = {2, 3, 13, 20, 0};
        String[] generations = {"2", "3", "4", "5", "0"};
        for (int i = 0; i < subtypes.length; i++) {
            network(ConnectivityManager.TYPE_MOBILE, subtypes[i], "");
            assertEquals(generations[i], screen.networkGeneration(context));
        }
    }

    @Test
    public void wifiSpeedTextGivesLinkSpeedOrSubtypeEstimate() {
        N_SpeedTest screen = offlineScreen();
        // On Wi-Fi the link speed set in network() is shown; a mobile subtype gives an estimate,
        // and a mobile subtype with no estimate or any type other than Wi-Fi or mobile gives an
        // empty string.
        assertEquals("54 Mbps", screen.wifiSpeedText(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("22 Mbps", screen.wifiSpeedText(ConnectivityManager.TYPE_MOBILE, 9));
        assertEquals("", screen.wifiSpeedText(ConnectivityManager.TYPE_MOBILE, 0));
        assertEquals("", screen.wifiSpeedText(ConnectivityManager.TYPE_ETHERNET, 13));
    }

    @Test
    public void offlineOpenTurnsStartOnForARetry() {
        N_SpeedTest screen = offlineScreen();
        // Offline, opening ends at once with Start enabled and the progress bar gone.
        assertTrue(screen.startButton.isEnabled());
        assertEquals(View.GONE, screen.downloadProgress.getVisibility());
    }

    /** Speeds in Mbps from a host that answers after 200 ms and whose post adds 20000 bytes sent. */
    @Test
    public void downloadAndUploadAreMeasuredInMbps() throws Exception {
        // Binds port 80 on loopback, so a request to a host name mapped there reaches this server.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        host.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Sets the sent-bytes counter to 20000 while the post is handled; since the counter is
            // 0 before the upload, the screen reads 20000 bytes sent.
            ShadowTrafficStats.setTotalTxBytes(20000);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The body is LocalHosts.PAGE_BYTES long, which is the amount the download figure is
            // measured on.
            exchange.sendResponseHeaders(200, LocalHosts.PAGE_BYTES);
            exchange.getResponseBody().write(new byte[LocalHosts.PAGE_BYTES]);
            exchange.close();
        });
        host.start();
        try {
            N_SpeedTest screen = offlineScreen();
            screen.downloadSpeed();
            // 64 KiB (524288 bits) in at least 0.2 s: above 0, at most 2.62 Mbps.
            assertTrue(screen.lastDownloadMbps > 0 && screen.lastDownloadMbps < 2.63);
            // Fixes the download figure at 100 before measuring the upload, and zeros the
            // sent-bytes counter so only the handler's 20000 are counted.
            screen.lastDownloadMbps = 100;
            ShadowTrafficStats.setTotalTxBytes(0);
            // 160000 bits in at least 0.2 s: at most 0.8 Mbps, under the download's 100.
            assertTrue(number(screen.uploadSpeed().split(" ")[0]) < 0.81);
        } finally {
            // Stopping with no delay frees port 80 for the tests that follow.
            host.stop(0);
        }
    }

    @Test
    public void downloadSpeedIsZeroWhenItsHostDoesNotAnswer() {
        N_SpeedTest screen = offlineScreen();
        // With no server on port 80, the download gives "0" and stores 0.0.
        assertEquals("0", screen.downloadSpeed());
        assertEquals(0.0, screen.lastDownloadMbps, 0.0);
    }
}
