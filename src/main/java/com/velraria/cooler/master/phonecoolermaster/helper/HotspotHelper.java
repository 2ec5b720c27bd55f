package com.velraria.cooler.master.phonecoolermaster.helper;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Turns the Wi-Fi hotspot off from API 26 on, where WifiManager's hidden setWifiApEnabled no longer
 * does it. The platform turns tethering off through ConnectivityManager.stopTethering(type), which
 * is hidden from apps, so it is reached by reflection, as the older call is. It needs the system's
 * tethering permission: without it the call throws, and the caller ignores that.
 */
public class HotspotHelper {

    /** Stops Wi-Fi tethering (ConnectivityManager.TETHERING_WIFI is 0). */
    public static void turnOffHotspot(Context context) throws Exception {
        // The application context keeps the service from holding on to the calling activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getMethod sees public methods only. A missing method throws NoSuchMethodException, and a
        // refusal arrives as InvocationTargetException; both leave through "throws Exception".
        manager.getClass().getMethod("stopTethering", int.class).invoke(manager, 0);
    }
}
