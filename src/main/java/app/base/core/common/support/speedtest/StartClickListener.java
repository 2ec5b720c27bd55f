package app.base.core.common.support.speedtest;

import android.view.View;

import com.velraria.cooler.master.phonecoolermaster.n_version.N_SpeedTest;

/**
 * The speed test's Start button: runs the test again from the latency stage. Start stays off
 * while it runs, as on the screen's first run; the last stage turns it back on.
 */
public class StartClickListener implements View.OnClickListener {
    private final N_SpeedTest screen;

    public StartClickListener(N_SpeedTest screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Disabled first, so a second tap cannot start a second run while this one goes.
        screen.startButton.setEnabled(false);
        // Reset before the first stage starts writing to the screen.
        screen.resetUi();
        screen.new LatencyTask().execute();
    }
}
