// Stand-in for the StartApp ads SDK (the ads service is not rebuilt here): loading and showing
// an ad do nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void init(Context context, String developerId, String appId) {
    }

    public static void onBackPressed(Context context) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
