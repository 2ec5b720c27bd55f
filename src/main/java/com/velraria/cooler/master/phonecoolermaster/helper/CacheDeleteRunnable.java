package com.velraria.cooler.master.phonecoolermaster.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.velraria.cooler.master.phonecoolermaster.n_version.N_ClearCache;
import com.velraria.cooler.master.phonecoolermaster.n_version.N_ClearCache_Finish;

import java.io.File;

/**
 * Deletes the cache paths that N_ClearCache found, one each time it runs, and shows the count
 * ("i / n") in the popup. After the last one it closes the popup and opens N_ClearCache_Finish
 * with the number of paths ("sizelist") and their size ("sizecache").
 */
public class CacheDeleteRunnable implements Runnable {
    private static final int STEP_MS = 200;

    private final N_ClearCache activity;
    private final TextView textDeletedFile;
    private final Handler handler;
    private final AlertDialog dialog;

    public CacheDeleteRunnable(N_ClearCache activity, TextView textDeletedFile, Handler handler, AlertDialog dialog) {
        this.activity = activity;
        this.textDeletedFile = textDeletedFile;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The position lives in deletedCount on the activity, so each run carries on where the
        // last one stopped.
        int total = activity.cacheFilePaths.size();
        // An empty list goes straight to the finish screen, with "sizelist" "0".
        if (activity.deletedCount < total) {
            N_ClearCache.deleteRecursive(new File(activity.cacheFilePaths.get(activity.deletedCount)));
            activity.deletedCount++;
            textDeletedFile.setText(activity.deletedCount + " / " + total);
            // One path every 200 ms, so 50 paths take about 10 s.
            handler.postDelayed(this, STEP_MS);
        } else {
            // The popup is closed before the next screen opens.
            dialog.dismiss();
            Intent intent = new Intent(activity, N_ClearCache_Finish.class);
            intent.putExtra("sizelist", String.valueOf(total));
            // cacheBytes is cast, because formatSize takes a long.
            intent.putExtra("sizecache", activity.formatSize((long) activity.cacheBytes));
            activity.startActivity(intent);
        }
    }
}
