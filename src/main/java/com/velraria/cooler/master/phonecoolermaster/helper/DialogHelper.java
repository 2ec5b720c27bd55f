package com.velraria.cooler.master.phonecoolermaster.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * Dialogs that the screens share.
 */
public class DialogHelper {

    /**
     * A spinning progress dialog that the user cannot dismiss; the caller shows it and dismisses
     * it when its work is done.
     */
    public static AlertDialog createProgressDialog(Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        // These are pixels, not dp.
        progressBar.setPadding(48, 48, 48, 48);
        // The title is fixed whatever the caller uses the dialog for.
        return new AlertDialog.Builder(activity)
                .setTitle("Scanning cache files...")
                .setView(progressBar)
                .setCancelable(false)
                .create();
    }
}
