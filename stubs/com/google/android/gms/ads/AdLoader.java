// Stand-in for the Google Mobile Ads service: every request loads asynchronously, on the main
// looper, and reports loaded. No ad is fetched or drawn.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {
    private AdLoader() {
    }

    interface Loaded {
        void loaded();
    }

    static void load(final Loaded target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.loaded();
            }
        });
    }
}
