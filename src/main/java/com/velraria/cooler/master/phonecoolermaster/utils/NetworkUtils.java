package com.velraria.cooler.master.phonecoolermaster.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Network state and the small view animations that the screens share.
 */
public class NetworkUtils {

    /**
     * The type of the active connection (ConnectivityManager.TYPE_WIFI is 1, TYPE_MOBILE 0), or -1
     * when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 matches no TYPE_ constant, so "no network" cannot pass for Wi-Fi or mobile.
        return info == null ? -1 : info.getType();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is active but not yet connected counts as not connected.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Stops a running animation on the view and hides it. */
    public static void stopAnimation(View view) {
        view.clearAnimation();
        // GONE, so the view also stops taking up space in its layout.
        view.setVisibility(View.GONE);
    }

    /** Moves a progress bar from one value to another over the animation's duration. */
    public static class ProgressBarAnimation extends Animation {
        private final ProgressBar progressBar;
        private final float from;
        private final float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The base class leaves the transformation as it is; the bar is driven below.
            super.applyTransformation(interpolatedTime, t);
            // Linear in interpolatedTime (0 to 1). From 20 to 80 at 0.5 gives 50. The cast
            // truncates, so 49.9 shows as 49.
            progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
        }
    }
}
