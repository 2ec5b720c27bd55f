/*
 * Ad listener holding a Settings activity and a VideoController, both fixed at construction; on
 * each ad load it asks the controller whether the ad carries video content.
 */
package master.cooler.device.com.devicecoolermaster;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

class SettingsVideoAdListener extends AdListener {
    final Settings settings;
    final VideoController videoController;

    SettingsVideoAdListener(Settings settings, VideoController controller) {
        super();
        this.settings = settings;
        this.videoController = controller;
    }

    @Override
    public void onAdLoaded() {
        if (videoController.hasVideoContent()) {
        }
    }
}
