package master.cooler.device.com.devicecoolermaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Short wait shown after Ac_listapp_Running stops the checked apps. After WAIT_MS it opens Ac_ok,
 * handing on every extra it received (such as "appcloses"), and finishes. Leaving before then
 * cancels the move on.
 */
public class Ac_Waitting extends Activity {

    static final long WAIT_MS = 2000;

    /**
     * Bound to the main looper, so goNext runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    Runnable goNext = new Runnable() {
        @Override
        public void run() {
            Intent next = new Intent(Ac_Waitting.this, Ac_ok.class);
            Bundle extras = getIntent().getExtras();
            // There are no extras when the screen starts without any, so nothing is copied then.
            if (extras != null) {
                next.putExtras(extras);
            }
            startActivity(next);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_waitting);
        handler.postDelayed(goNext, WAIT_MS);
    }

    @Override
    public void onDestroy() {
        // Removed so a screen that has already gone does not open Ac_ok later.
        handler.removeCallbacks(goNext);
        super.onDestroy();
    }
}
