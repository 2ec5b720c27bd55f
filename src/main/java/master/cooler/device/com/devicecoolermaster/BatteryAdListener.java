/*
 * AdListener that keeps a Battery activity and the ad's VideoController, both given at
 * construction. onAdLoaded asks the controller whether the loaded ad has video content.
 */
package master.cooler.device.com.devicecoolermaster;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

class BatteryAdListener extends AdListener {

    private VideoController mVideoController;
    Battery outer;

    BatteryAdListener(Battery outer, VideoController mVideoController) {
        this.outer = outer;
        this.mVideoController = mVideoController;

    }

    public void onAdLoaded() {
        if (this.mVideoController.hasVideoContent()) {
        }
    }
}
