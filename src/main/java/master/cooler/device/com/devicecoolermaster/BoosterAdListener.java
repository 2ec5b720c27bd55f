/*
 * Ad listener that keeps the Booster activity and the ad VideoController passed to its
 * constructor, and checks the controller for video content when an ad finishes loading.
 */
package master.cooler.device.com.devicecoolermaster;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

class BoosterAdListener extends AdListener {
    VideoController videoController;
    Booster booster;
    BoosterAdListener(Booster booster, VideoController videoController) {
        this.booster = booster;
        this.videoController = videoController;
    }

    @Override
    public void onAdLoaded() {
        if (videoController.hasVideoContent()) {

        }
    }
}
