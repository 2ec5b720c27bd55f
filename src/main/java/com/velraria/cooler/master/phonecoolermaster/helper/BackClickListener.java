package com.velraria.cooler.master.phonecoolermaster.helper;

import android.app.Activity;
import android.view.View;

/**
 * A back button: does what the system Back does on its screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Takes the same path as system Back, so the screen's own onBackPressed handling runs too.
        activity.onBackPressed();
    }
}
