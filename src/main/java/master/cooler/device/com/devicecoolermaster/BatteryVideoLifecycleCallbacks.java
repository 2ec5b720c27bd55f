/*
 * Video lifecycle callbacks bound to a Battery activity. onVideoEnd only defers to the base
 * implementation.
 */
package master.cooler.device.com.devicecoolermaster;

import com.google.android.gms.ads.VideoController;

class BatteryVideoLifecycleCallbacks extends VideoController.VideoLifecycleCallbacks {

    Battery outer;

    BatteryVideoLifecycleCallbacks(Battery outer) {
        this.outer = outer;
    }

    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
