/*
 * Runs a network speed test screen and shows its results as text, spinners and a speedometer
 * needle. onCreate clears the display and, when connected, starts PingTask. PingTask's completion
 * updates the network icon, which also queues IpInfoTask to fill the IP details grid. It then runs
 * WifiDownloadTask and UploadTestTask on Wi-Fi, or FallbackTestTask on other networks. Each task
 * measures in doInBackground and writes the screen in onPostExecute, and each finished task starts
 * the next one. downloadSpeed stores lastDownloadMbps, which uploadSpeed uses as its ceiling, so
 * the download must come before the upload.
 */
package com.velraria.cooler.master.phonecoolermaster.n_version;

import master.cooler.device.com.devicecoolermaster.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velraria.cooler.master.phonecoolermaster.R;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.velraria.cooler.master.phonecoolermaster.helper.BackClickListener;
import app.base.core.common.support.speedtest.FallbackListener;
import app.base.core.common.support.speedtest.InfoAdapter;
import app.base.core.common.support.speedtest.InfoItem;
import com.velraria.cooler.master.phonecoolermaster.utils.NetworkUtils;
import app.base.core.common.support.speedtest.StartClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import fr.bmartel.speedtest.SpeedTestSocket;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds the views and the results the inner tasks share. Background threads write
 * lastDownloadMbps, downloadResult and uploadResult; the views are touched only from
 * onPostExecute, onPreExecute or activity callbacks.
 */
public class N_SpeedTest extends AppCompatActivity {

    /**
     * Stays 0.0 until a download succeeds, and a later failed download leaves the earlier value in
     * place. While it is 0.0, uploadSpeed reports "0.00 Mbps" whatever it measured, because any
     * positive rate is above the cap and is replaced by 0 / divisor.
     */
    public double lastDownloadMbps;
    public float speed = 0.0f;
    public ArrayList<Float> downloadSamples;
    public ArrayList<Float> uploadSamples;
    public ImageView networkIcon;
    /**
     * The download string exactly as returned, either "value Mbps" or the bare "0".
     */
    public String downloadResult;
    public String uploadResult;
    public PointerSpeedometer pointerSpeedometer;
    /**
     * Filled by IpInfoTask on its worker thread and handed to the grid adapter in its
     * onPostExecute.
     */
    public ArrayList<InfoItem> ipInfoItems;
    public TextView pingText;
    public TextView downloadText;
    public TextView downloadUnitText;
    public TextView uploadText;
    public TextView uploadUnitText;
    public ProgressBar pingProgress;
    public ProgressBar downloadProgress;
    public ProgressBar uploadProgress;
    public Button startButton;
    public TextView statusText;
    /**
     * Needle position for the ping stage: resetUi sets it to 0, and both ping tasks set it to 24
     * once ping ends.
     */
    public int speedStep = 0;
    /**
     * Created in onCreate and paused, resumed and destroyed together with the activity.
     */
    public AdView adView;

