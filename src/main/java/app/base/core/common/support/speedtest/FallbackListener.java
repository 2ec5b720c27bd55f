package app.base.core.common.support.speedtest;

import android.view.View;

import com.velraria.cooler.master.phonecoolermaster.n_version.N_SpeedTest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * The speed test off Wi-Fi (FallbackTestTask): brings JSpeedTest's result to the screen's download
 * readout, as WifiDownloadTask does on Wi-Fi, and goes on to the upload stage, which reads
 * lastDownloadMbps. A failed test shows "0" and goes on too.
 */
public class FallbackListener implements ISpeedTestListener {
    private final N_SpeedTest screen;

    public FallbackListener(N_SpeedTest screen) {
        this.screen = screen;
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        // getTransferRateBit is in bits per second; dividing by 1,000,000 gives megabits, e.g.
        // 12,500,000 bit/s shows as "12.50".
        final double mbps = report.getTransferRateBit().doubleValue() / 1000000.0;
        // Views are set on the UI thread only, since the report comes from the test's own thread.
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before goOn(), because the upload stage reads it.
                screen.lastDownloadMbps = mbps;
                screen.downloadResult = String.format("%.2f", mbps) + " Mbps";
                screen.downloadText.setText(String.format("%.2f", mbps));
                screen.downloadUnitText.setText("Mbps");
                goOn();
            }
        });
    }

    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lastDownloadMbps and downloadResult keep their earlier values on failure.
                screen.downloadText.setText("0");
                goOn();
            }
        });
    }

    private void goOn() {
        screen.downloadProgress.setVisibility(View.INVISIBLE);
        screen.pointerSpeedometer.speedTo(75.0f);
        // A new task each time, since an AsyncTask can execute only once.
        screen.new UploadTestTask().execute();
    }
}