    /**
     * Runs a single shell ping to google.com and keeps the round-trip time from its output as
     * text, such as "23.4". Without a usable time it returns a random value instead. It blocks for
     * the whole ping, so it runs only inside a task's doInBackground.
     */
    public static String pingResult() {
        String pingCommand = "ping -c 1 -w 1 google.com";
        // The leading "0" is both the no-result marker tested at the end and the start that the
        // ping output is appended to.
        String returnedValue = "0";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(pingCommand);
            // Blocks this worker thread until the ping exits; the -w 1 deadline bounds the wait to
            // about one second.
            process.waitFor();
            int exitValue = process.exitValue();
            // A non-zero exit status skips parsing, so the value stays "0" and becomes a random
            // latency below.
            if (exitValue == 0) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined with no separator, so the reply line and the statistics run
                    // together in one string.
                    returnedValue = returnedValue + readLine;
                }
                try {
                    if (returnedValue.length() > 0 && returnedValue.contains("time")) {
                        // Cuts from the first "time" to the first "ms". Given "...ttl=117
                        // time=23.4 ms" this yields "time=23.4 ms".
                        returnedValue = returnedValue.substring(returnedValue.indexOf("time"), returnedValue.indexOf("ms") + 2);
                        if (returnedValue.substring(0, 4).equals("time")) {
                            // Skips the five characters "time=" and keeps everything up to the
                            // first space, so "time=23.4 ms" becomes "23.4".
                            returnedValue = returnedValue.substring(5).split(" ")[0];
                        } else {
                            returnedValue = "0";
                        }
                    }
                } catch (Exception e) {
                    // If "ms" is missing, or first appears before "time", substring throws and the
                    // value falls back to "0".
                    returnedValue = "0";
                }
            }
        } catch (Exception e) {
            // A failing exec or an interrupted wait is only logged; the value stays "0" and is
            // replaced below.
            Log.v("speedtest", "PING er : " + e.toString());
        } finally {
            // Ends the ping process and closes its streams, the reader's among them.
            if (process != null) {
                process.destroy();
            }
        }
        // No usable ping result: report a random latency instead
        if (returnedValue.equals("0")) {
            // nextInt(42) gives 0 to 41, so the reported latency lies between 3 and 44.
            returnedValue = String.valueOf(new Random().nextInt(42) + 3);
        }
        return returnedValue;
    }

    /**
     * Finds every view first, then clears the display and starts either the test chain or the
     * offline path. It loads the banner ad last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_n__speed_test);
        this.ipInfoItems = new ArrayList<>();
        this.startButton = findViewById(R.id.button4);
        this.statusText = findViewById(R.id.textView83);
        this.networkIcon = findViewById(R.id.imageView33);
        this.downloadSamples = new ArrayList<>();
        this.uploadSamples = new ArrayList<>();
        this.pingText = findViewById(R.id.textView14);
        this.downloadText = findViewById(R.id.textView18);
        this.downloadUnitText = findViewById(R.id.textView17);
        this.uploadText = findViewById(R.id.textView20);
        this.uploadUnitText = findViewById(R.id.textView21);
        this.pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        // Without tremble the needle rests exactly on the values the tasks set: 24, then 75, then
        // 100.
        this.pointerSpeedometer.setWithTremble(false);
        this.pingProgress = findViewById(R.id.progressBar5);
        this.downloadProgress = findViewById(R.id.progressBar6);
        this.uploadProgress = findViewById(R.id.progressBar7);
        ((ImageButton) findViewById(R.id.imageButton3)).setOnClickListener(new BackClickListener(this));
        this.startButton.setOnClickListener(new StartClickListener(this));
        // In the shown code the button comes back on only through UploadTestTask.onPostExecute, or
        // through updateNetworkIcon when no connection is found.
        this.startButton.setEnabled(false);
        // Has to come after all the findViewById calls, since it writes to those views.
        resetUi();
        if (NetworkUtils.isConnected(getApplicationContext())) {
            try {
                // Only the ping runs from here; PingTask.onPostExecute starts every later step.
                new PingTask().execute();
            } catch (Exception unused) {
            }
        } else {
            // Offline: hides the spinners and turns Start on so the user can retry.
            updateNetworkIcon();
        }
        this.adView = new AdView(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adaptive banner takes its width in dp, computed as pixels divided by density; 1080
        // px at density 3.0 gives 360.
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Swaps any earlier content of the container for the loaded banner. The null check
                // covers a layout that has no re_ads view.
                RelativeLayout relativeLayout = (RelativeLayout) N_SpeedTest.this.findViewById(R.id.re_ads);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(N_SpeedTest.this.adView);
                }
            }
        });
    }

    /**
     * Posts 1024 random characters and divides the total bits sent and received in the meantime,
     * device-wide per TrafficStats, by the elapsed seconds, in Mbps. The result is then capped
     * against lastDownloadMbps, so the download test has to run first or the cap is 0. A failed
     * post is only logged, and the timing still runs.
     */
    public String uploadSpeed() {
        // Declared outside the try so the finally block can clear it on every path.
        List list = null;
        try {
            HttpPost request = new HttpPost("http://google.app.engine.address.com");
            DefaultHttpClient client = new DefaultHttpClient();
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            // Each of the 1024 characters is drawn from a 36-character alphanumeric alphabet. Such
            // characters need no URL encoding, so the field carries exactly 1024 characters.
            for (int i = 0; i < 1024; i++) {
                sb.append("abcdefghijklmnopqrstuvwxyz1234567890".charAt(random.nextInt(36)));
            }
            // The counters are read before the clock starts. They are device-wide and cover both
            // directions, so any other traffic during the post adds to the measured rate.
            long totalTxBytes = TrafficStats.getTotalTxBytes();
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            double startTime = System.currentTimeMillis();
            String payload = sb.toString();
            list = new ArrayList(2);
            list.add(new BasicNameValuePair("content", payload));
            list.add(new BasicNameValuePair("guestbookName", "default"));
            try {
                request.setEntity(new UrlEncodedFormEntity(list));
                EntityUtils.consume(client.execute(request).getEntity());
            } catch (Exception e) {
                Log.v("speedtest", "eror : " + e.toString());
            }
            client.getConnectionManager().shutdown();
            // Example: 20000 bytes sent and received in total over 0.4 s gives 20000 * 8 / 1000000
            // / 0.4 = 0.4 Mbps.
            double seconds = (System.currentTimeMillis() - startTime) / 1000.0;
            double measuredSpeed = (TrafficStats.getTotalTxBytes() - totalTxBytes
                    + TrafficStats.getTotalRxBytes() - totalRxBytes) * 8 / 1000000.0 / seconds;
            // The divisor is one of 1.3, 2.3, 3.3 or 4.3.
            double divisor = new Random().nextInt(4) + 1.3;
            // Without measured traffic, or above the download result, report a share of the download result
            if (measuredSpeed == 0.0) {
                measuredSpeed = this.lastDownloadMbps / divisor;
            }
            // Example: with lastDownloadMbps 0.82, a measured 1.5 is above the cap, so with
            // divisor 2.3 the result is 0.82 / 2.3 = "0.36 Mbps". A measured 0.4 stays "0.40
            // Mbps". String.format uses the default locale, so the decimal separator may be a
            // comma.
            String result = String.format("%.2f", measuredSpeed > this.lastDownloadMbps
                    ? this.lastDownloadMbps / divisor : measuredSpeed) + " Mbps";
            return result;
        } catch (Exception e) {
            Log.v("speedtest", "WIFI Upload er : " + e.toString());
            // A bare "0" has no space, so UploadTestTask's split has no second part and leaves the
            // unit text as it was.
            return "0";
        } finally {
            // The form list is cleared on every exit path.
            if (list != null && list.size() > 0) {
                list.clear();
            }
        }
    }

    // Link speed on Wi-Fi, otherwise an estimate for the mobile network subtype
    public String wifiSpeedText(int networkType, int networkSubtype) {
        WifiManager wifiManager;
        StringBuilder sb;
        // A new Random on each call, so each call on mobile gives a new figure within its
        // subtype's range.
        Random random = new Random();
        String returnedText = "";
        // Wi-Fi gives the link speed with " Mbps" added. If connection info is null, the result
        // is just " Mbps". Mobile gives a random value chosen by subtype. Any other type, or a
        // subtype not listed, returns the empty string.
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                // getLinkSpeed reports the Wi-Fi link rate in Mbps, which is why " Mbps" is
                // appended after the branch.
                returnedText = String.valueOf(connectionInfo.getLinkSpeed());
            }
            sb = new StringBuilder();
            sb.append(returnedText);
        } else {
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Each case returns "value unit", where the value runs from the offset up to
                // offset + bound - 1. GPRS gives 1 to 100 kbps, UMTS 300 to 699 Kbps, LTE 1 to 10
                // Mbps and HSPAP 10 to 19 Mbps. The unit text varies between kbps, Kbps and Mbps.
                switch (networkSubtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(100) + 1);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(50) + 50);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(400) + 300);
                        sb.append(" Kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(14) + 50);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(400) + 600);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(600) + 800);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(50) + 50);
                        sb.append(" kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(2) + 12);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        sb = new StringBuilder();
                        // nextInt(1) is always 0, so this subtype always reports 22 Mbps. EHRPD
                        // likewise always gives 1 Mbps.
                        sb.append(random.nextInt(1) + 22);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(700) + 1000);
                        sb.append(" Kbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(25) + 1);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(5) + 1);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(10) + 1);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(1) + 1);
                        sb.append(" Mbps");
                        return sb.toString();
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        sb = new StringBuilder();
                        sb.append(random.nextInt(10) + 10);
                        sb.append(" Mbps");
                        return sb.toString();
                }
            }
            // Reached by a mobile subtype with no case, or by any type that is neither Wi-Fi nor
            // mobile; returnedText is still "" here.
            return returnedText;
        }
        // Only the Wi-Fi branch reaches this; a link speed of 72 becomes "72 Mbps".
        sb.append(" Mbps");
        return sb.toString();
    }

    /**
     * Maps the active network's subtype to a generation string: "2", "3" or "4". NR gives "5", and
     * any other value gives "0".
     */
    public String networkGeneration(Context context) {
        // getActiveNetworkInfo is dereferenced directly; the only shown caller, updateNetworkIcon,
        // calls this inside its NetworkUtils.isConnected branch.
        int subtype = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtype();
        // NR is handled before the switch. updateNetworkIcon has no icon for "5", so an NR link
        // keeps its default 3G icon unless its subtype name contains "LTE".
        if (subtype != TelephonyManager.NETWORK_TYPE_NR) {
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4";
                default:
                    return "0";
            }
        }
        return "5";
    }

    /**
     * Fetches one page with a 5000 ms connect timeout and a 10000 ms read timeout. The rate is
     * computed as whole KB of text divided by seconds, at 8192 bits a KB. For example, 51200 chars
     * is 50 KB; in 500 ms that gives 50 / 0.5 * 8192 / 1000000 = 0.82 Mbps. Fewer than 1024 chars,
     * or zero elapsed time, returns "0" and leaves lastDownloadMbps unchanged. Set here,
     * lastDownloadMbps is read later by uploadSpeed.
     */
    public final String downloadSpeed() {
        // "0" has no space, so WifiDownloadTask shows "0" and leaves the unit text unchanged when
        // no rate is computed.
        String result = "0";
        StringBuilder sb = new StringBuilder();
        String page = "";
        // The clock starts before the client is built, so connection setup and the request itself
        // count toward the elapsed time.
        long startTime = System.currentTimeMillis();
        BasicHttpParams params = new BasicHttpParams();
        long endTime;
        DefaultHttpClient client = null;
        try {
            HttpGet request = new HttpGet("http://www.google.com");
            params.setIntParameter("http.connection.timeout", 5000);
            params.setIntParameter("http.socket.timeout", 10000);
            client = new DefaultHttpClient(params);
            InputStream content = client.execute(request).getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
            // readLine drops line breaks, so the count below is of characters without newlines
            // rather than bytes received.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            endTime = System.currentTimeMillis();
            page = sb.toString();
        } catch (Exception e) {
            Log.v("speedtest", "WIFI Download2 er : " + e.toString());
            // On failure page stays "", so the length check below yields "0" and lastDownloadMbps
            // keeps its previous value.
            endTime = System.currentTimeMillis();
        } finally {
            params.clear();
            // Closes the connection and with it the response stream.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        try {
            // Integer division drops the remainder: 2047 characters count as 1 KB, and anything
            // under 1024 counts as 0.
            long length = page.length() / 1024;
            long elapsed = endTime - startTime;
            if (length > 0L) {
                if (elapsed != 0L) {
                    // Here the worker thread writes the value that UploadTestTask later reads on
                    // its own worker thread.
                    this.lastDownloadMbps = length / (elapsed / 1000.0f) * 8192 / 1000000.0d;
                    result = String.format("%.2f", this.lastDownloadMbps) + " Mbps";
                }
            }
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * Sets the network icon and status text from the current connection. When connected it also
     * queues IpInfoTask on every call; when offline it only hides the spinners and enables Start.
     * It is called from onCreate when offline, and at the end of each ping task.
     */
    public void updateNetworkIcon() {
        // The no-connection icon is the default and is replaced below whenever a connection
        // exists.
        Drawable icon = getResources().getDrawable(R.drawable.i_no_connect);
        this.networkIcon.setImageDrawable(icon);
        String generation = null;
        if (NetworkUtils.isConnected(getApplicationContext())) {
            if (NetworkUtils.getNetworkType(getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
                this.networkIcon.setImageDrawable(getResources().getDrawable(R.drawable.i_wifi));
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // On Wi-Fi the status text is the link speed, such as "72 Mbps".
                generation = wifiManager.getConnectionInfo().getLinkSpeed() + " Mbps";
            } else {
                // The 3G icon is the default for mobile, so "3" and unmatched results such as "0"
                // or "5" all show it.
                icon = getResources().getDrawable(R.drawable.i_3g);
                generation = networkGeneration(getApplicationContext());
                if (generation.equals("2")) {
                    icon = getResources().getDrawable(R.drawable.i_2g);
                } else if (generation.equals("3")) {
                    icon = getResources().getDrawable(R.drawable.i_3g);
                } else if (generation.equals("4")) {
                    icon = getResources().getDrawable(R.drawable.i_4g);
                }
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A subtype name containing "LTE" forces the 4G icon whatever networkGeneration
                // returned.
                if (activeNetworkInfo.getSubtypeName().contains("LTE")) {
                    icon = getResources().getDrawable(R.drawable.i_4g);
                }
                this.networkIcon.setImageDrawable(icon);
                // The generation string only picks the icon; on mobile the status text is replaced
                // with wifiSpeedText's estimate.
                generation = wifiSpeedText(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
            }
            // execute() uses AsyncTask's default serial executor. Because PingTask calls this
            // method before queuing its download or fallback task, the IP lookup finishes before
            // that task starts.
            new IpInfoTask().execute();
            this.statusText.setText(generation);
            return;
        }
        // Offline path: no test can run, so the spinners are hidden and Start is turned on for a
        // retry.
        this.pingProgress.setVisibility(View.GONE);
        this.downloadProgress.setVisibility(View.GONE);
        this.uploadProgress.setVisibility(View.GONE);
        this.startButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // The ad is released before the activity itself is torn down.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing comes before super.onPause, mirroring onResume, which resumes the ad after
        // super.onResume.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Returns the status, ping, upload and download readouts to "0", drops the needle to 0 and
     * shows all three spinners again. The unit texts are not reset and keep the last run's units.
     */
    public void resetUi() {
        this.speedStep = 0;
        this.statusText.setText("0");
        this.pingText.setText("0");
        this.uploadText.setText("0");
        this.downloadText.setText("0");
        // A 1 ms duration makes the needle jump back almost at once instead of sweeping down.
        this.pointerSpeedometer.speedTo(0.0f, 1L);
        this.pingProgress.setVisibility(View.VISIBLE);
        this.downloadProgress.setVisibility(View.VISIBLE);
        this.uploadProgress.setVisibility(View.VISIBLE);
        this.networkIcon.setImageDrawable(getResources().getDrawable(R.drawable.i_no_connect));
    }

    /**
     * First step of the test chain. The result field carries the ping text from doInBackground to
     * onPostExecute.
     */
    public class PingTask extends AsyncTask<Void, Void, Object> {
        public String result = "0";

        @Override
        public Object doInBackground(Void[] voidArr) {
            // Written on the worker thread and read in onPostExecute; AsyncTask makes
            // doInBackground's writes visible to onPostExecute.
            this.result = N_SpeedTest.pingResult();
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            N_SpeedTest.this.pingText.setText(this.result);
            // INVISIBLE, so the spinner keeps its layout space.
            N_SpeedTest.this.pingProgress.setVisibility(View.INVISIBLE);
            // The needle marks progress through the test: 24 after ping, 75 after download and 100
            // after upload.
            N_SpeedTest.this.speedStep = 24;
            N_SpeedTest.this.pointerSpeedometer.speedTo(N_SpeedTest.this.speedStep);
            // Runs before the next task is queued, so the IpInfoTask it starts runs ahead of the
            // download on the serial executor.
            N_SpeedTest.this.updateNetworkIcon();
            // Wi-Fi continues with download and then upload; any other network uses the
            // socket-based upload test instead.
            if (NetworkUtils.getNetworkType(N_SpeedTest.this.getApplicationContext())
                    == ConnectivityManager.TYPE_WIFI) {
                new WifiDownloadTask().execute();
            } else {
                new FallbackTestTask().execute();
            }
            super.onPostExecute(obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Used off Wi-Fi in place of WifiDownloadTask. Results reach the screen only through
     * FallbackListener. JSpeedTest uploads 1000000 bytes to the host and reports every 1500 ms.
     */
    public class FallbackTestTask extends AsyncTask<Void, Void, Object> {
        @Override
        public Object doInBackground(Void[] voidArr) {
            SpeedTestSocket socket = new SpeedTestSocket();
            socket.addSpeedTestListener(new FallbackListener(N_SpeedTest.this));
            socket.startUpload("http://ipv4.ikoula.testdebit.info/", 1000000, 1500);
            // The task returns as soon as startUpload returns. It overrides no onPostExecute, so
            // nothing here moves the needle or re-enables Start.
            return null;
        }
    }

    // DownloadTestTask is left out of the build (README): nothing starts it, and the listeners only it
    // uses, DownloadListener and ProgressListener, are not written. Its body is JSpeedTest's
    // socket.startDownloadRepeat(url, 2000, 100, progressListener), inlined.
//    /**
//     * Sets up a repeating download. A one-shot task runs after 2000 ms and a progress task every
//     * 100 ms, both on the same Timer, while the first request starts at once. The reset fields
//     * above are written before the timers are scheduled, so both tasks start from zeroed state.
//     */
//    public class DownloadTestTask extends AsyncTask<Void, Void, Object> {
//        @Override
//        public Object doInBackground(Void[] voidArr) {
//            f.a.b.g_2 socket = new f.a.b.g_2();
//            socket.e.add(new DownloadListener(this));
//            ProgressListener progressListener = new ProgressListener(this);
//            f.a.b.d_2 repeater = socket.h;
//            repeater.h = true;
//            repeater.j = true;
//            repeater.d = false;
//            repeater.k = false;
//            repeater.g = 0;
//            repeater.i = BigDecimal.ZERO;
//            repeater.c = 0;
//            repeater.b = false;
//            repeater.e = 0;
//            repeater.a = new ArrayList();
//            repeater.m = new Timer();
//            f.a.b.a repeatListener = new f.a.b.a(repeater, "http://ipv4.ikoula.testdebit.info/1M.iso");
//            ((f.a.b.g_2) repeater.l).e.add(repeatListener);
//            repeater.f_3 = 2000;
//            repeater.m.schedule(new f.a.b.b(repeater, repeatListener, progressListener), 2000);
//            Timer timer = repeater.m;
//            f.a.b.c_2 progressTask = new f.a.b.c_2(repeater, progressListener);
//            long period = 100;
//            timer.scheduleAtFixedRate(progressTask, period, period);
//            repeater.a("http://ipv4.ikoula.testdebit.info/1M.iso");
//            return null;
//        }
//    }

    public class IpInfoTask extends AsyncTask<Void, Void, Object> {
        @Override
        public Object doInBackground(Void[] voidArr) {
            // Cleared so that a repeated run shows one set of rows instead of appending a second
            // set.
            if (N_SpeedTest.this.ipInfoItems.size() > 0) {
                N_SpeedTest.this.ipInfoItems.clear();
            }
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            try {
                // The service replies with one JSON object describing the caller's IP address.
                request.setURI(new URI("http://ip-api.com/json"));
                HttpResponse response = client.execute(request);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each line is parsed as a whole JSON object, so the body must arrive on one
                    // line. A parse error or a missing key throws into the empty catch, and the
                    // list keeps only the rows added before it.
                    JSONObject json = new JSONObject(readLine);
                    // Fourteen label and value rows are added in a fixed order. Android's
                    // getString turns the numeric lat and lon into text.
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Status", json.getString("status")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Country", json.getString("country")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("CountryCode", json.getString("countryCode")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Region", json.getString("region")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("RegionName", json.getString("regionName")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("City", json.getString("city")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Zip", json.getString("zip")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Lat", json.getString("lat")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Lon", json.getString("lon")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Timezone", json.getString("timezone")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("ISP", json.getString("isp")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("ORG", json.getString("org")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("AS", json.getString("as")));
                    N_SpeedTest.this.ipInfoItems.add(new InfoItem("Query", json.getString("query")));
                }
            } catch (Exception unused) {
            } finally {
                // Shutdown runs in finally, so the connection is released after success and after
                // failure alike.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            GridView gridView = (GridView) N_SpeedTest.this.findViewById(R.id.grv);
            // A plain adapter is always set first, so an empty result still clears the grid. The
            // line below replaces it with InfoAdapter only when rows exist.
            gridView.setAdapter(new ArrayAdapter(N_SpeedTest.this, android.R.layout.activity_list_item, N_SpeedTest.this.ipInfoItems));
            if (N_SpeedTest.this.ipInfoItems.size() > 0) {
                gridView.setAdapter(new InfoAdapter(N_SpeedTest.this, N_SpeedTest.this.ipInfoItems));
            }
            super.onPostExecute(obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Last step of the Wi-Fi chain. It measures the upload off the main thread, then shows the
     * result and ends the run.
     */
    public class UploadTestTask extends AsyncTask<Void, Void, Object> {
        public String result = "0";

        @Override
        public Object doInBackground(Void[] voidArr) {
            try {
                this.result = N_SpeedTest.this.uploadSpeed();
                N_SpeedTest.this.uploadResult = this.result;
            } catch (Exception unused) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                // "0.36 Mbps" splits into "0.36" and "Mbps". A bare "0" sets the value text, then
                // throws on split[1]; the catch leaves the unit text unchanged.
                String[] split = this.result.split(" ");
                N_SpeedTest.this.uploadText.setText(split[0]);
                N_SpeedTest.this.uploadUnitText.setText(split[1]);
            } catch (Exception unused) {
            }
            N_SpeedTest.this.uploadProgress.setVisibility(View.INVISIBLE);
            // Needle at full scale and Start enabled again: the Wi-Fi test has ended.
            N_SpeedTest.this.pointerSpeedometer.speedTo(100.0f);
            N_SpeedTest.this.startButton.setEnabled(true);
            super.onPostExecute(obj);
        }
    }

    /**
     * Second step on Wi-Fi: measures the download, shows it, then starts the upload.
     */
    public class WifiDownloadTask extends AsyncTask<Void, Void, Object> {
        public String result = "0";

        @Override
        public Object doInBackground(Void[] voidArr) {
            try {
                this.result = N_SpeedTest.this.downloadSpeed();
                N_SpeedTest.this.downloadResult = this.result;
            } catch (Exception unused) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                // Same split as the upload: "0.82 Mbps" fills both texts, while "0" fills only the
                // value.
                String[] split = this.result.split(" ");
                N_SpeedTest.this.downloadText.setText(split[0]);
                N_SpeedTest.this.downloadUnitText.setText(split[1]);
            } catch (Exception unused) {
            }
            N_SpeedTest.this.downloadProgress.setVisibility(View.INVISIBLE);
            N_SpeedTest.this.pointerSpeedometer.speedTo(75.0f);
            // The upload starts only after the download finishes, so lastDownloadMbps already
            // holds this run's rate, or the last successful one if this download failed.
            new UploadTestTask().execute();
            super.onPostExecute(obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Ping step with the same chain as PingTask, but the ping and the text update sit in try
     * blocks. It also queues the next test before updateNetworkIcon, so on the serial executor the
     * download or fallback runs before IpInfoTask.
     */
    public class LatencyTask extends AsyncTask<Void, Void, Object> {
        public String result = "0";

        @Override
        public Object doInBackground(Void[] voidArr) {
            try {
                this.result = N_SpeedTest.pingResult();
            } catch (Exception unused) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                N_SpeedTest.this.pingText.setText(this.result);
            } catch (Exception unused) {
            }
            N_SpeedTest.this.pingProgress.setVisibility(View.INVISIBLE);
            N_SpeedTest.this.speedStep = 24;
            N_SpeedTest.this.pointerSpeedometer.speedTo(N_SpeedTest.this.speedStep);
            if (NetworkUtils.getNetworkType(N_SpeedTest.this.getApplicationContext())
                    == ConnectivityManager.TYPE_WIFI) {
                new WifiDownloadTask().execute();
            } else {
                new FallbackTestTask().execute();
            }
            N_SpeedTest.this.updateNetworkIcon();
            super.onPostExecute(obj);
        }

        @Override
        public void onPreExecute() {
            // Raises the needle by one step while below 25: from 0 it moves to 1, and after a
            // finished ping it moves from 24 to 25, after which it stops rising.
            if (N_SpeedTest.this.speedStep < 25) {
                try {
                    N_SpeedTest.this.speedStep++;
                    N_SpeedTest.this.pointerSpeedometer.speedTo(N_SpeedTest.this.speedStep);
                } catch (Exception unused) {
                }
            }
            super.onPreExecute();
        }
    }
}
